/*
 * Shows the bound device's name, icon, battery level and online state, and routes taps on its
 * controls to other screens or to call and monitor actions. Device data is read from the login
 * info held by APPDataPersistent and refreshed through EventBus events, which this fragment
 * receives between createViewBinding and onDestroyView. On resume, and when shown again after
 * being hidden, it asks Main2Logic for the device list and asks NettyManager for device status and
 * command 121001. A Handler uploads download info one second after resume and then every five
 * minutes while a device is bound. Most taps go through one gate: network available, then a
 * non-empty mobile (else updateuser), then a bound device with a non-empty mid (else
 * MyDeviceActivity).
 */
package com.callatro.ilife.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.nineox.xframework.core.common.assist.Toastor;

import com.callatro.ilife.PluginAPP;
import com.callatro.ilife.R;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.common.basic.BasicFragment;
import com.callatro.ilife.databinding.FragmentMain2Binding;
import com.callatro.ilife.logic.Main2Logic;
import com.callatro.ilife.logic.bean.Eventdevice;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.bean.TokenLoginEvent;
import com.callatro.ilife.logic.bean.UserChangeEvent;
import com.callatro.ilife.logic.bean.batteryEvent;
import com.callatro.ilife.logic.bean.onlineEvent;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.netty.NettyManager;
import com.callatro.ilife.netty.SharedPreferencesUtils;
import com.callatro.ilife.ui.activity.MonitorControlActivity;
import com.callatro.ilife.ui.activity.MyDeviceActivity;
import com.callatro.ilife.ui.activity.ParentcontrolActivity;
import com.callatro.ilife.ui.activity.PushActivity;
import com.callatro.ilife.ui.activity.RzhiActivity;
import com.callatro.ilife.ui.activity.mychatActivity;
import com.callatro.ilife.utils.DialogUtil;
import com.callatro.ilife.utils.GlideUtils;
import com.callatro.ilife.utils.LogUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yanzhenjie.nohttp.tools.NetUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Main2Fragment extends BasicFragment<FragmentMain2Binding> implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in createViewBinding. Every click, refresh and timer path calls it, so they rely on
     * the binding step having run first.
     */
    private Main2Logic mLogic;




    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main2;
    }

    @Override
    protected void createViewBinding() {
        // Registration here is paired with unregister in onDestroyView, so the subscriber methods
        // below only touch views between these two points. EventBus throws if the same subscriber
        // is registered twice, which makes that pairing necessary.
        EventBus.getDefault().register(this);

        mLogic = new Main2Logic(this, mViewDataBinding);
        // With no bound device the name shows a placeholder and the head image keeps whatever the
        // layout gives it.
        if (APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean() != null) {
            mViewDataBinding.nameTx.setText(APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getMidName());
            // The same drawable is passed for both fallback image arguments.
            GlideUtils.loadRoundImageView(_mActivity, APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getIcon(), mViewDataBinding.headIv, R.drawable.touxiangx, R.drawable.touxiangx);

        }else
            mViewDataBinding.nameTx.setText("Device: Not available");
        LogUtil.debug("main2fragment createViewBinding");

        mViewDataBinding.setClickListener(this);
        mViewDataBinding.swp.setOnRefreshListener(this);


    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug("main2fragment onResume");

        // only whether a device is bound is logged; the login info holds credentials
        LogUtil.debug("打印 json " + (APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean() != null));

        // Clears the in-call flag on every resume, so the videocall and monitor taps are not left
        // blocked by a call that ended on another screen.
        NettyManager.getmInstance().isInCall=false;
        // The fragment is already registered, so this post also reaches its own UserChangeEvent
        // handler, which refreshes the name and icon from the stored login info.
        EventBus.getDefault().post(new UserChangeEvent());
        NettyManager.getmInstance().getDeviceStatus();
        //拉取设备列表
        mLogic.equipmentList();
        // The upload runs only with a bound device, which is the same condition the timer tick
        // checks.
        if (APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean() != null)
            mLogic.uploadDownloadinfo(System.currentTimeMillis(), Const.URL_NEWBAOBAORZ);
        // Dropping any pending tick restarts the timer, so the first timed upload comes one second
        // after the latest resume. Each tick then re-arms itself.
        mhandler.removeMessages(0);
        mhandler.sendEmptyMessageDelayed(0, 1000);
        //主动上报信息
        NettyManager.getmInstance().demandCMD(121001);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        LogUtil.debug("main2fragment onHiddenChanged " + hidden);
        if (!hidden) {
            //拉取设备列表
            mLogic.equipmentList();
            NettyManager.getmInstance().getDeviceStatus();
            //主动上报信息
            NettyManager.getmInstance().demandCMD(121001);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.debug("main2fragment onStart");
    }


    @Override
    public void onClick(View v) {
        // Each case either opens a screen or starts an action. The device-dependent cases check
        // that the device bean exists and its mid is non-empty before calling anything that needs
        // the device.
        switch (v.getId()) {
            case R.id.head_iv:
            case R.id.name_tx:
                startActivity(new Intent(_mActivity, MyDeviceActivity.class));
                break;
            case R.id.parentclick:
                // Gate order: with no network only the dialog shows. With an empty mobile,
                // updateuser runs instead of navigation. Without a usable device the user is sent
                // to MyDeviceActivity.
                if (!NetUtils.isNetworkAvailable()) {
                    DialogUtil.showNetNoAvailableDialog(getActivity());
                } else {
                    if (TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getMobile())) {
                        mLogic.updateuser();
                    } else {
                        if (APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean() != null && !TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getMid())) {


                            startActivity(new Intent(_mActivity, ParentcontrolActivity.class));
                        } else {
                            startActivity(new Intent(_mActivity, MyDeviceActivity.class));
                        }
                    }

                }
                break;
            // This case skips the network and mobile checks and tests only for a bound device. It
            // requests fresh device status before opening PushActivity.
            case R.id.bomBtnTiny:
                if (APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean() != null && !TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getMid())) {
                    NettyManager.getmInstance().getDeviceStatus();
                    startActivity(new Intent(_mActivity, PushActivity.class));
                } else {
                    startActivity(new Intent(_mActivity, MyDeviceActivity.class));
                }
                break;
            case R.id.videocall:


                // requestPermission re-checks immediately after asking the system, and the system
                // answers asynchronously. So a tap made before both permissions are granted ends
                // at this toast, and the call starts only on a later tap.
                if (!requestPermission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                    Toast.makeText(_mActivity, "no permission of microphone and camera", Toast.LENGTH_SHORT).show();
                } else {
                    // A call already in progress makes the tap a no-op, logged only. The network
                    // and account checks are not reached.
                    if (NettyManager.getmInstance().isInCall) {
                        LogUtil.debug("is in call return");
                    } else {
                        if (!NetUtils.isNetworkAvailable()) {
                            DialogUtil.showNetNoAvailableDialog(getActivity());
                        } else {
                            if (TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getMobile())) {

                                mLogic.updateuser();

                            } else {
                                if (APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean() != null && !TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getMid())) {


                                    mLogic.statrtVideoCall();
                                } else {
                                    startActivity(new Intent(_mActivity, MyDeviceActivity.class));
                                }
                            }

                        }
                    }
                }

                break;
            case R.id.huiben:
                break;
            // Both this case and rzlayout open RzhiActivity through the same gate.
            case R.id.loademore:
                if (!NetUtils.isNetworkAvailable()) {
                    DialogUtil.showNetNoAvailableDialog(getActivity());
                } else {
                    if (TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getMobile())) {

                        mLogic.updateuser();

                    } else {
                        if (APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean() != null && !TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getMid())) {


                            startActivity(new Intent(_mActivity, RzhiActivity.class));
                        } else {
                            startActivity(new Intent(_mActivity, MyDeviceActivity.class));
                        }
                    }

                }
                break;
            case R.id.rzlayout:
                if (!NetUtils.isNetworkAvailable()) {
                    DialogUtil.showNetNoAvailableDialog(getActivity());
                } else {
                    if (TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getMobile())) {

                        mLogic.updateuser();

                    } else {
                        if (APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean() != null && !TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getMid())) {


                            startActivity(new Intent(_mActivity, RzhiActivity.class));
                        } else {
                            startActivity(new Intent(_mActivity, MyDeviceActivity.class));
                        }
                    }

                }
                break;
            // The baobao control opens the chat record screen through startChatRecord. It does not
            // launch an external app.
            case R.id.baobao:
                if (!NetUtils.isNetworkAvailable()) {
                    DialogUtil.showNetNoAvailableDialog(getActivity());
                } else {
                    if (TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getMobile())) {

                        mLogic.updateuser();

                    } else {
                        if (APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean() != null && !TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getMid())) {

                            startChatRecord();
                        } else {
                            startActivity(new Intent(_mActivity, MyDeviceActivity.class));
                        }
                    }

                }
                break;
            case R.id.mine:
                break;
            case R.id.monitor:
                // Unlike videocall, monitoring checks no permissions here. It checks only the
                // in-call flag before the usual gate and then hands off to statrtMonitor.
                if (NettyManager.getmInstance().isInCall) {
                    LogUtil.debug("is in call return");
                } else {
                    if (!NetUtils.isNetworkAvailable()) {
                        DialogUtil.showNetNoAvailableDialog(getActivity());
                    } else {
                        if (TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getMobile())) {

                            mLogic.updateuser();

                        } else {
                            if (APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean() != null && !TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getMid())) {


                                mLogic.statrtMonitor();
                            } else {
                                startActivity(new Intent(_mActivity, MyDeviceActivity.class));
                            }
                        }

                    }
                }


                break;
            // The same gate as parentclick, ending in MonitorControlActivity.
            case R.id.layoutmonitor:
                if (!NetUtils.isNetworkAvailable()) {
                    DialogUtil.showNetNoAvailableDialog(getActivity());
                } else {
                    if (TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getMobile())) {

                        mLogic.updateuser();

                    } else {
                        if (APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean() != null && !TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getMid())) {


                            startActivity(new Intent(_mActivity, MonitorControlActivity.class));
                        } else {
                            startActivity(new Intent(_mActivity, MyDeviceActivity.class));
                        }
                    }

                }


                break;
        }
    }


    private void startChatRecord() {
       // The activity is started from the host activity with an empty extras bundle.
       Intent myIntent = new Intent(_mActivity, mychatActivity.class);
        Bundle bundle = new Bundle();
        myIntent.putExtras(bundle);
        _mActivity.startActivity(myIntent);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only reports a missing network. When the network is available, a list item tap does
        // nothing.
        if (!NetUtils.isNetworkAvailable()) {
            DialogUtil.showNetNoAvailableDialog(getActivity());
        }
    }


    private void startBaoBao() {
        try {
            Intent intent = new Intent();
            PackageManager packageManager = _mActivity.getPackageManager();
            // When the package is not installed, starting the returned intent fails, and the catch
            // shows the download prompt instead.
            intent = packageManager.getLaunchIntentForPackage("com.kunpeng.babyting");
            _mActivity.startActivity(intent);
        } catch (Exception e) {
            showDownloadDialog();

        }
    }

    private void showDownloadDialog() {
        // While a download is in progress, only a toast is shown, so confirming the dialog cannot
        // start a second babyApkGet.
        if (mLogic.isDownloading()) {
            new Toastor(_mActivity).showToast("宝宝听听正在下载.");
        } else {
            new QMUIDialog.MessageDialogBuilder(getActivity())
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage("宝宝听听未安装,是否要下载并安装？")
                    .addAction("取消", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    })
                    .addAction("确定", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            // The dialog is dismissed before the download starts, so the dialog
                            // does not stay on screen during it.
                            mLogic.babyApkGet(_mActivity);
                        }
                    })
                    .show();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Eventdevice eventdevice) {

    }

    // refreshes the download info every five minutes
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick uploads only if a device is bound at that moment. Unbinding stops the
            // uploads, but the timer keeps ticking.
            super.handleMessage(msg);

            if (APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean() != null)
                mLogic.uploadDownloadinfo(System.currentTimeMillis(), Const.URL_NEWBAOBAORZ);
            LogUtil.TEST("formatToStandard mhandler");
            // The tick re-arms itself with what 0 at 5 * 60 * 1000 = 300000 ms. The chain stops
            // only when onDestroyView clears this handler.
            mhandler.removeMessages(0);
            mhandler.sendEmptyMessageDelayed(0, 5 * 60 * 1000);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(batteryEvent event) {
        // The battery row becomes visible on the first battery event. Only a UserChangeEvent with
        // no usable device name hides it again. For example, a battery value of 85 shows as "85%".
        mViewDataBinding.batterylayout.setVisibility(View.VISIBLE);
        mViewDataBinding.batterytv.setText(event.getBattery() + "%");

    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserChangeEvent event) {
        LogUtil.debug("main2fragment onMessageEvent");

        NewLoginInfoBean bean = APPDataPersistent.getInstance().getLoginInfoBean();
            if (bean.getDeviceBean() != null && bean.getDeviceBean().getMidName() != null) {
                mViewDataBinding.nameTx.setText(bean.getDeviceBean().getMidName());
            } else {
                mViewDataBinding.nameTx.setText("Device: Not available");
                mViewDataBinding.batterylayout.setVisibility(View.GONE);
                mViewDataBinding.textOnline.setText(getString(R.string.notonline));
                mViewDataBinding.noData.setVisibility(View.VISIBLE);
                mViewDataBinding.recyclerView.setVisibility(View.GONE);
            }

            if (bean.getDeviceBean() != null && bean.getDeviceBean().getIcon() != null) {
                GlideUtils.loadRoundImageView(_mActivity, bean.getDeviceBean().getIcon(), mViewDataBinding.headIv, R.drawable.touxiangx, R.drawable.touxiangx);
            }

        }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(onlineEvent event) {
        // The event carries no state here; the label is rebuilt from the stored flag.
        freshOnline();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TokenLoginEvent event) {
        // After a token login, the device list and status are reloaded. Command 121001 and the
        // upload are not re-sent on this path.
        mLogic.equipmentList();
        NettyManager.getmInstance().getDeviceStatus();
    }


    private void freshOnline() {
        // Reads the stored "IsOnline" value with default "OLE_OFFLINE". Any value containing the
        // exact uppercase "ON" counts as online. The default contains no "ON", so nothing stored
        // shows not online.
        if (((String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "OLE_OFFLINE")).contains("ON")) {
            mViewDataBinding.textOnline.setText(getString(R.string.online));
        } else {
            mViewDataBinding.textOnline.setText(getString(R.string.notonline));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing all callbacks and messages removes both the pending timer tick and any swipe
        // re-enable Runnable from onRefresh, so neither runs against a destroyed view.
        EventBus.getDefault().unregister(this);
        mhandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRefresh() {
        LogUtil.debug("main2fragment onRefresh");
        // Swipe is disabled for 1500 ms so repeated pulls cannot fire uploads back to back. The
        // re-enable runs on mhandler, so onDestroyView can cancel it.
        mViewDataBinding.swp.setEnabled(false);
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewDataBinding.swp.setEnabled(true);
            }
        }, 1500);
        if (APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean() != null)
            mLogic.uploadDownloadinfo(System.currentTimeMillis(), Const.URL_NEWBAOBAORZ);

        // The spinner is stopped right away. It does not wait for the upload to finish.
        mViewDataBinding.swp.setRefreshing(false);
    }


    public boolean requestPermission(String... permissions) {
        if (checkPremission(permissions)) {
            return true;
        } else {
            // 114 is passed to the system as the request code.
            ActivityCompat.requestPermissions(_mActivity, permissions, 114);
            return checkPremission(permissions);
        }

    }

    /**
     * Returns false if any one permission is denied, and true for an empty argument list. Each
     * permission is checked against this app's own package name through PackageManager.
     */
    public boolean checkPremission(String... premissions) {
        PackageManager pm = _mActivity.getPackageManager();
        boolean b = true;
        for (String premission : premissions) {
            int permission = pm.checkPermission(premission, _mActivity.getPackageName());
            if (permission == PackageManager.PERMISSION_DENIED) {
                b = false;
            }
        }
        return b;
    }
}
