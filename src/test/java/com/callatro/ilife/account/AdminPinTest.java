/*
 * Drives the administrator setup screen and the admin PIN screen under Robolectric, then checks
 * what the API server and the local login store end up holding. Both tests first sign in and bind
 * the robot MID. adminSetup then completes ManagerBindActivity by choosing a birthday in the date
 * dialog and typing a PIN, and it waits until the screen finishes. openPin follows the profile
 * screen's PIN row to the PinbackActivity it starts for a result, and enter fills the three PIN
 * fields and submits them. Refusals are observed through the latest toast, so each check reads it
 * right after the click that raises it.
 */
package com.callatro.ilife.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.callatro.ilife.R;
import com.callatro.ilife.StandIns;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.standin.ApiServer;
import com.callatro.ilife.ui.activity.ManagerBindActivity;
import com.callatro.ilife.ui.activity.PersonalActivity;
import com.callatro.ilife.ui.activity.PinbackActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.Charset;

/** The robot's administrator: setup (ManagerBindActivity) and the admin PIN (PinbackActivity). */
@RunWith(RobolectricTestRunner.class)
public class AdminPinTest {
    /**
     * Robot id bound by both tests; the setup writes its sex, birthday and PIN into the device
     * record that StandIns.api.device(MID) reads back.
     */
    private static final String MID = "CZ1002-0002";

    @Test
    public void adminSetupNeedsBirthdayAndPinThenStoresThemAndMailsTheWelcome() throws Exception {
        StandIns.signIn("ada@example.com", MeTab.PASSWORD, MID);
        ManagerBindActivity screen = Robolectric.buildActivity(ManagerBindActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManagerBindActivity.class)).setup().visible().get();
        // Back is pressed before setup is complete, and the screen must stay open, so the admin
        // setup cannot be skipped this way.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());

        // Submitting with nothing filled in raises the birthday prompt, which shows that the
        // birthday is checked before the PIN.
        screen.findViewById(R.id.login).performClick();
        assertEquals(screen.getString(R.string.textbrith), ShadowToast.getTextOfLatestToast());
        // Ticking this box is what makes the stored sex "2" asserted below.
        screen.findViewById(R.id.checkboxgirl).performClick();
        adminSetup(screen, "4711");

        // Reads the record from the API server, so the values are confirmed to have left the app
        // and not only to be shown on screen.
        JSONObject device = StandIns.api.device(MID);
        assertEquals("2", device.getString("sex"));
        assertEquals("5/3/2016", device.getString("dateOfBirth"));
        assertEquals("4711", device.getString("administratorsPwd"));
        // The mail goes out asynchronously, so the test waits until ApiServer has recorded one for
        // the address before comparing.
        StandIns.waitFor("the welcome mail", () -> ApiServer.lastMail("ada@example.com") != null);
        try (InputStream in = screen.getAssets().open("footer.html")) {
            // The expected body is the greeting line followed by footer.html from the app's
            // assets; the footer must be decoded as GB2312 for the text to match.
            assertEquals("Thank you for choosing Misa \n" + new String(in.readAllBytes(), Charset.forName("GB2312")), ApiServer.lastMail("ada@example.com"));
        }
    }

    @Test
    public void adminPinIsChangedWithTheOldPinOrMailedWhenForgotten() {
        StandIns.signIn("olga@example.com", MeTab.PASSWORD, MID);
        // The first account completes setup with PIN 2580, giving a known current PIN for the
        // wrong-PIN and right-PIN cases below.
        adminSetup(Robolectric.buildActivity(ManagerBindActivity.class, new Intent(RuntimeEnvironment.getApplication(), ManagerBindActivity.class))
                .setup().get(), "2580");

        PersonalActivity personal = MeTab.profile("pete@example.com", MID);   // a second admin of the robot
        PinbackActivity pin = openPin(personal);
        // A two-digit old PIN is refused with the incomplete-fields message, even though all three
        // fields hold text.
        enter(pin, "12", "1357", "1357");
        assertEquals("Please enter all fields", ShadowToast.getTextOfLatestToast());
        // An old PIN other than 2580 is refused.
        enter(pin, "9999", "1357", "1357");
        assertEquals("The current pin is wrong", ShadowToast.getTextOfLatestToast());
        // New and retyped PINs differ only by two swapped digits, and that is enough to be
        // refused.
        enter(pin, "2580", "1357", "1375");
        assertEquals("The passwords do not match", ShadowToast.getTextOfLatestToast());
        enter(pin, "2580", "1357", "1357");
        // A successful change closes the screen after the server answers, so the toast is read
        // only once the screen is finishing.
        StandIns.waitFor("the new PIN", pin::isFinishing);
        assertEquals("Admin Pin has been changed successfully", ShadowToast.getTextOfLatestToast());
        // The new PIN must land both in the locally persisted login's device bean and on the
        // server.
        assertEquals("1357", APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getAdministratorsPwd());
        assertEquals("1357", StandIns.api.device(MID).getString("administratorsPwd"));

        // A fresh PinbackActivity is opened because the previous one has finished.
        pin = openPin(personal);
        pin.findViewById(R.id.forgetpin).performClick();
        assertEquals(View.VISIBLE, pin.findViewById(R.id.forgettpin).getVisibility());
        ((TextView) pin.findViewById(R.id.forget_ed)).setText("mallory@example.com");   // not the account's address
        // An address other than the signed-in account's is refused with the emailwarning toast.
        pin.findViewById(R.id.send).performClick();
        assertEquals(pin.getString(R.string.emailwarning), ShadowToast.getTextOfLatestToast());
        ((TextView) pin.findViewById(R.id.forget_ed)).setText("pete@example.com");
        pin.findViewById(R.id.send).performClick();
        // The waitFor lambda needs an effectively final variable, and pin has been reassigned
        // above, hence this copy.
        PinbackActivity sent = pin;
        StandIns.waitFor("the mailed PIN", () -> sent.findViewById(R.id.sendsuccess).getVisibility() == View.VISIBLE);
        assertEquals("pete@example.com", ((TextView) pin.findViewById(R.id.emailadr)).getText().toString());
        // The mail ends with the PIN set earlier in this test, 1357, so the forgotten-PIN path
        // reports the current PIN.
        assertTrue(ApiServer.lastMail("pete@example.com").endsWith("Your old PIN code is 1357"));
    }

    /** Picks 5 March 2016, types the PIN and confirms; waits for the screen to close. */
    private static void adminSetup(ManagerBindActivity screen, String pin) {
        // Clicking the birthday field opens the date dialog that is fetched next.
        screen.findViewById(R.id.birth).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so 2 appears as 3 in the field's day/month/year text
        // checked below.
        date.updateDate(2016, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling lets the dialog's callback write the field before it is read.
        MeTab.settle();
        assertEquals("5/3/2016", ((TextView) screen.findViewById(R.id.birth)).getText().toString());
        // With a birthday set but no PIN, the screen now asks for the PIN, which shows the
        // birthday check has passed.
        screen.findViewById(R.id.login).performClick();
        assertEquals(screen.getString(R.string.textpin), ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.et)).setText(pin);
        screen.findViewById(R.id.login).performClick();
        // Setup finishes the screen only after the server round trip, so callers can rely on the
        // data being stored once this returns.
        StandIns.waitFor("the admin setup", screen::isFinishing);
    }

    private static PinbackActivity openPin(PersonalActivity personal) {
        personal.findViewById(R.id.checkpin_layout).performClick();
        // The PIN row starts PinbackActivity for a result; building the activity from that intent
        // keeps the extras the profile screen passed.
        IntentForResult next = shadowOf(personal).getNextStartedActivityForResult();
        return Robolectric.buildActivity(PinbackActivity.class, next.intent).setup().visible().get();
    }

    private static void enter(PinbackActivity pin, String old, String pin1, String pin2) {
        ((TextView) pin.findViewById(R.id.oldpin)).setText(old);
        ((TextView) pin.findViewById(R.id.newpin)).setText(pin1);
        ((TextView) pin.findViewById(R.id.retypepin)).setText(pin2);
        pin.findViewById(R.id.commit).performClick();
    }
}
