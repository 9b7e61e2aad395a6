/*
 * Signs in, opens MainActivity and waits until the robot's battery appears, then logs out from the
 * me tab. Declining the confirmation keeps the token. Confirming shows a toast, clears the token,
 * finishes MainActivity, starts LoginActivity and sends the robot a frame with command 102. The
 * frame count taken before the confirmation limits the final check to frames sent after it.
 */
package com.callatro.ilife.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.callatro.ilife.R;
import com.callatro.ilife.StandIns;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.ui.MainActivity;
import com.callatro.ilife.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutFromMeClearsTheLoginAndReturnsToLogin() {
        Intent intent = StandIns.signIn("fay@example.com", "secret6", "CZ1001-0001");
        String token = APPDataPersistent.getInstance().getLoginInfoBean().getToken();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TextView battery = main.findViewById(R.id.batterytv);
        // The test waits for the robot's 80% battery reading so the robot link is up before
        // logging out.
        StandIns.waitFor("robot's battery on the home screen", () -> "80%".contentEquals(battery.getText()));
        main.findViewById(R.id.mine).performClick();

        // "no" keeps the login
        main.findViewById(R.id.logout_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(token, APPDataPersistent.getInstance().getLoginInfoBean().getToken());

        // Frames received so far are counted, so that the 102 check below ignores earlier traffic.
        int sent = StandIns.robot.received.size();
        main.findViewById(R.id.logout_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals("Signed out successfully", ShadowToast.getTextOfLatestToast());
        assertNull(APPDataPersistent.getInstance().getLoginInfoBean().getToken());
        assertTrue(main.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The frame may go out after the click returns, so received frames past the recorded count
        // are polled.
        StandIns.waitFor("logout frame 102", () -> StandIns.robot.received.stream().skip(sent).anyMatch(f -> f.cmd() == 102));
    }
}
