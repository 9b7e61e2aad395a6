/*
 * Checks the over-use tip the server pushes with cmd 150006. For the bound robot with app control,
 * the app opens SmallParentTipActivity, whose text shows the package and the used time in hours
 * and whose OK button opens parental control and finishes the tip. A push for another family's
 * robot is ignored, and a robot without app control gives no tip.
 */
package com.callatro.ilife.parent;

import static com.callatro.ilife.StandIns.robot;
import static com.callatro.ilife.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.callatro.ilife.R;
import com.callatro.ilife.ui.MainActivity;
import com.callatro.ilife.ui.activity.ParentcontrolActivity;
import com.callatro.ilife.ui.activity.SmallParentTipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class OverUseTipTest {
    @Test
    public void overUseOfOurRobotAsksAndOpensParentalControl() throws Exception {
        Robot.home("oli@example.com", "CZ1001-0001");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        robot.pushCtrl(150006, "{\"package\":\"Cartoons\",\"time\":\"3600\",\"mid\":\"CZ1002-0002\"}"); // another family's robot
        // Only this second push, naming the bound robot, may produce the tip.
        robot.pushCtrl(150006, "{\"package\":\"Cartoons\",\"time\":\"5400\",\"mid\":\"CZ1001-0001\"}");
        Intent[] tip = new Intent[1];
        // The assignment inside the predicate keeps the intent, since getNextStartedActivity takes
        // it off the queue.
        waitFor("the tip", () -> (tip[0] = app.getNextStartedActivity()) != null);
        assertEquals(SmallParentTipActivity.class.getName(), tip[0].getComponent().getClassName());

        Activity ask = Robolectric.buildActivity(SmallParentTipActivity.class, tip[0]).setup().get();
        // 5400 s shows as 1.5 hours, after the package in angle brackets.
        assertEquals("<Cartoons>已使用1.5小时,是否使用家长控制", ((TextView) ask.findViewById(R.id.text)).getText().toString());
        ask.findViewById(R.id.tvok).performClick();
        assertEquals(ParentcontrolActivity.class.getName(), shadowOf(ask).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ask.isFinishing());
    }

    @Test
    public void aRobotWithoutAppControlGivesNoTip() throws Exception {
        // Here CZ1002-0002 is the bound robot, so the push names our own robot and still must give
        // no tip.
        MainActivity home = Robot.home("ola@example.com", "CZ1002-0002");
        robot.pushCtrl(150006, "{\"package\":\"Cartoons\",\"time\":\"5400\",\"mid\":\"CZ1002-0002\"}");
        robot.pushCtrl(121001, "{\"battery\":\"42\",\"mid\":\"CZ1002-0002\"}"); // comes after it
        // Once the later battery push shows on the home screen the over-use push has been handled,
        // so an empty start queue means no tip.
        waitFor("the battery", () -> ((TextView) home.findViewById(R.id.batterytv)).getText().toString().contains("42"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
