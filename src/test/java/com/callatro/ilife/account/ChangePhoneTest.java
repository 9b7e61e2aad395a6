/*
 * Exercises the change-mobile dialog opened from the profile screen's phone row. The test picks a
 * country code through CountryActivity and requests an SMS code for the combined number. A wrong
 * code is refused and the right one is accepted. It then checks that the dialog closed and left
 * EventBus, and that the prefixed number is in both the in-memory login and the login JSON saved
 * in shared preferences. The dialog gets the country through an activity result on the profile
 * screen, so CountryActivity is built from the intent the profile started.
 */
package com.callatro.ilife.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.callatro.ilife.R;
import com.callatro.ilife.StandIns;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.standin.ApiServer;
import com.callatro.ilife.ui.activity.CountryActivity;
import com.callatro.ilife.ui.activity.PersonalActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Changing the account's mobile (DialogchangePhone from the profile screen's phone row). */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {

    @Test
    public void newMobileWithItsCountryCodeIsConfirmedBySmsCodeAndStored() {
        PersonalActivity personal = MeTab.profile("phil@example.com", "CZ1001-0001");
        personal.findViewById(R.id.phone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.phonecode).performClick();
        IntentForResult country = shadowOf(personal).getNextStartedActivityForResult();
        // The country picker must be started with request code 1002.
        assertEquals(1002, country.requestCode);
        CountryActivity countries = Robolectric.buildActivity(CountryActivity.class, country.intent).setup().visible().get();
        ListView list = countries.findViewById(R.id.country_lv_list);
        // Every row is scanned and the one starting with Australia is clicked, which returns the
        // choice so the dialog's code field shows 61.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().startsWith("Australia")) list.performItemClick(null, i, i);
        }
        assertEquals("61", text(dialog, R.id.phonecode));

        // With the number empty, requesting a code only raises the inputphone toast.
        dialog.findViewById(R.id.get_phone_code).performClick();   // no number yet
        assertEquals(personal.getString(R.string.inputphone), ShadowToast.getTextOfLatestToast());

        ((TextView) dialog.findViewById(R.id.phone)).setText("412345678");
        dialog.findViewById(R.id.get_phone_code).performClick();
        StandIns.waitFor("the SMS code", () -> personal.getString(R.string.sendphonecodesuccess).equals(ShadowToast.getTextOfLatestToast()));
        // The server records the code under the full number: country code 61 followed by 412345678
        // gives 61412345678.
        String code = ApiServer.lastCode("61412345678");

        ((TextView) dialog.findViewById(R.id.phone_code_et)).setText(code.equals("000000") ? "111111" : "000000");
        dialog.findViewById(R.id.yes).performClick();
        StandIns.waitFor("the refusal", () -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the dialog open for another try.
        assertTrue(dialog.isShowing());

        ((TextView) dialog.findViewById(R.id.phone_code_et)).setText(code);
        dialog.findViewById(R.id.yes).performClick();
        StandIns.waitFor("the change", () -> personal.getString(R.string.Phonechanged).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        // After success the dialog must have unregistered itself from the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(dialog));
        assertEquals("61412345678", APPDataPersistent.getInstance().getLoginInfoBean().getMobile());
        // The login JSON stored under NEWUSER_LOGIN must also carry the new number, not just the
        // in-memory bean.
        String stored = personal.getSharedPreferences("netty_share_date", Context.MODE_PRIVATE).getString("NEWUSER_LOGIN", "");
        assertTrue(stored, stored.contains("\"mobile\":\"61412345678\""));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
