/*
 * Drives the reminder screen. The evening scene opened from the home screen lists its reminders,
 * and a pull to refresh against a closed address still closes. Picking a time in the wheel dialog
 * sends the reminder as JSON under 140003, with a progress bar shown until the robot answers; the
 * robot's text answer is toasted, and with the robot offline the bar hides after 5 s. Destroying
 * the screen must unregister it from EventBus.
 */
package com.callatro.ilife.parent;

import static com.callatro.ilife.StandIns.robot;
import static com.callatro.ilife.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.callatro.ilife.R;
import com.callatro.ilife.StandIns;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.ui.MainActivity;
import com.callatro.ilife.ui.activity.RemindSelectorActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.greenrobot.eventbus.EventBus;
import org.jaaksi.pickerview.widget.PickerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    @Test
    public void aPickedReminderTimeGoesToTheRobot() throws Exception {
        MainActivity home = Robot.home("rae@example.com", "CZ1001-0001");
        home.findViewById(R.id.huiben).performClick();
        RecyclerView scenes = home.findViewById(R.id.recycleview);
        waitFor("the scenes", () -> scenes.getChildCount() == 2);
        assertEquals(List.of("Morning", "Evening"), Robot.rows(scenes));
        // The second row, Evening, starts RemindSelectorActivity; the controller is kept to drive
        // the screen's lifecycle at the end.
        scenes.getChildAt(1).performClick();
        ActivityController<RemindSelectorActivity> shown = Robolectric.buildActivity(RemindSelectorActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        RemindSelectorActivity screen = shown.get();
        RecyclerView reminders = screen.findViewById(R.id.rlist);
        waitFor("the evening's reminders", () -> reminders.getChildCount() == 2);
        assertEquals(List.of("Bath time", "Story and bed"), Robot.rows(reminders));
        // The bar shows from a pick until the robot answers or the timeout runs out.
        View bar = screen.findViewById(R.id.progressbar);

        // pulled down while the request fails (nothing listens at the address): the header still closes
        SmartRefreshLayout pull = screen.findViewById(R.id.Refresh);
        // Restored in finally so later picks use the real address even if the refresh wait fails.
        String url = Const.GET_REMINDER_LIST;
        Const.GET_REMINDER_LIST = StandIns.closedUrl("/reminder/list");
        try {
            StandIns.refresh(pull, () -> pull.getState() == RefreshState.None);
        } finally {
            Const.GET_REMINDER_LIST = url;
        }

        // Frames before this index are ignored when reading what the pick sent.
        int from = robot.received.size();
        // Row 1, Story and bed, is set to 19:45; the JSON carries its id 4, its content and the
        // time as HH:mm.
        pick(screen, reminders.getChildAt(1), 19, 45);
        assertEquals(View.VISIBLE, bar.getVisibility());
        waitFor("the robot's ok", () -> bar.getVisibility() == View.GONE);
        // Both sides are parsed to objects, so key order does not matter.
        assertEquals(JSON.parseObject("{\"id\":4,\"content\":\"Story and bed\",\"time\":\"19:45\"}"),
                JSON.parseObject(Robot.sent(from, 140003).get(0).toStringUtf8()));

        // The robot's 140003 text is expected verbatim as a toast.
        robot.robotSends("CZ1001-0001", 140003, "Too many reminders");
        waitFor("the robot's refusal", () -> "Too many reminders".equals(ShadowToast.getTextOfLatestToast()));

        robot.setRobotOnline("CZ1001-0001", false); // no answer: the bar goes after 5 s
        try {
            pick(screen, reminders.getChildAt(0), 7, 0);
            assertEquals(View.VISIBLE, bar.getVisibility());
            // Main-looper time is advanced by the 5 s timeout rather than waited out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(View.GONE, bar.getVisibility());
        } finally {
            robot.setRobotOnline("CZ1001-0001", true);
        }
        // After pause, stop and destroy in order, the screen must no longer be an EventBus
        // subscriber.
        shown.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(screen));
    }

    // taps the reminder, turns the hour and minute wheels to the time and confirms
    private static void pick(RemindSelectorActivity screen, View reminder, int hour, int minute) {
        reminder.performClick();
        // The dialog's decor view is flattened into views so the wheels and the OK button are
        // found wherever they sit.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<View> views = new ArrayList<>();
        all(picker, views);
        // Each wheel row is taken as 50 dp, turned into pixels with the display density.
        float row = 50 * screen.getResources().getDisplayMetrics().density;
        int[] to = {hour, minute};
        int wheel = 0;
        for (View v : views) {
            if (v instanceof PickerView) {
                // 60 rows is at least the length of either wheel, so the first drag ends at 00
                // from any start; the second drags up by the target count, e.g. minute 45 moves 45
                // rows.
                drag(v, 60 * row); // to 00
                // wheel++ gives the hour target to the first PickerView found and the minute
                // target to the second, in view-tree order.
                drag(v, -to[wheel++] * row);
            }
        }
        for (View v : views) {
            // Clicks the dialog button whose text is OK.
            if (v instanceof Button && "OK".equals(((Button) v).getText().toString())) v.performClick();
        }
    }

    private static void drag(View wheel, float dy) {
        // All three events share one timestamp; move and up both sit at the offset dy from the
        // down point.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
    }

    /**
     * Depth first, parents before children, the root included.
     */
    private static void all(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
