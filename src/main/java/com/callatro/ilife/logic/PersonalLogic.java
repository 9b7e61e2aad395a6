/*
 * Uploads a picture as the current device's icon. The whole picture is read into memory and posted
 * with OkHttp through RequestData.OKHttpgetjson. On success the returned address is stored on the
 * device, the login is saved and UserChangeEvent is posted.
 */
package com.callatro.ilife.logic;

import android.app.Activity;
import android.net.Uri;
import android.widget.Toast;

import com.callatro.ilife.R;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.databinding.ActivityPersonalBinding;
import com.callatro.ilife.logic.bean.DeviceBean;
import com.callatro.ilife.logic.bean.UserChangeEvent;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.utils.HttpRequest.RequestData;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Okio;

/**
 * Profile screen: uploads the picture shown for the bound device (its icon).
 */
public class PersonalLogic extends BasicLogic<ActivityPersonalBinding> {

    public PersonalLogic(Activity activity, ActivityPersonalBinding dataBinding) {
        super(activity, dataBinding);
    }

    /**
     * Posts the picture (a file path, or a content:// address from the picture selector) as
     * multipart "file" with the device's mid; the reply's data is the new icon address.
     */
    public void updateHeadPic(final Activity activity, String path) {
        // The device is captured before the upload, so the returned icon goes to the device that
        // was current when the upload began. With no current device, nothing is read or sent.
        final DeviceBean device = APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean();
        if (device == null) {
            Toast.makeText(activity, activity.getString(R.string.binddevicefirst), Toast.LENGTH_SHORT).show();
            return;
        }
        // A content address is parsed as given. Any other string is taken as a file path and
        // wrapped with Uri.fromFile, so both kinds open through the content resolver below.
        Uri uri = path.startsWith("content://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        byte[] picture;
        // Try-with-resources closes the stream. A read error shows the exception text and stops
        // before any request is built.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            picture = Okio.buffer(Okio.source(in)).readByteArray();
        } catch (IOException e) {
            Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
            return;
        }
        // The file part is always named head.jpeg and typed image/jpeg, whatever the picture's
        // real format.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("mid", device.getMid())
                .addFormDataPart("file", "head.jpeg", RequestBody.create(MediaType.parse("image/jpeg"), picture))
                .build();
        Request request = new Request.Builder().url(Const.UPLOAD_HEAD_PIC).post(body)
                .addHeader("token", APPDataPersistent.getInstance().getLoginInfoBean().getToken())
                .build();
        RequestData.OKHttpgetjson(request, new RequestData.CallBackResult() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // optString gives an empty string when the reply has no data field.
                device.setIcon(jsonObject.optString("data"));
                APPDataPersistent.getInstance().saveLoginInfoBean();
                EventBus.getDefault().post(new UserChangeEvent());
                Toast.makeText(activity, activity.getString(R.string.changesuccess), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                Toast.makeText(activity, activity.getString(R.string.changefail) + " " + jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
