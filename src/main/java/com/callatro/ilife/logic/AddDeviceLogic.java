/*
 * Saves which user type a device is bound with. getUserTypes hands a device id to a
 * UserTypeChooser built on the screen's RecyclerView. equipmentSave then posts the chooser's
 * device id and the key of its selected entry to EQUIPMENT_SAVE, with the stored login token as a
 * header. Nothing is sent while no entry is selected.
 */
package com.callatro.ilife.logic;

import android.app.Activity;
import android.widget.Toast;

import cn.nineox.xframework.core.common.http.ResponseListener;
import cn.nineox.xframework.core.common.http.Result;
import cn.nineox.xframework.core.common.http.StringReqeust;

import com.callatro.ilife.R;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.databinding.ActivityAddDeviceBinding;
import com.callatro.ilife.logic.persistent.APPDataPersistent;

/**
 * Binds a scanned device to the user with the identity picked from its list. On success the screen
 * closes with RESULT_OK, which makes MyDeviceActivity reload its list.
 */
public class AddDeviceLogic extends BasicLogic<ActivityAddDeviceBinding> {

    private final UserTypeChooser mChooser;

    public AddDeviceLogic(Activity activity, ActivityAddDeviceBinding dataBinding) {
        super(activity, dataBinding);
        mChooser = new UserTypeChooser(activity, dataBinding.recyclerView);
    }

    public void getUserTypes(String mid) {
        mChooser.load(mid);
    }

    public void equipmentSave() {
        // With no entry selected the user gets a toast and no request is made.
        if (mChooser.selected == null) {
            Toast.makeText(mActivity, mActivity.getString(R.string.deviceuserTpyenull), Toast.LENGTH_SHORT).show();
            return;
        }
        StringReqeust request = new StringReqeust(Const.EQUIPMENT_SAVE);
        // The device id is read back from the chooser rather than passed in.
        request.add("mid", mChooser.mid);
        request.add("userType", mChooser.selected.getKey());
        request.addHeader("token", APPDataPersistent.getInstance().getLoginInfoBean().getToken());
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                Toast.makeText(mActivity, mActivity.getString(R.string.savedeviceinfosuccess), Toast.LENGTH_SHORT).show();
                // RESULT_OK is set before finish so the calling screen receives it.
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
            }

            @Override
            public void onFailed(int what, String error) {
                // The server's error text follows the localized failure message.
                Toast.makeText(mActivity, mActivity.getString(R.string.savedeviceinfofail) + " " + error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
