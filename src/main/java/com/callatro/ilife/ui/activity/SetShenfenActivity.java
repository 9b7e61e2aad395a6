/*
 * Screen for choosing an identity for the bound device. It requires a logged-in device bean with a
 * non-empty mid, fetches the selectable user types for that mid through SetShenfenogic, and saves
 * through the same logic object. Without a bound device it shows a toast and closes at once.
 */
package com.callatro.ilife.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.nineox.xframework.core.common.assist.Toastor;

import com.callatro.ilife.R;
import com.callatro.ilife.common.basic.BasicActivity;
import com.callatro.ilife.databinding.ActivitySetShenfenBinding;
import com.callatro.ilife.logic.SetShenfenogic;
import com.callatro.ilife.logic.bean.DeviceBean;
import com.callatro.ilife.logic.persistent.APPDataPersistent;

public class SetShenfenActivity extends BasicActivity<ActivitySetShenfenBinding> {

    private SetShenfenogic mLogic;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_shenfen;
    }

    @Override
    protected void createViewBinding() {
        mViewDataBinding.setClickListener(this);
        mLogic = new SetShenfenogic(this, mViewDataBinding);


        // getLoginInfoBean() is expected to be non-null here; only the device bean and its mid are
        // checked.
        DeviceBean deviceBean = APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean();
        // A missing device bean and an empty mid both count as unbound, and finish plus return
        // skip the user-type request and the click setup.
        if(deviceBean==null || TextUtils.isEmpty(deviceBean.getMid())){
            new Toastor(this).showSingletonToast(getString(R.string.binddevicefirst));
            finish();
            return;
        }else{
        mLogic.getUserTypes(deviceBean==null?"":deviceBean.getMid());

        // Tapping the root view closes the screen, as does touching outside the window.
        mViewDataBinding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setFinishOnTouchOutside(true);
    }}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // add_device saves and close finishes; the root id branch does nothing.
        if (i == R.id.add_device) {
            mLogic.save();
        } else if (i == R.id.root) {

        } else if (i == R.id.close) {
            finish();
        }
    }
}
