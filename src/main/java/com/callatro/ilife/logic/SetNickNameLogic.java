/*
 * Checks the name typed into the edit field and sends it, with the device's mid and the login
 * token, to UPDATE_MID_NAME. Only after the server accepts it does the code rename the stored
 * current device, save the login and post UserChangeEvent, then close the screen with RESULT_OK.
 */
package com.callatro.ilife.logic;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.nineox.xframework.core.common.http.ResponseListener;
import cn.nineox.xframework.core.common.http.Result;
import cn.nineox.xframework.core.common.http.StringReqeust;

import com.callatro.ilife.R;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.databinding.ActivitySetNameBinding;
import com.callatro.ilife.logic.bean.DeviceBean;
import com.callatro.ilife.logic.bean.UserChangeEvent;
import com.callatro.ilife.logic.persistent.APPDataPersistent;

import org.greenrobot.eventbus.EventBus;

/**
 * Renames the bound device (midName). The caller makes sure a device is bound.
 */
public class SetNickNameLogic extends BasicLogic<ActivitySetNameBinding> {

    public SetNickNameLogic(Activity activity, ActivitySetNameBinding dataBinding) {
        super(activity, dataBinding);
    }

    public void save() {
        // The name is trimmed first, so a name of only spaces counts as empty and is refused
        // without a request.
        final String name = mDataBinding.edit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(mActivity, mActivity.getString(R.string.devicenamenull), Toast.LENGTH_SHORT).show();
            return;
        }
        // Read once before sending. The callback renames this object, even if another device
        // became current in the meantime.
        final DeviceBean device = APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean();
        StringReqeust request = new StringReqeust(Const.UPDATE_MID_NAME);
        request.add("mid", device.getMid());
        request.add("midName", name);
        request.addHeader("token", APPDataPersistent.getInstance().getLoginInfoBean().getToken());
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                device.setMidName(name);
                APPDataPersistent.getInstance().saveLoginInfoBean();
                EventBus.getDefault().post(new UserChangeEvent());
                Toast.makeText(mActivity, mActivity.getString(R.string.changesuccess), Toast.LENGTH_SHORT).show();
                // RESULT_OK tells the calling screen the name changed. A failure keeps this screen
                // open with the error text and changes nothing locally.
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
            }

            @Override
            public void onFailed(int what, String error) {
                Toast.makeText(mActivity, mActivity.getString(R.string.changefail) + " " + error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
