package com.callatro.ilife.parent;

import static com.callatro.ilife.StandIns.api;
import static com.callatro.ilife.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.callatro.ilife.R;
import com.callatro.ilife.ui.MainActivity;
import com.callatro.ilife.ui.activity.RzhiActivity;
import com.callatro.ilife.ui.dialog.DialogchangePhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UsageLogTest {
    @Test
    public void usageByDayWeekAndMonthAfterAPhoneIsBound() throws Exception {
        MainActivity home = Robot.home("uma@example.com", "CZ1001-0001");
        home.findViewById(R.id.loademore).performClick(); // no phone yet: asked to bind one
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(bind instanceof DialogchangePhone);
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        ((TextView) bind.findViewById(R.id.phone)).setText("5550100");
        bind.findViewById(R.id.get_phone_code).performClick();
        waitFor("the SMS code", () -> api.lastCode("15550100") != null);
        ((TextView) bind.findViewById(R.id.phone_code_et)).setText(api.lastCode("15550100"));
        bind.findViewById(R.id.yes).performClick();
        // The dialog closes only once binding succeeds, so its hiding marks the bound phone.
        waitFor("the phone bound", () -> !bind.isShowing());

        home.findViewById(R.id.rzlayout).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // Robolectric only records the started intent, so the log activity is built from it here.
        RzhiActivity log = Robolectric.buildActivity(RzhiActivity.class, open).setup().get();
        ListView rows = log.findViewById(R.id.recyclerView);
        waitFor("today's use", () -> rows.getChildCount() == 2);
        // Percentages are each row's share of the period's minutes, truncated: 20 of 30 gives
        // 66.67, shown as 66%; in the month, 50 of 115 gives 43.48, shown as 43%.
        assertEquals(List.of("Picture Books | 20minutes | 66% | 3times", "Puzzle Games | 10minutes | 33% | 2times"), Robot.rows(rows));

        log.findViewById(R.id.oneweek).performClick();
        waitFor("the week's use", () -> rows.getChildCount() == 3);
        assertEquals(List.of("Picture Books | 35minutes | 46% | 4times", "Cartoons | 30minutes | 40% | 4times",
                "Puzzle Games | 10minutes | 13% | 2times"), Robot.rows(rows));

        log.findViewById(R.id.oneday).performClick();
        log.findViewById(R.id.onmouth).performClick();   // before the day's answer: only the month's rows and total show
        // The week also had three rows, so only a first row starting with Puzzle Games shows that
        // the month's answer has replaced the list.
        waitFor("the month's use", () -> rows.getChildCount() == 3 && Robot.rows(rows).get(0).startsWith("Puzzle Games"));
        assertEquals(List.of("Puzzle Games | 50minutes | 43% | 8times", "Picture Books | 35minutes | 30% | 4times",
                "Cartoons | 30minutes | 26% | 4times"), Robot.rows(rows));
    }
}
