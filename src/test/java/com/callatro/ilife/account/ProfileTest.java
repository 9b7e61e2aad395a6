package com.callatro.ilife.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callatro.ilife.R;
import com.callatro.ilife.StandIns;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.logic.bean.DeviceBean;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.ui.activity.PersonalActivity;
import com.callatro.ilife.ui.activity.SetNickNameActivity;
import com.callatro.ilife.ui.activity.SetShenfenActivity;
import com.yalantis.ucrop.UCropMultipleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** The profile screen (PersonalActivity): avatar, robot nickname and family role. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    @Test
    public void showsTheLoginAndUploadsAGalleryPictureCroppedSquare() throws Exception {
        PersonalActivity personal = MeTab.profile("pia@example.com", "CZ1001-0001");
        DeviceBean device = APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean();
        assertEquals(device.getMidName(), text(personal, R.id.nickname_tx));
        assertEquals("Dad", text(personal, R.id.shenfen));
        assertEquals(View.VISIBLE, personal.findViewById(R.id.checkpin_layout).getVisibility());

        IntentForResult pick = pickFromAlbum(personal);
        shadowOf(personal).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);   // picker left: nothing happens
        assertNull(shadowOf(personal).getNextStartedActivityForResult());

        File photo = new File(personal.getCacheDir(), "beach.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowEnvironment.setExternalStorageState(personal.getExternalFilesDir("head"), Environment.MEDIA_MOUNTED);   // the phone's storage
        pick = pickFromAlbum(personal);
        shadowOf(personal).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        IntentForResult crop = shadowOf(personal).getNextStartedActivityForResult();
        UCropMultipleActivity cropper = Robolectric.buildActivity(UCropMultipleActivity.class, crop.intent).setup().visible().get();
        MeTab.clickText(cropper.getWindow().getDecorView(), "1:1");
        shadowOf(personal).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        StandIns.waitFor("the upload", () -> personal.getString(R.string.changesuccess).equals(ShadowToast.getTextOfLatestToast()));
        String icon = APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getIcon();
        assertTrue(icon, icon.startsWith(Const.BASE + "/files/icon/"));
        try (InputStream in = new URL(icon).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            assertEquals(120, uploaded.getWidth());
            assertEquals(120, uploaded.getHeight());
        }
    }

    @Test
    public void cameraPhotoIsUploadedThroughThePictureSelector() throws Exception {
        ResolveInfo camera = new ResolveInfo();   // the phone's camera app
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = camera.activityInfo.name = "com.example.camera";
        camera.activityInfo.applicationInfo = new ApplicationInfo();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PersonalActivity personal = MeTab.profile("cam@example.com", "CZ1001-0001");
        personal.findViewById(R.id.head).performClick();
        MeTab.settle();
        MeTab.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), personal.getString(R.string.takephoto));

        IntentForResult[] started = new IntentForResult[1];   // the selector's camera page starts the camera app in its own steps
        StandIns.waitFor("the camera app", () -> {
            MeTab.settle();
            return (started[0] = shadowOf(personal).getNextStartedActivityForResult()) != null;
        });
        IntentForResult shot = started[0];
        try (OutputStream out = personal.getContentResolver().openOutputStream(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(personal).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
        StandIns.waitFor("the upload", () -> {
            MeTab.settle();
            return personal.getString(R.string.changesuccess).equals(ShadowToast.getTextOfLatestToast());
        });
        try (InputStream in = new URL(APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getIcon()).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            assertEquals(90, uploaded.getWidth());
            assertEquals(160, uploaded.getHeight());
        }
    }

    @Test
    public void nicknameNeedsANameThenRenamesTheRobot() throws Exception {
        PersonalActivity personal = MeTab.profile("nick@example.com", "CZ1001-0001");
        String token = APPDataPersistent.getInstance().getLoginInfoBean().getToken();
        String before = APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getMidName();
        personal.findViewById(R.id.nickname).performClick();
        IntentForResult rename = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals(1001, rename.requestCode);
        SetNickNameActivity screen = Robolectric.buildActivity(SetNickNameActivity.class, rename.intent).setup().visible().get();

        screen.findViewById(R.id.ok).performClick();
        assertEquals(screen.getString(R.string.devicenamenull), ShadowToast.getTextOfLatestToast());

        ((TextView) screen.findViewById(R.id.edit)).setText(" Kitchen robot ");
        screen.findViewById(R.id.ok).performClick();
        try {
            StandIns.waitFor("the rename", screen::isFinishing);
            shadowOf(personal).receiveResult(rename.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            assertEquals("Kitchen robot", text(personal, R.id.nickname_tx));
            assertEquals("Kitchen robot", MeTab.api(Const.URL_EQUIPMENT_GET + "?mid=CZ1001-0001", null).getJSONObject("data").getString("midName"));
        } finally {   // the stand-in's robot is shared by all tests
            MeTab.api(Const.UPDATE_MID_NAME, token, "mid", "CZ1001-0001", "midName", before);
        }
    }

    @Test
    public void familyRoleIsChosenFromTheServersListAndSaved() throws Exception {
        PersonalActivity personal = MeTab.profile("rolf@example.com", "CZ1001-0001");
        personal.findViewById(R.id.shenfen_layout).performClick();
        IntentForResult choose = shadowOf(personal).getNextStartedActivityForResult();
        SetShenfenActivity screen = Robolectric.buildActivity(SetShenfenActivity.class, choose.intent).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        StandIns.waitFor("the roles", () -> {
            MeTab.settle();
            return list.getChildCount() > 0;
        });

        screen.findViewById(R.id.add_device).performClick();
        assertEquals(screen.getString(R.string.deviceuserTpyenull), ShadowToast.getTextOfLatestToast());

        MeTab.clickText(list, "grandma");
        screen.findViewById(R.id.add_device).performClick();
        StandIns.waitFor("the saved role", screen::isFinishing);
        shadowOf(personal).receiveResult(choose.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("Grandma", text(personal, R.id.shenfen));
        String token = APPDataPersistent.getInstance().getLoginInfoBean().getToken();
        assertEquals("grandma", MeTab.api(Const.URL_EQUIPMENT_LIST, token).getJSONObject("data").getJSONArray("list")
                .getJSONObject(0).getJSONObject("userType").getString("key"));
    }

    @Test
    public void withoutARobotNicknameAndRoleAreRefused() {
        PersonalActivity personal = MeTab.profile("solo@example.com", null);
        assertEquals(View.GONE, personal.findViewById(R.id.checkpin_layout).getVisibility());

        personal.findViewById(R.id.nickname).performClick();
        assertEquals(personal.getString(R.string.binddevicefirst), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(personal).getNextStartedActivityForResult());

        ShadowToast.reset();
        personal.findViewById(R.id.shenfen_layout).performClick();
        SetShenfenActivity screen = Robolectric.buildActivity(SetShenfenActivity.class, shadowOf(personal).getNextStartedActivityForResult().intent)
                .setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(personal.getString(R.string.binddevicefirst), ShadowToast.getTextOfLatestToast());
    }

    private static IntentForResult pickFromAlbum(PersonalActivity personal) {
        personal.findViewById(R.id.head).performClick();
        MeTab.settle();
        MeTab.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), personal.getString(R.string.fromphoto));
        return shadowOf(personal).getNextStartedActivityForResult();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
