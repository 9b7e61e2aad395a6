/*
 * Exercises the parental control screen opened from the home screen. App switches in the list and
 * the brightness, volume and box settings are sent to the robot as pipeline messages and kept for
 * the next screen. A pull to refresh closes when the request fails and shows an error once the
 * robot is unbound, and with the robot offline a switch is neither sent nor turned.
 * Robot.sent(from, cmd) reads the payloads the robot got after index from, taken before the
 * actions.
 */
package com.callatro.ilife.parent;

import static com.callatro.ilife.StandIns.robot;
import static com.callatro.ilife.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callatro.ilife.R;
import com.callatro.ilife.StandIns;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.logic.bean.ParentControlEvent;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.netty.SharedPreferencesUtils;
import com.callatro.ilife.ui.MainActivity;
import com.callatro.ilife.ui.activity.ParentcontrolActivity;
import com.google.protobuf.ByteString;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import sample.demo.ProtoDemo.EdupParentControl;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone tall enough to show the three apps
public class ParentControlTest {
    /**
     * Collects ParentControlEvent posts, the robot's answers to the switch messages.
     */
    public static class Answers {
        final List<ParentControlEvent> got = new ArrayList<>();

        @Subscribe
        public void on(ParentControlEvent e) {
            got.add(e);
        }
    }

    @Test
    public void appSwitchesAndRobotSettingsAreSentAndKept() throws Exception {
        MainActivity home = Robot.home("pam@example.com", "CZ1001-0001");
        int from = robot.received.size();
        Answers answers = new Answers();
        EventBus.getDefault().register(answers);
        // The jiazhang view starts ParentcontrolActivity; its intent is then built into a live
        // activity.
        home.findViewById(R.id.jiazhang).performClick();
        ParentcontrolActivity screen = Robolectric.buildActivity(ParentcontrolActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView apps = screen.findViewById(R.id.recyclerView);
        waitFor("the robot's apps", () -> apps.getChildCount() == 3);
        assertEquals(List.of("Picture Books", "Cartoons", "Puzzle Games"), Robot.rows(apps));
        // The starting states come from the robot's app list, with the middle app off.
        assertEquals(List.of(true, false, true), List.of(on(apps, 0), on(apps, 1), on(apps, 2)));

        // Clicks toggle; their order sets the frame order, Cartoons on first, then Picture Books
        // off.
        apps.getChildAt(1).findViewById(R.id.s_v).performClick();
        apps.getChildAt(0).findViewById(R.id.s_v).performClick();
        waitFor("two switches sent", () -> Robot.sent(from, 140000).size() == 2);
        assertEquals(List.of("com.example.cartoons SWITCH_ON", "com.example.books SWITCH_OFF"), switches(from));
        // The rows change locally too: Picture Books off, Cartoons on.
        assertEquals(List.of(false, true, true), List.of(on(apps, 0), on(apps, 1), on(apps, 2)));
        // One answer per switch; unregistering afterwards keeps later posts out of the list.
        waitFor("the robot's answers", () -> answers.got.size() == 2);
        EventBus.getDefault().unregister(answers);

        // Brightness 60 goes as text under 130014 and volume 10 under 130011; the box then sends 2
        // under 130015.
        drag(screen.findViewById(R.id.brightnessseekbar), 60);
        drag(screen.findViewById(R.id.volumeseekbar), 10);
        screen.findViewById(R.id.three_box).performClick();
        waitFor("settings sent", () -> Robot.sent(from, 130015).size() == 1);
        assertEquals(List.of("60"), texts(from, 130014));
        assertEquals(List.of("10"), texts(from, 130011));
        assertEquals(List.of("2"), texts(from, 130015));
        screen.findViewById(R.id.s_v).performClick(); // the master switch: controls locked
        assertFalse(screen.findViewById(R.id.volumeseekbar).isEnabled());

        // A second screen built without an intent shows the kept settings: brightness 60%, volume
        // 66% for the sent value 10, the box checked, the master switch off and the controls
        // disabled.
        ParentcontrolActivity again = Robolectric.buildActivity(ParentcontrolActivity.class).setup().get();
        assertEquals("60%", ((TextView) again.findViewById(R.id.brightness_tv)).getText().toString());
        assertEquals("66%", ((TextView) again.findViewById(R.id.volume_tv)).getText().toString());
        assertTrue(((CompoundButton) again.findViewById(R.id.three_box)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.s_v)).isChecked());
        assertFalse(again.findViewById(R.id.brightnessseekbar).isEnabled());
        // Brightness is stored as an int under parent_brightness.
        assertEquals(60, SharedPreferencesUtils.getParam(again, "parent_brightness", 0));

        // pulled down while the request fails (nothing listens at the address): the header still closes
        SmartRefreshLayout pull = screen.findViewById(R.id.swp);
        // The URL is restored in finally so later steps use the real address even if the refresh
        // wait fails.
        String url = Const.GET_PARENT_CONTROL;
        Const.GET_PARENT_CONTROL = StandIns.closedUrl("/parent/appList");
        try {
            StandIns.refresh(pull, () -> pull.getState() == RefreshState.None);
        } finally {
            Const.GET_PARENT_CONTROL = url;
        }
        // pulled down after the robot was unbound elsewhere: the failure is shown, the rows stay as the adapter has them
        new OkHttpClient().newCall(new Request.Builder().url(Const.EQUIPMENT_DELETE).post(new FormBody.Builder().add("mid", "CZ1001-0001").build())
                .header("token", APPDataPersistent.getInstance().getLoginInfoBean().getToken()).build()).execute().close();
        // The robot was unbound through the HTTP API with this user's token; the refresh must end
        // in a toast starting with datarefresherror, and String.valueOf turns a missing toast into
        // the text null.
        StandIns.refresh(pull, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(screen.getString(R.string.datarefresherror)));
        // The adapter still holds its three rows.
        assertEquals(3, apps.getAdapter().getItemCount());
    }

    @Test
    public void anOfflineRobotKeepsTheSwitch() throws Exception {
        MainActivity home = Robot.home("pia@example.com", "CZ1001-0001");
        int from = robot.received.size();
        home.findViewById(R.id.jiazhang).performClick();
        ParentcontrolActivity screen = Robolectric.buildActivity(ParentcontrolActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView apps = screen.findViewById(R.id.recyclerView);
        waitFor("the robot's apps", () -> apps.getChildCount() == 3);
        robot.setRobotOnline("CZ1001-0001", false);
        try {
            waitFor("the robot offline", () -> !Robot.online(home));
            // Clicking the third row with the robot offline keeps its switch on, shows
            // devicenotonline and sends nothing under 140000.
            apps.getChildAt(2).findViewById(R.id.s_v).performClick();
            assertTrue(on(apps, 2));
            assertEquals(screen.getString(R.string.devicenotonline), ShadowToast.getTextOfLatestToast());
            assertEquals(0, Robot.sent(from, 140000).size());
        } finally {
            // Restores presence even when an assertion above failed.
            robot.setRobotOnline("CZ1001-0001", true);
        }
    }

    private static boolean on(RecyclerView apps, int row) {
        // Reads the checked state of the switch in one visible row.
        return ((CompoundButton) apps.getChildAt(row).findViewById(R.id.s_v)).isChecked();
    }

    private static List<String> switches(int from) throws Exception {
        List<String> out = new ArrayList<>();
        for (ByteString b : Robot.sent(from, 140000)) {
            // Each 140000 payload is an EdupParentControl; it is rendered as package and switch
            // name.
            EdupParentControl c = EdupParentControl.parseFrom(b);
            out.add(c.getPackageName() + " " + c.getSwitchStatus());
        }
        return out;
    }

    private static List<String> texts(int from, int cmd) {
        List<String> out = new ArrayList<>();
        // These settings are carried as UTF-8 text.
        for (ByteString b : Robot.sent(from, cmd)) out.add(b.toStringUtf8());
        return out;
    }

    // a finger moving the bar to this position and letting go
    private static void drag(SeekBar bar, int to) {
        // The shadow exposes the listener the screen set; start, setProgress and stop are called
        // in the order of a real touch.
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        bar.setProgress(to);
        l.onStopTrackingTouch(bar);
    }
}
