/*
 * Walks account deletion end to end. The cancellation screen is opened from the me tab's agreement
 * row, the agreement is ticked and the dialog confirmed. The test then checks that the login
 * screen starts in a cleared task with no stored token, and that the deleted credentials are
 * refused at login.
 */
package com.callatro.ilife.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.callatro.ilife.R;
import com.callatro.ilife.StandIns;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.ui.activity.CancelAccountActivity;
import com.callatro.ilife.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Deleting the account from the "me" tab (CancelAccountActivity). */
@RunWith(RobolectricTestRunner.class)
public class CancelAccountTest {

    @Test
    public void tickedAndConfirmedDeletionRemovesTheAccountAndSignsOut() {
        // The intent comes from clicking the agreement row, so the screen receives the same extras
        // it gets in the app.
        CancelAccountActivity screen = Robolectric.buildActivity(CancelAccountActivity.class,
                MeTab.open(MeTab.signedIn("dora@example.com", "CZ1001-0001"), R.id.tvCancellationAgreement)).setup().visible().get();
        View delete = screen.findViewById(R.id.delete);
        // The delete button stays disabled until the checkbox is ticked.
        assertFalse(delete.isEnabled());
        screen.findViewById(R.id.checkBox).performClick();
        assertTrue(delete.isEnabled());

        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // A one-element array lets the waitFor lambda store the intent it polls, since captured
        // locals must be effectively final.
        Intent[] next = new Intent[1];
        StandIns.waitFor("the login screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // Masking with both flags checks that both are set, whatever other flags are present; with
        // only NEW_TASK set, the masked value would lack CLEAR_TASK and differ.
        int newClearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals("the login screen starts in a cleared task", newClearTask, next[0].getFlags() & newClearTask);
        assertNull(APPDataPersistent.getInstance().getLoginInfoBean().getToken());

        // Logging in again with the deleted account's password must fail with the same message as
        // a wrong password.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
        login.findViewById(R.id.mobile).requestFocus();
        ((TextView) login.findViewById(R.id.mobile)).setText("dora@example.com");
        ((TextView) login.findViewById(R.id.verify_code_et)).setText(MeTab.PASSWORD);
        login.findViewById(R.id.login).performClick();
        StandIns.waitFor("the refused login", () -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
    }
}
