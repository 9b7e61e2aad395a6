/*
 * Shows a pull-to-refresh device list that MyNewDeviceLogic builds, and lets the user add devices
 * by scanning a QR code. The toolbar action and the bind button both lead to startCaptureActivity,
 * which checks the network and opens CaptureActivity. onActivityResult reads the scan result and
 * turns it into a mid. That mid is checked against mLogic.devicelist so an already bound device is
 * not added twice, and then AddDeviceActivity is opened. When that screen returns RESULT_OK the
 * list refreshes; item taps and long presses are handed to mLogic.
 */
package com.callatro.ilife.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import cn.nineox.xframework.base.adapter.databinding.BaseItemPresenter;
import cn.nineox.xframework.base.adapter.databinding.recyclerview.BaseBindingAdapter;
import cn.nineox.xframework.core.weiget.TitleBar;

import com.callatro.ilife.R;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.common.basic.BasicActivity;
import com.callatro.ilife.databinding.FragmentMydeviceBinding;
import com.callatro.ilife.logic.MyNewDeviceLogic;
import com.callatro.ilife.logic.bean.DeviceBean;
import com.callatro.ilife.logic.bean.Eventdevice;
import com.callatro.ilife.utils.DialogUtil;
import com.callatro.ilife.utils.LogUtil;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.yanzhenjie.nohttp.tools.NetUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDeviceActivity extends BasicActivity<FragmentMydeviceBinding> implements BaseItemPresenter<DeviceBean> {
    private BaseBindingAdapter mAdapter;
    private MyNewDeviceLogic mLogic;
    private List<DeviceBean> mDatas;
    private BaseBindingAdapter adapter;
    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell a scan result
     * apart from an add-device result.
     */
    public static final int REQUEST_CODE = 10000;
    public static final int ADD_DEVICE_REQUEST_CODE = 10001;
    private ScanSort2 scanSort;

    @Override
    protected void createViewBinding() {
        // The listener field is set by its initializer while the activity is being constructed, so
        // it is already non-null when handed to ScanSort2 here.
        scanSort = new ScanSort2(this, listener);
        mLogic = new MyNewDeviceLogic(this, mViewDataBinding);
        mViewDataBinding.toolbarLayout.titleBar.setTitle(getString(R.string.mydevice));
        mViewDataBinding.toolbarLayout.titleBar.addAction(new TitleBar.Action() {
            @Override
            public String getText() {
                return getString(R.string.added);
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public void performAction(View view) {
                // Scanning starts only if the camera permission is already granted; otherwise the
                // system prompt is shown and the user has to tap again once it is granted.
                if (requestPermission(Manifest.permission.CAMERA)) {
                    startCaptureActivity();
                }
            }
        });

        mViewDataBinding.toolbarLayout.titleBar.setLeftImageResource(R.drawable.ic_back);
        mViewDataBinding.toolbarLayout.titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mViewDataBinding.setClickListener(this);

        adapter = mLogic.initRecyclerView();
        adapter.setItemPresenter(this);
        // Starts loading the list as soon as the screen is built, and again whenever an add
        // succeeds.
        mViewDataBinding.refreshLayout.autoRefresh();


        //实例化的时候给他赋值语言
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.header_pulling);
        // These are static fields, so the localized strings apply to every ClassicsHeader that
        // reads them, not only to this screen.
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.header_refreshing);
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.header_loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.header_release);
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.header_finish);
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.header_failed);
        ClassicsHeader.REFRESH_HEADER_UPDATE = getString(R.string.header_update);
    }

    private void startCaptureActivity() {
        // Without a network the scan is not started at all, since the scanned device would then be
        // added online.
        if (!NetUtils.isNetworkAvailable()) {
            DialogUtil.showNetNoAvailableDialog(MyDeviceActivity.this);
            return;
        }
        startActivityForResult(new Intent(MyDeviceActivity.this, CaptureActivity.class), REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every branch below needs non-null data with extras; a cancelled scan with no data is
        // silently ignored.
        if (requestCode == REQUEST_CODE) {
            //处理扫描结果
            if (data != null) {

                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type: 1 = success, 2 = failed
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    // substring(5) drops the first five characters, the length of the prefix, so
                    // "czbb:ABC" yields mid "ABC".
                    if (result.contains("czbb:")) {
                        String mid = result.substring(5);
                        // With a null or empty device list there is nothing to compare against, so
                        // the mid goes straight to the add screen.
                        if (mLogic.devicelist != null && mLogic.devicelist.size() > 0) {
                            for (DeviceBean bean : mLogic.devicelist) {
                                // A match shows the device's name and returns before
                                // startAddDeviceActivity, which blocks a duplicate bind.
                                if (mid.equals(bean.getMid())) {
                                    Toast.makeText(this, getResources().getString(R.string.devicehasbind) + " " + bean.getMidName(), Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            startAddDeviceActivity(mid);
                        } else {
                            startAddDeviceActivity(mid);
                        }
                    } else if (result.contains("1001-1001-1001")) {
                        if (mLogic.devicelist != null && mLogic.devicelist.size() > 0) {
                            for (DeviceBean bean : mLogic.devicelist) {
                                if (result.equals(bean.getMid())) {
                                    Toast.makeText(this, getResources().getString(R.string.devicehasbind) + bean.getMidName(), Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            startAddDeviceActivity(result);
                        } else {
                            startAddDeviceActivity(result);
                        }
                    } else {
                        LogUtil.debug("解析二维码失败" + result);
                        Toast.makeText(this, getResources().getString(R.string.failederweima), Toast.LENGTH_LONG).show();
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(this, getResources().getString(R.string.failederweima), Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == ADD_DEVICE_REQUEST_CODE) {
            LogUtil.debug("解析二维码 =ADD_DEVICE_REQUEST_CODE");
            // Only a successful add reloads the list; a cancel leaves it as it was.
            if (resultCode == RESULT_OK) {
                LogUtil.debug("解析二维码 = RESULT_OK");
                mViewDataBinding.refreshLayout.autoRefresh();
            }
        }
    }


    private void startAddDeviceActivity(String mid) {
        Intent intent = new Intent(MyDeviceActivity.this, AddDeviceActivity.class);
        // The add screen receives the parsed mid through Const.EXTRA_MID.
        intent.putExtra(Const.EXTRA_MID, mid);
        startActivityForResult(intent, ADD_DEVICE_REQUEST_CODE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mydevice;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Eventdevice event) {

    }

    @Override
    public void onItemClick(DeviceBean bean, int position) {
        // Both calls receive the tapped bean, with equipmentGet made before equipmentSetDefault.
        mLogic.equipmentGet(bean);
        mLogic.equipmentSetDefault(this, bean);
    }

    @Override
    public boolean onItemLongClick(DeviceBean bean, int position) {
        mLogic.showDeleteDialog(bean);
        return false;
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; this method only adds handling for the bind
        // button.
        super.onClick(v);
        if (v.getId() == R.id.bind) {
            startCaptureActivity();
        }
    }

    public boolean requestPermission(String... permissions) {
        // Returns at once when everything is already granted, so no prompt appears.
        if (checkPremission(permissions)) {
            return true;
        }
        ActivityCompat.requestPermissions(this, permissions, 114);
        // requestPermissions does not wait for the user's answer, so this recheck reports the
        // state from before the prompt is answered.
        return checkPremission(permissions);
    }

    /**
     * Reports true only when every given permission is granted; one denied permission makes it
     * false, and an empty list gives true.
     */
    public boolean checkPremission(String... permissions) {
        final PackageManager packageManager = getPackageManager();
        boolean b = true;
        for (String permission : permissions) {
            if (packageManager.checkPermission(permission, getApplication().getPackageName()) == PackageManager.PERMISSION_DENIED) {
                b = false;
            }
        }
        return b;
    }

    /**
     * Callbacks ScanSort2 calls back into; each one starts its action and then dismisses scanSort.
     */
    listener listener = new listener() {
        @Override
        public void scan() {
            startCaptureActivity();
            scanSort.dismiss();
        }

        @Override
        public void wifi() {
            // Unlike scanning, the Wi-Fi screen is started without a network check and without
            // waiting for a result.
            startActivity(new Intent(MyDeviceActivity.this, WifiActivity.class));
            scanSort.dismiss();
        }
    };

    public interface listener {
        void scan();

        void wifi();
    }
}
