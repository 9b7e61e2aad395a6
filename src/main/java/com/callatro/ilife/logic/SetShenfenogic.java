/*
 * Wraps a UserTypeChooser built on the screen's recycler view. getUserTypes loads the identities
 * for a mid, and the user taps one. save then sends that mid and the chosen key to EQUIPMENT_SAVE.
 * getUserTypes must run, and a row must be tapped, before save can send anything.
 */
package com.callatro.ilife.logic;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import cn.nineox.xframework.core.common.http.ResponseListener;
import cn.nineox.xframework.core.common.http.Result;
import cn.nineox.xframework.core.common.http.StringReqeust;

import com.callatro.ilife.R;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.databinding.ActivitySetShenfenBinding;
import com.callatro.ilife.logic.bean.UserType;
import com.callatro.ilife.logic.persistent.APPDataPersistent;

/**
 * Changes the user's identity towards the bound device. The chosen UserType is stored in the login
 * and returned to the caller as the Serializable extra "userType".
 */
public class SetShenfenogic extends BasicLogic<ActivitySetShenfenBinding> {

    private final UserTypeChooser mChooser;

    public SetShenfenogic(Activity activity, ActivitySetShenfenBinding dataBinding) {
        super(activity, dataBinding);
        // Built here so the list adapter is attached to the recycler view as soon as this logic
        // exists.
        mChooser = new UserTypeChooser(activity, dataBinding.recyclerView);
    }

    public void getUserTypes(String mid) {
        mChooser.load(mid);
    }

    public void save() {
        final UserType userType = mChooser.selected;
        // This is null both before any tap and right after a reload, because load clears the
        // choice.
        if (userType == null) {
            Toast.makeText(mActivity, mActivity.getString(R.string.deviceuserTpyenull), Toast.LENGTH_SHORT).show();
            return;
        }
        StringReqeust request = new StringReqeust(Const.EQUIPMENT_SAVE);
        request.add("mid", mChooser.mid);
        request.add("userType", userType.getKey());
        request.addHeader("token", APPDataPersistent.getInstance().getLoginInfoBean().getToken());
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                // Written to the stored current device, not to a device looked up by the mid that
                // was sent.
                APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().setUserType(userType);
                APPDataPersistent.getInstance().saveLoginInfoBean();
                Toast.makeText(mActivity, mActivity.getString(R.string.changesuccess), Toast.LENGTH_SHORT).show();
                mActivity.setResult(Activity.RESULT_OK, new Intent().putExtra("userType", userType));
                mActivity.finish();
            }

            @Override
            public void onFailed(int what, String error) {
                // On failure nothing local changes and the screen stays open.
                Toast.makeText(mActivity, mActivity.getString(R.string.changefail) + " " + error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
