package com.callatro.ilife.ui.activity;

import android.view.View;

import com.callatro.ilife.R;
import com.callatro.ilife.common.basic.BasicActivity;
import com.callatro.ilife.databinding.ActivityShareBinding;
import com.callatro.ilife.logic.persistent.APPDataPersistent;

/**
 * Invite family: shows the bound device's code "czbb:" + mid as a QR code. Another family
 * member scans it in MyDeviceActivity to bind the same robot.
 */
public class ShareActivity extends BasicActivity<ActivityShareBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void createViewBinding() {
        mViewDataBinding.toolbarLayout.titleBar.setTitle(getString(R.string.invitecall));
        mViewDataBinding.toolbarLayout.titleBar.setLeftImageResource(R.drawable.ic_back);
        mViewDataBinding.toolbarLayout.titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String mid = APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getMid();
        mViewDataBinding.erweima.setImageBitmap(
                WifiActivity.createQRImage("czbb:" + mid, getResources().getDisplayMetrics().widthPixels * 2 / 3));
    }
}
