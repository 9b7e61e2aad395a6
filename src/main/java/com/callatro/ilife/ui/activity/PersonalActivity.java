/*
 * Shows and edits the signed-in user's profile: avatar, nickname, identity type, phone and, for
 * device administrators, the admin PIN screen. A new avatar comes from the camera through
 * PictureSelectorHelper or from the system photo picker. A picked image is saved as a JPEG, sent
 * to the uCrop screen at a 1:1 ratio and, once cropped, shown and uploaded through PersonalLogic.
 * Both launchers are registered in createViewBinding before any click can use them. The camera
 * path first passes a runtime permission check and resumes from onRequestPermissionsResult, while
 * nickname and identity edits run in other activities and are reflected in onActivityResult.
 */
package com.callatro.ilife.ui.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import cn.nineox.xframework.core.common.assist.Toastor;

import com.callatro.ilife.R;
import com.callatro.ilife.common.basic.BasicActivity;
import com.callatro.ilife.databinding.ActivityPersonalBinding;
import com.callatro.ilife.logic.PersonalLogic;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.bean.UserType;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.ui.dialog.DialogchangePhone;
import com.callatro.ilife.utils.FileUtils;
import com.callatro.ilife.utils.GlideUtils;
import com.callatro.ilife.utils.PictureSelectorHelper;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.yalantis.ucrop.UCropMultipleActivity;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalActivity extends BasicActivity<ActivityPersonalBinding> implements QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener {

    /**
     * Receives the crop screen's result; it is launched only from the pickMedia callback, so a
     * gallery image reaches the upload only after cropping.
     */
    ActivityResultLauncher<Intent> intentCrop;
    private PersonalLogic mLogic;
    /**
     * Opens the system photo picker; its callback hands the chosen item on to intentCrop.
     */
    ActivityResultLauncher<PickVisualMediaRequest> pickMedia;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    protected void createViewBinding() {
        // Registration happens during activity setup because the Activity Result API rejects
        // launchers registered once the activity has started.
        intentCrop = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            try {
                // Only RESULT_OK is handled; a cancelled crop leaves the current avatar untouched.
                if (result.getResultCode() == RESULT_OK) {

                    // The crop screen returns its results as a JSON array string under the
                    // "output" extra.
                    String outputStr = result.getData().getStringExtra("output");
                    JSONArray jsonArray = new JSONArray(outputStr);
                    Log.i("PersonalActivity", "onActivityResult: " + outputStr);
                    // Only the first element is read, matching the single photo sent in; an empty
                    // array makes get(0) throw JSONException, which the catch below rethrows
                    // unchecked.
                    JSONObject entity = (JSONObject) jsonArray.get(0);
                    String outPutPath = entity.getString("outPutPath");
                    Log.i("PersonalActivity", "onActivityResult: " + outPutPath);
                    // The cropped file is shown at once and then handed to PersonalLogic for
                    // upload.
                    GlideUtils.loadRoundImageView(PersonalActivity.this, outPutPath, mViewDataBinding.headIv);
                    mLogic.updateHeadPic(PersonalActivity.this, outPutPath);
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

        });

        // PickVisualMedia yields a null Uri when the user leaves the picker without choosing, so
        // nothing happens then.
        pickMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            if (uri != null) {
                try {
                    // The picked item is decoded and rewritten as head/head.jpeg at quality 100,
                    // so the crop screen gets a plain file path instead of a content Uri.
                    Bitmap bitmap = getBitmapFromUri(uri);
                    String fileName = "head.jpeg";
                    String fileDirectory = "head";
                    Intent intent = new Intent(PersonalActivity.this, UCropMultipleActivity.class);
                    FileUtils fileUtils = FileUtils.INSTANCE;
                    File file = fileUtils.saveBitmap(bitmap, fileName, fileDirectory, Bitmap.CompressFormat.JPEG, 100, true, this);
                    // A null from saveBitmap ends the flow with the changefail toast, and no crop
                    // is started.
                    if (file == null) {
                        Toast.makeText(this, getString(R.string.changefail), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ArrayList<String> photoList = new ArrayList<>();
                    ArrayList<AspectRatio> aspectRatios = new ArrayList<>();
                    photoList.add(file.getAbsolutePath());
                    // One path and one 1:1 ratio go in, so the crop screen works on a single
                    // square crop.
                    aspectRatios.add(new AspectRatio("1:1", 1, 1));
                    intent.putExtra("com.yalantis.ucrop.CropTotalDataSource", photoList);
                    intent.putExtra("com.yalantis.ucrop.MultipleAspectRatio", aspectRatios);
                    intentCrop.launch(intent);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        });


        // mLogic is created after the launchers but before either callback can fire, since both
        // run only after a user action.
        mLogic = new PersonalLogic(this, mViewDataBinding);
        mViewDataBinding.setClickListener(this);
        // The persisted login bean feeds the data-bound fields; the same bean is read again below
        // for the avatar and identity.
        mViewDataBinding.setBean(APPDataPersistent.getInstance().getLoginInfoBean());
        mViewDataBinding.toolbarLayout.titleBar.setTitle(getString(R.string.personinfo));
        mViewDataBinding.toolbarLayout.titleBar.setLeftImageResource(R.drawable.ic_back);
        mViewDataBinding.toolbarLayout.titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        NewLoginInfoBean newLoginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        // Without a device bean no avatar is loaded, the admin PIN row keeps its layout
        // visibility, and the identity label is not set.
        if (newLoginInfoBean.getDeviceBean() != null) {
            GlideUtils.loadRoundImageView(this, newLoginInfoBean.getDeviceBean().getIcon(), mViewDataBinding.headIv, R.drawable.touxiangx, R.drawable.touxiangx);
            // Only an administrators value of 1 reveals the row that opens PinbackActivity.
            if (newLoginInfoBean.getDeviceBean().getAdministrators() == 1)
                mViewDataBinding.checkpinLayout.setVisibility(View.VISIBLE);
        }
        mViewDataBinding.phone.setVisibility(View.VISIBLE);
        if (APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean() != null) {
            String type = APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getUserType().getKey();
            // Capitalises the first letter of the user type key, e.g. "parent" becomes "Parent";
            // an empty key would make substring(0, 1) throw.
            mViewDataBinding.shenfen.setText(type.substring(0, 1).toUpperCase() + type.substring(1));
        }
    }

    /**
     * Opens the Uri read-only through the ContentResolver and decodes it. BitmapFactory returns
     * null for content it cannot decode, and a missing item surfaces as FileNotFoundException,
     * which is an IOException.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ContentResolver contentResolver = getContentResolver();
        ParcelFileDescriptor parcelFileDescriptor =
                contentResolver.openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The order in which items are added fixes the positions handled in the sheet callback: 0
        // camera, 1 gallery, 2 cancel.
        if (i == R.id.head) {
            QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
            builder.addItem(getString(R.string.takephoto));
            builder.addItem(getString(R.string.fromphoto));
            builder.addItem(getString(R.string.cancel));
            builder.setOnSheetItemClickListener(this);
            builder.build().show();
        } else if (i == R.id.nickname) {
            showEditNameDialog();
        } else if (i == R.id.shenfen_layout) {
            Intent intent = new Intent(PersonalActivity.this, SetShenfenActivity.class);
            // Both SetShenfenActivity and PinbackActivity use request code 1000. PinbackActivity
            // finishes without setting a result, so it returns RESULT_CANCELED and never reaches
            // the userType branch.
            startActivityForResult(intent, 1000);
        } else if (i == R.id.checkpin_layout) {
            Intent intent = new Intent(PersonalActivity.this, PinbackActivity.class);
            startActivityForResult(intent, 1000);
        } else if (i == R.id.phone) {
            new DialogchangePhone(PersonalActivity.this).show();
        }
    }

    private void showEditNameDialog() {
        // Nickname editing needs a bound device, since onActivityResult reads the saved name back
        // from the device bean.
        if (APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean() == null) {
            Toastor toastor = new Toastor(this);
            toastor.showSingletonToast(getString(R.string.binddevicefirst));
            return;
        }
        Intent intent = new Intent(PersonalActivity.this, SetNickNameActivity.class);
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
        // Position 2 (cancel) and any other value fall to default; the sheet is dismissed in every
        // case.
        switch (position) {
            case 0:
                //照相机
                openCameraNew();
                break;
            case 1:
                openGallerySingleNew();
                break;
            default:
                break;
        }
        dialog.dismiss();
    }

    private void openCameraNew() {
        // Without the permission it is asked for; onRequestPermissionsResult comes back here once granted
        if (!requestPermission(Manifest.permission.CAMERA)) {
            return;
        } else {
            // The camera path skips cropping: the first captured item's available path is shown
            // and uploaded as it is, and a cancel changes nothing.
            PictureSelectorHelper.openCamera(this, new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    GlideUtils.loadRoundImageView(PersonalActivity.this, result.get(0).getAvailablePath(), mViewDataBinding.headIv);
                    mLogic.updateHeadPic(PersonalActivity.this, result.get(0).getAvailablePath());
                }

                @Override
                public void onCancel() {
                }
            });

        }
    }

    private void openGallerySingleNew() {
        // The request allows images and videos; the result comes back through the pickMedia
        // callback registered in createViewBinding.
        pickMedia.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE)
                .build());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                // Reads the Serializable userType extra and applies the same first-letter
                // capitalisation as at startup.
                UserType userType = (UserType) data.getExtras().getSerializable("userType");
                mViewDataBinding.shenfen.setText(userType.getKey().substring(0, 1).toUpperCase() + userType.getKey().substring(1));
            } else if (requestCode == 1001) {
                // The nickname label is refreshed from the persisted device bean, not from the
                // returned intent.
                mViewDataBinding.nicknameTx.setText(APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getMidName());
            }
        }
    }

    /**
     * Returns true only when every permission is already granted. Otherwise it asks with request
     * code 114; ActivityCompat.requestPermissions returns at once, so the recheck reports the
     * state before the user answers.
     */
    public boolean requestPermission(String... permissions) {
        if (checkPremission(permissions)) {
            return true;
        } else {
            ActivityCompat.requestPermissions(this, permissions, 114);
            return checkPremission(permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 114 and the first grant result are checked, which fits the single CAMERA
        // request; on grant openCameraNew runs again and now passes its check.
        if (requestCode == 114) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCameraNew();
            } else {
                Toast.makeText(this, "no permission of camera", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Asks PackageManager about this app's own package and returns false if any permission is
     * denied; with no permissions passed it returns true.
     */
    public boolean checkPremission(String... permissions) {
        PackageManager pm = getPackageManager();
        boolean hasPermission = true;
        for (String permission : permissions) {
            int result = pm.checkPermission(permission, getPackageName());
            if (result == PackageManager.PERMISSION_DENIED) {
                hasPermission = false;
            }
        }
        return hasPermission;
    }
}
