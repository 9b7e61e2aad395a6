/*
 * Robolectric tests that drive the registration and forgot-password screens from the login screen
 * through to the home screen. Each test opens its screen by clicking a login-screen button and
 * building the activity that click started. It then types into fields and clicks, and waits on
 * StandIns.waitFor for the expected toast or the next started activity. Verification codes are
 * read back with ApiServer.lastCode, keyed by the email or by the country code joined to the phone
 * number, so a code must be requested before it can be typed. Success is checked against the login
 * bean stored in APPDataPersistent.
 */
package com.callatro.ilife.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.callatro.ilife.R;
import com.callatro.ilife.StandIns;
import com.callatro.ilife.logic.bean.AppLoginData;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.standin.ApiServer;
import com.callatro.ilife.ui.MainActivity;
import com.callatro.ilife.ui.activity.CountryActivity;
import com.callatro.ilife.ui.activity.LoginActivity;
import com.callatro.ilife.ui.activity.RegisterActivity;
import com.callatro.ilife.ui.activity.RegisterfindActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Replaces the static AppLoginData instance before each test, so no login data from an earlier
     * test carries over.
     */
    @Before
    public void noStoredLogin() {
        AppLoginData.instance = new AppLoginData();
    }

    /**
     * Builds the login screen with LoginTest.loginScreen, clicks the given button and sets up the
     * intent that click started. The activity built is always of class type, whatever the intent
     * names.
     */
    private static <T extends Activity> T open(Class<T> type, int button) {
        LoginActivity login = LoginTest.loginScreen();
        login.findViewById(button).performClick();
        return Robolectric.buildActivity(type, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * performClick runs the listener even on a disabled view, so the enabled check makes the test
     * fail on a click a user could not make.
     */
    private static void click(Activity a, int id) {
        assertTrue("enabled", a.findViewById(id).isEnabled());
        a.findViewById(id).performClick();
    }

    /**
     * Polls until the latest toast equals text exactly. An earlier toast with the same text still
     * counts, so consecutive expected toasts should differ.
     */
    private static void toast(String text) {
        StandIns.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The one-element array carries the intent out of the lambda, since a lambda can only capture
     * effectively final locals. getNextStartedActivity removes the intent it returns, so the first
     * non-null one is kept.
     */
    private static Intent next(Activity a) {
        Intent[] next = new Intent[1];
        StandIns.waitFor("next screen", () -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void registerWithEmailAndSmsCodesThenLogsIn() {
        // The empty email gives a toast and the five-digit phone is rejected. With no country
        // picked, 5550143 is sent with the field's bare code, so its SMS code is stored under
        // 15550143.
        RegisterActivity reg = open(RegisterActivity.class, R.id.register);
        click(reg, R.id.get_verify_code);
        toast("Enter your email address");
        type(reg, R.id.phone, "55512");
        click(reg, R.id.get_phone_code);
        toast("Enter a valid phone number");
        type(reg, R.id.phone, "5550143");   // no country picked: the field's bare code is joined to the number
        click(reg, R.id.get_phone_code);
        toast("The code was sent to your phone");
        assertNotNull(ApiServer.lastCode("15550143"));

        // country code from the country list (request 1002)
        click(reg, R.id.phonecode);
        // Clicking the code field starts CountryActivity for a result with request 1002. Clearing
        // the started list keeps that intent from being returned by later getNextStartedActivity
        // calls, which the null check further down relies on.
        ShadowActivity.IntentForResult pick = shadowOf(reg).getNextStartedActivityForResult();
        assertEquals(1002, pick.requestCode);
        shadowOf(reg).clearNextStartedActivities();
        CountryActivity country = Robolectric.buildActivity(CountryActivity.class, pick.intent).setup().get();
        ListView list = country.findViewById(R.id.country_lv_list);
        list.performItemClick(null, 0, 0);   // Australia, 61
        assertTrue(country.isFinishing());
        // Hands the country screen's result back to the registration screen, which sets the code
        // field to 61. From then on phone codes are keyed as 61 joined to the number, for example
        // 615551234.
        shadowOf(reg).receiveResult(pick.intent, shadowOf(country).getResultCode(), shadowOf(country).getResultIntent());
        assertEquals("61", ((TextView) reg.findViewById(R.id.phonecode)).getText().toString());

        type(reg, R.id.email, "dan@example.com");
        click(reg, R.id.get_verify_code);
        toast("The code was sent to your email");
        type(reg, R.id.phone, "5551234");
        click(reg, R.id.get_phone_code);
        toast("The code was sent to your phone");

        // The email code is wrong and the passwords differ. The password mismatch is reported
        // first; after the passwords match, the bad email code is refused and no screen is
        // started.
        type(reg, R.id.verify_code_et, "bad");
        type(reg, R.id.phone_code_et, ApiServer.lastCode("615551234"));
        type(reg, R.id.password, "secret4");
        type(reg, R.id.confirmpassword, "secret5");
        assertFalse(reg.findViewById(R.id.signup).isEnabled());   // terms not accepted yet
        ((CheckBox) reg.findViewById(R.id.checkbox)).setChecked(true);
        click(reg, R.id.signup);
        toast("The passwords do not match");
        type(reg, R.id.confirmpassword, "secret4");
        click(reg, R.id.signup);
        toast("wrong verification code");
        assertNull(shadowOf(reg).getNextStartedActivity());

        // With the real email code, sign-up starts MainActivity and stores the email and the
        // joined mobile number 615551234.
        type(reg, R.id.verify_code_et, ApiServer.lastCode("dan@example.com"));
        click(reg, R.id.signup);
        assertEquals(MainActivity.class.getName(), next(reg).getComponent().getClassName());
        NewLoginInfoBean stored = APPDataPersistent.getInstance().getLoginInfoBean();
        assertEquals("dan@example.com", stored.getEmail());
        assertEquals("615551234", stored.getMobile());
    }

    @Test
    public void forgotPasswordSetsANewOneThenLogsIn() {
        // StandIns.start resets the servers and addAccount seeds an existing account, so the reset
        // targets a known email.
        StandIns.start();
        StandIns.api.addAccount("eve@example.com", "oldpass1", null);
        RegisterfindActivity find = open(RegisterfindActivity.class, R.id.registerfind);
        type(find, R.id.email, "eve@example.com");
        click(find, R.id.get_verify_code);
        toast("The code was sent to your email");
        type(find, R.id.verify_code_et, ApiServer.lastCode("eve@example.com"));
        type(find, R.id.password, "new1");
        type(find, R.id.confirmpassword, "new1");
        ((CheckBox) find.findViewById(R.id.checkbox)).setChecked(true);
        // The four-character password new1 is refused by the six-character rule; newpass1, with
        // eight characters, then passes and the password is changed.
        click(find, R.id.reset);
        toast("The password needs at least 6 characters");
        type(find, R.id.password, "newpass1");
        type(find, R.id.confirmpassword, "newpass1");
        click(find, R.id.reset);
        toast("Password changed");
        assertEquals(MainActivity.class.getName(), next(find).getComponent().getClassName());
        assertEquals("eve@example.com", APPDataPersistent.getInstance().getLoginInfoBean().getEmail());
    }
}
