/*
 * Covers the three login paths: email and password accepted, refused, and Google sign-in. Each
 * test starts with no stored login, because AppLoginData is reset before it runs, and reaches
 * LoginActivity through the intent SplashActivity starts, as the launcher would. Success is judged
 * by MainActivity being started and the login being persisted in APPDataPersistent. Refusal is
 * judged by the server's toast, no next activity and no token.
 */
package com.callatro.ilife.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.callatro.ilife.R;
import com.callatro.ilife.StandIns;
import com.callatro.ilife.logic.bean.AppLoginData;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.ui.MainActivity;
import com.callatro.ilife.ui.activity.LoginActivity;
import com.callatro.ilife.ui.activity.SplashActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void noStoredLogin() {
        // Replacing the shared instance means SplashActivity finds no login left by an earlier
        // test and leads to LoginActivity.
        AppLoginData.instance = new AppLoginData();
    }

    /** The login screen as the launcher opens it when no login is stored. */
    static LoginActivity loginScreen() {
        StandIns.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The login screen is built from the intent the splash started, not from a new one.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    @Test
    public void rightPasswordOpensMainAndStoresTheLogin() {
        // signIn returns the intent that the successful login started, which must name
        // MainActivity.
        Intent main = StandIns.signIn("ann@example.com", "secret1", "CZ1001-0001");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("ann@example.com", APPDataPersistent.getInstance().getLoginInfoBean().getEmail());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        StandIns.start();
        // The account is registered with secret2, and secret3 is typed below, so the server must
        // refuse.
        StandIns.api.addAccount("bob@example.com", "secret2", null);
        LoginActivity login = loginScreen();
        ((TextView) login.findViewById(R.id.mobile)).setText("bob@example.com");
        ((TextView) login.findViewById(R.id.verify_code_et)).setText("secret3");
        login.findViewById(R.id.login).performClick();
        // The server's reply arrives asynchronously, so the toast is polled.
        StandIns.waitFor("refusal", () -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(APPDataPersistent.getInstance().getLoginInfoBean().getToken());
    }

    @Test
    public void googleSignInLogsInThroughOtherLogin() throws Exception {
        LoginActivity login = loginScreen();
        // This button starts the Google sign-in hub for a result with request code 9001.
        login.findViewById(R.id.wechat_btn).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(9001, signIn.requestCode);
        // Clearing the queue means the later getNextStartedActivity checks only see activities
        // started after a sign-in result.
        shadowOf(login).clearNextStartedActivities();
        assertEquals(SignInHubActivity.class.getName(), signIn.intent.getComponent().getClassName());

        // cancelled by the user: the library answers with no account, nothing is sent
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        // One round of waitFor with a condition already met comes before checking that nothing was
        // started.
        StandIns.waitFor("idle", () -> true);
        assertNull(shadowOf(login).getNextStartedActivity());

        // the account as the sign-in service returns it (the library's own JSON form of GoogleSignInAccount)
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"g-4711\",\"email\":\"cat@example.com\","
                + "\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600) + "\",\"grantedScopes\":[\"email\"],"
                + "\"obfuscatedIdentifier\":\"g-4711\"}");
        // The account travels in the googleSignInAccount extra, and its expiration time is set an
        // hour past the current epoch seconds.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        Intent[] next = new Intent[1];
        // A one-element array captures the intent from the polling lambda, since captured locals
        // must be effectively final.
        StandIns.waitFor("MainActivity", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        NewLoginInfoBean stored = APPDataPersistent.getInstance().getLoginInfoBean();
        assertEquals("cat@example.com", stored.getEmail());
        // A token shows that the server accepted the Google login.
        assertNotNull(stored.getToken());
    }
}
