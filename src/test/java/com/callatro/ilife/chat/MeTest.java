/*
 * Drives the me tab of a signed-in home screen into its feedback and invite entries and checks
 * which screen each entry starts. fromMe clicks the tab and then an entry, and returns the started
 * intent. The tests then launch that intent as a real activity. The feedback test checks that an
 * empty submission only toasts and mails nothing, and that typed text is mailed under a fixed
 * first line once the screen finishes. The invite test reads the share screen's image back as a QR
 * code with ZXing and compares the decoded text with the robot's MID.
 */
package com.callatro.ilife.chat;

import static com.callatro.ilife.chat.ChatTest.MID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.callatro.ilife.R;
import com.callatro.ilife.StandIns;
import com.callatro.ilife.standin.ApiServer;
import com.callatro.ilife.ui.MainActivity;
import com.callatro.ilife.ui.activity.AdvicebackActivity;
import com.callatro.ilife.ui.activity.ShareActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The me screen's feedback and invite-family entries. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    /**
     * The tab click must come first so the entry view belongs to the me page. The shadow's queue
     * gives the next started activity, or null if the click started none, and callers dereference
     * the result at once.
     */
    static Intent fromMe(MainActivity home, int entry) {
        home.findViewById(R.id.mine).performClick();
        home.findViewById(entry).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void feedbackIsMailedAndAnEmptyOneIsRefused() throws Exception {
        MainActivity home = ChatTest.home("me1@example.com");
        Intent open = fromMe(home, R.id.fankui_layout);
        assertEquals(AdvicebackActivity.class.getName(), open.getComponent().getClassName());
        AdvicebackActivity feedback = Robolectric.buildActivity(AdvicebackActivity.class, open).setup().get();
        // The mail already on record is the baseline, so the empty tap is judged by "unchanged"
        // rather than by "no mail at all".
        String before = ApiServer.lastMail("contact@company.example");

        feedback.findViewById(R.id.apply).performClick();
        assertEquals(feedback.getString(R.string.inputcontent), ShadowToast.getTextOfLatestToast());
        assertEquals(before, ApiServer.lastMail("contact@company.example"));

        ((TextView) feedback.findViewById(R.id.edit)).setText("The robot's volume resets every morning.");
        feedback.findViewById(R.id.apply).performClick();
        // The send finishes asynchronously as far as the test can see, so it polls until the
        // screen is finishing before checking the dialog, the toast and the mail.
        StandIns.waitFor("feedback sent", feedback::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());   // the sending dialog is closed with the screen
        assertEquals(feedback.getString(R.string.submitsuccess), ShadowToast.getTextOfLatestToast());
        // The mailed body is a fixed header line, a newline, then the typed text verbatim.
        assertEquals("Misa connect App user feedbacks\nThe robot's volume resets every morning.", ApiServer.lastMail("contact@company.example"));
    }

    @Test
    public void inviteShowsTheRobotsCodeToScan() throws Exception {
        MainActivity home = ChatTest.home("me2@example.com");
        Intent open = fromMe(home, R.id.yaoqing);
        assertEquals(ShareActivity.class.getName(), open.getComponent().getClassName());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.erweima)).getDrawable()).getBitmap();
        // getPixels fills this array row by row with a stride equal to the width, which is the
        // ARGB layout RGBLuminanceSource reads.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns the luminance into a black and white matrix for QRCodeReader. The
        // reader throws if no code is found, which fails the test.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The decoded text must be the fixed prefix followed by ChatTest's MID.
        assertEquals("czbb:" + MID, text);
    }
}
