/*
 * Drives the device screen opened from the home screen, reusing HomeTest's helpers for sign-in,
 * opening activities and waiting on the main looper. The helpers here count and lay out the list's
 * rows. They feed codes through the capture screen and hand its result back as an activity result.
 * They also post forms straight to the server with the current token and click dialog buttons by
 * label. Each test acts in the UI and then checks server state through post. Teardown relies on
 * HomeTest.close to destroy every activity opened.
 */
package com.callatro.ilife.home;

import static com.callatro.ilife.home.HomeTest.MID;
import static com.callatro.ilife.home.HomeTest.click;
import static com.callatro.ilife.home.HomeTest.open;
import static com.callatro.ilife.home.HomeTest.signedIn;
import static com.callatro.ilife.home.HomeTest.text;
import static com.callatro.ilife.home.HomeTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callatro.ilife.R;
import com.callatro.ilife.StandIns;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.ui.MainActivity;
import com.callatro.ilife.ui.activity.AddDeviceActivity;
import com.callatro.ilife.ui.activity.MyDeviceActivity;
import com.callatro.ilife.ui.activity.WifiActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The device screen: list, default device, removal, binding by QR code, Wi-Fi setup. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    /**
     * Teardown goes through HomeTest, so activities recorded in its shared list are destroyed and
     * the robot is set back online.
     */
    @After
    public void close() {
        new HomeTest().close();
    }

    /** The device screen as the home screen's device name opens it. */
    static MyDeviceActivity devices(MainActivity main) {
        // Consumes the next started activity, so call this only when nothing else has been started
        // since the last read.
        click(main, R.id.name_tx);
        return open(MyDeviceActivity.class, shadowOf(main).getNextStartedActivity());
    }

    static int rows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    static View row(Activity a, int i) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // RecyclerView creates row views only during layout, so the list is measured and laid out
        // at 1080 by 1920 first; a row outside that area gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(i);
    }

    /** Scans code with the capture screen the bind button opens; returns the screen started then, if any. */
    static Intent scan(MyDeviceActivity d, String code) {
        // The bind button starts the capture screen; its intent is consumed here and reused below
        // to deliver the result.
        click(d, R.id.bind);
        Intent capture = shadowOf(d).getNextStartedActivity();
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
        // The capture screen's form is reached by child index: child 1 is the code field and child
        // 2 is clicked to submit it.
        ViewGroup form = (ViewGroup) ((ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText(code);
        form.getChildAt(2).performClick();
        // Hands the capture screen's result code and intent back to the device screen as the
        // result of that request, so the device screen's result handling runs.
        shadowOf(d).receiveResult(capture, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // Returns null when the code started nothing, as for a device that is already bound or a
        // code that is not accepted.
        return shadowOf(d).getNextStartedActivity();
    }

    /**
     * Params come in name, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
     */
    static String post(String url, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) form.add(params[i], params[i + 1]);
        Request request = new Request.Builder().url(url).header("token", HomeTest.token()).post(form.build()).build();
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            // The body is read inside try-with-resources so the response is closed.
            return r.body().string();
        }
    }

    static void clickText(Dialog dialog, String label) {
        // Idles the looper after the click so the click's posted work runs before the caller
        // checks anything.
        StandIns.viewWithText(dialog.getWindow().getDecorView(), label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scannedDeviceCodeBindsTheDeviceWithAChosenIdentity() throws Exception {
        MyDeviceActivity d = devices(signedIn("qr@example.com", MID));
        until("device list", () -> rows(d) == 1);
        // MID is already bound to this user, so scanning it starts nothing and shows a toast.
        assertNull(scan(d, "czbb:" + MID));
        assertEquals("Device already bound: Robot 1", ShadowToast.getTextOfLatestToast());
        assertNull(scan(d, "WIFI:S:home;;"));
        assertEquals(d.getString(R.string.failederweima), ShadowToast.getTextOfLatestToast());
        // A bare code without the czbb: prefix still starts a screen, which carries the code
        // unchanged as EXTRA_MID.
        assertEquals("1001-1001-1001-0003", scan(d, "1001-1001-1001-0003").getStringExtra(Const.EXTRA_MID));

        Intent add = scan(d, "czbb:CZ1002-0002");
        AddDeviceActivity adder = open(AddDeviceActivity.class, add);
        // The prefix is stripped before the code is shown.
        assertEquals("CZ1002-0002", text(adder.getWindow().getDecorView(), R.id.mid));
        until("identities", () -> rows(adder) == 6);
        click(adder, R.id.add_device);
        // Adding before an identity is chosen is refused with a toast.
        assertEquals(adder.getString(R.string.deviceuserTpyenull), ShadowToast.getTextOfLatestToast());
        row(adder, 1).performClick();
        click(adder, R.id.add_device);
        until("device added", adder::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(adder).getResultCode());
        assertTrue(post(Const.URL_EQUIPMENT_LIST).contains("\"mid\":\"CZ1002-0002\",\"midName\":\"Robot 2\""));
        // Row 1 of the identity list is expected to be the one keyed "mother".
        assertTrue(post(Const.URL_EQUIPMENT_LIST).contains("\"key\":\"mother\""));
        // The test opened AddDeviceActivity itself, so its result is delivered to the device
        // screen by hand to make the list reload.
        shadowOf(d).receiveResult(add, Activity.RESULT_OK, null);
        until("two devices", () -> rows(d) == 2);
    }

    @Test
    public void tappedDeviceBecomesTheDefaultAndALongPressRemovesOne() throws Exception {
        MainActivity main = signedIn("list@example.com", MID);
        // The second device is saved over HTTP before the screen opens, so the list loads with two
        // rows.
        post(Const.EQUIPMENT_SAVE, "mid", "CZ1002-0002", "userType", "grandpa");
        MyDeviceActivity d = devices(main);
        until("two devices", () -> rows(d) == 2);
        assertEquals("Robot 2", text(row(d, 1), R.id.device_tx));
        row(d, 1).performClick();
        until("default changed", d::isFinishing);
        assertEquals(d.getString(R.string.devicechangsuccess), ShadowToast.getTextOfLatestToast());
        // The new default is persisted in the login info, and the home screen's name follows it.
        assertEquals("CZ1002-0002", APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getMid());
        HomeTest.untilText(main, R.id.name_tx, "Robot 2");

        MyDeviceActivity again = devices(main);
        until("two devices", () -> rows(again) == 2);
        // Row 0 is MID; the first confirm dialog is cancelled and must leave it, and the second is
        // confirmed.
        row(again, 0).performLongClick();
        clickText(ShadowDialog.getLatestDialog(), "Cancel");
        row(again, 0).performLongClick();
        clickText(ShadowDialog.getLatestDialog(), "Confirm");
        until("one device left", () -> rows(again) == 1);
        assertEquals(again.getString(R.string.deletesussessfully), ShadowToast.getTextOfLatestToast());
        assertEquals("Robot 2", text(row(again, 0), R.id.device_tx));
        // Two separate list requests check that the remaining device is listed and that MID is
        // gone.
        assertTrue(post(Const.URL_EQUIPMENT_LIST).contains("CZ1002-0002") && !post(Const.URL_EQUIPMENT_LIST).contains(MID));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wifiSetupShowsTheNetworkAsAQrCodeForTheRobot() throws Exception {
        MyDeviceActivity d = devices(signedIn("wifi@example.com", MID));
        // the device screen's scan / Wi-Fi popup: nothing in the app shows it, its entries work
        Field popup = MyDeviceActivity.class.getDeclaredField("scanSort");
        popup.setAccessible(true);
        ((PopupWindow) popup.get(d)).getContentView().findViewById(R.id.wifi).performClick();
        WifiActivity wifi = open(WifiActivity.class, shadowOf(d).getNextStartedActivity());
        ImageView qr = wifi.findViewById(R.id.erweima);
        click(wifi, R.id.sendwifi);
        // With both fields empty, no code is drawn.
        assertNull(qr.getDrawable());
        ((TextView) wifi.findViewById(R.id.ssid)).setText("Home;5G");
        ((TextView) wifi.findViewById(R.id.et)).setText("pa:ss");
        click(wifi, R.id.sendwifi);
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        // Copies the bitmap row by row, with a stride equal to its width, into the ARGB array that
        // RGBLuminanceSource reads.
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
        // The semicolon in the network name and the colon in the password come back escaped with a
        // backslash, and T:WPA gives the security type.
        assertEquals("WIFI:T:WPA;S:Home\\;5G;P:pa\\:ss;;", text);
    }
}
