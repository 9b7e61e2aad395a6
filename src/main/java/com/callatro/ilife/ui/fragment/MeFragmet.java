/*
 * Builds the account screen. On view creation it sets up MeLogic and the click listener,
 * subscribes to EventBus, and fills the header name, avatar and app version from the persisted
 * login's device bean. Clicks open the profile, device, favourites, history, invite,
 * parental-control, feedback and cancellation screens. Most of these first require network, and
 * the device-scoped ones send the user to MyDeviceActivity when no device id is stored. A
 * UserChangeEvent refreshes the header, and the EventBus subscription made at creation ends in
 * onDestroy.
 */
package com.callatro.ilife.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.nineox.xframework.core.common.assist.Toastor;
import cn.nineox.xframework.core.common.utils.PackageUtil;

import com.callatro.ilife.R;
import com.callatro.ilife.common.basic.BasicFragment;
import com.callatro.ilife.databinding.FragmentMeBinding;
import com.callatro.ilife.logic.MeLogic;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.bean.UserChangeEvent;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.netty.NettyManager;
import com.callatro.ilife.ui.activity.AdvicebackActivity;
import com.callatro.ilife.ui.activity.CancelAccountActivity;
import com.callatro.ilife.ui.activity.FavouriteListActivity;
import com.callatro.ilife.ui.activity.MyDeviceActivity;
import com.callatro.ilife.ui.activity.ParentcontrolActivity;
import com.callatro.ilife.ui.activity.PersonalActivity;
import com.callatro.ilife.ui.activity.RecentListActivity;
import com.callatro.ilife.ui.activity.ShareActivity;
import com.callatro.ilife.ui.dialog.Dialogcommit;
import com.callatro.ilife.utils.DialogUtil;
import com.callatro.ilife.utils.GlideUtils;
import com.callatro.ilife.utils.LogUtil;
import com.yanzhenjie.nohttp.tools.NetUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public class MeFragmet extends BasicFragment<FragmentMeBinding> {
    /**
     * Built in createViewBinding from this fragment and its binding, so it is null until the view
     * binding is created.
     */
    private MeLogic mLogic;

    @Override
    protected void createViewBinding() {
        mLogic = new MeLogic(this, mViewDataBinding);
        // The binding routes every clickable view in the layout to onClick below.
        mViewDataBinding.setClickListener(this);
        // Pairs with the unregister in onDestroy; without this registration onMessageEvent is
        // never delivered.
        EventBus.getDefault().register(this);
        // With no bound device the header shows a fixed placeholder, and the avatar keeps whatever
        // the layout sets.
        if (APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean() != null) {
            mViewDataBinding.nameTx.setText(APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getMidName());
            // The same drawable serves as both the placeholder and the error image, so a failed
            // load looks like no avatar.
            GlideUtils.loadRoundImageView(_mActivity, APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getIcon(), mViewDataBinding.usrIv, R.drawable.touxiangx, R.drawable.touxiangx);
        } else {
            mViewDataBinding.nameTx.setText("Not available");
        }
        // The version label comes from the installed package, not from the login data.
        mViewDataBinding.version.setText(PackageUtil.getAppVersionName(_mActivity));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void onClick(View v) {
        // A single handler dispatches on view id, so any id not matched below does nothing.
        int id = v.getId();
        // Account cancellation opens without the network check that every other entry performs.
        if (id == R.id.tvCancellationAgreement) {
            startActivity(new Intent(requireContext(), CancelAccountActivity.class));
        } else if (id == R.id.head) {//个人信息
            // Profile and device screens need only connectivity; when offline, a dialog replaces
            // navigation.
            if (!NetUtils.isNetworkAvailable()) {
                DialogUtil.showNetNoAvailableDialog(getActivity());
            } else {
                startActivity(new Intent(_mActivity, PersonalActivity.class));
            }
        } else if (id == R.id.shebei) {//我的设备
            if (!NetUtils.isNetworkAvailable()) {
                DialogUtil.showNetNoAvailableDialog(getActivity());
            } else {
                startActivity(new Intent(_mActivity, MyDeviceActivity.class));
            }
        } else if (id == R.id.myfavour) {//我的收藏
            if (!NetUtils.isNetworkAvailable()) {
                DialogUtil.showNetNoAvailableDialog(_mActivity);
            } else {
                // Device-scoped screens also need a stored device bean with a non-empty mid. If
                // the bean is null or mid is empty, the user lands on MyDeviceActivity instead of
                // the requested screen.
                if (APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean() != null && !TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getMid())) {
                    startActivity(new Intent(_mActivity, FavouriteListActivity.class));
                } else {
                    startActivity(new Intent(_mActivity, MyDeviceActivity.class));
                }
            }
        } else if (id == R.id.playhistory) {//最近播放
            if (!NetUtils.isNetworkAvailable()) {
                DialogUtil.showNetNoAvailableDialog(_mActivity);
            } else {
                // Same device guard as favourites, with the same MyDeviceActivity fallback.
                if (APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean() != null && !TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getMid())) {
                    startActivity(new Intent(_mActivity, RecentListActivity.class));
                } else {
                    startActivity(new Intent(_mActivity, MyDeviceActivity.class));
                }
            }
        } else if (id == R.id.yaoqing) {//邀请
            if (!NetUtils.isNetworkAvailable()) {
                DialogUtil.showNetNoAvailableDialog(_mActivity);
            } else {
                // Same device guard; inviting requires a stored device with a mid.
                if (APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean() != null && !TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getMid())) {
                    startActivity(new Intent(_mActivity, ShareActivity.class));
                } else {
                    startActivity(new Intent(_mActivity, MyDeviceActivity.class));
                }
            }
        } else if (id == R.id.jiazhang) {//家长控制
            if (!NetUtils.isNetworkAvailable()) {
                DialogUtil.showNetNoAvailableDialog(_mActivity);
            } else {
                if (APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean() != null && !TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getMid())) {
                    startActivity(new Intent(_mActivity, ParentcontrolActivity.class));
                } else {
                    startActivity(new Intent(_mActivity, MyDeviceActivity.class));
                }
            }
        } else if (id == R.id.fankui_layout) {//意见反馈
            if (!NetUtils.isNetworkAvailable()) {
                DialogUtil.showNetNoAvailableDialog(_mActivity);
            } else {
                if (APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean() != null && !TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getMid())) {
                    startActivity(new Intent(_mActivity, AdvicebackActivity.class));
                } else {
                    startActivity(new Intent(_mActivity, MyDeviceActivity.class));
                }
            }
        } else if (id == R.id.logout_btn) {
            // Sign-out runs only from the confirm dialog's callback; pressing the button alone
            // just shows the dialog.
            Dialogcommit dialogcommit = new Dialogcommit(_mActivity);
            dialogcommit.setRvItemOnclickListener(new Dialogcommit.ItemOnclickListener() {
                @Override
                public void itemOnclick(int position) {
                    // The position argument is not read. Logout through the Netty connection runs
                    // first, then the toast, then the hosting activity is finished.
                    NettyManager.getmInstance().Logout();
                    new Toastor(_mActivity).showSingletonToast("Signed out successfully");
                    _mActivity.finish();
                }
            });
            dialogcommit.show();
        }
    }

    /**
     * Delivered on the main thread, so the views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserChangeEvent event) {
        LogUtil.debug("Mefragment1 onMessageEvent");
        // An empty or null event name falls back to the same placeholder used at creation.
        if (!TextUtils.isEmpty(event.getName())) {
            mViewDataBinding.nameTx.setText(event.getName());
        } else {
            mViewDataBinding.nameTx.setText("Not available");
        }
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        // When the stored device has an icon, its midName overwrites the name just taken from the
        // event. The event name therefore stays visible only when no device or icon is stored.
        if (loginInfoBean.getDeviceBean() != null && loginInfoBean.getDeviceBean().getIcon() != null) {
            GlideUtils.loadRoundImageView(_mActivity, loginInfoBean.getDeviceBean().getIcon(), mViewDataBinding.usrIv, R.drawable.touxiangx, R.drawable.touxiangx);
            mViewDataBinding.nameTx.setText(APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getMidName());
        }
    }

    /**
     * Unregisters after super so the subscription lasts for the fragment's whole life.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pass-through overrides; hiding or resuming adds no behaviour beyond the base class.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
