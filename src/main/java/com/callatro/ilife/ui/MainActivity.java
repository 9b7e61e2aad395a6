/*
 * Hosts the app's four-tab home screen, where each tab tap in onClick recolors the tab labels and
 * shows one of four root fragments. The two device tabs are gated on network and on a bound
 * device. The activity also attaches MainLogic to the shared NettyManager, requests runtime
 * permissions, and listens on EventBus for login, finish and playback events. Playback events
 * start a floating-window service at most once per foreground stretch, tracked with isForeground
 * and isfirst, which onResume and onPause maintain. The back key is turned into going to the
 * launcher or moving the task to the background, so back does not finish this activity.
 */
package com.callatro.ilife.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import cn.nineox.xframework.core.common.http.AbstractRequest;
import cn.nineox.xframework.core.common.http.DefaultResponseListener;
import cn.nineox.xframework.core.common.http.ResponseListener;

import com.callatro.ilife.R;
import com.callatro.ilife.common.basic.BasicActivity;
import com.callatro.ilife.databinding.ActivityMainBinding;
import com.callatro.ilife.logic.MainLogic;
import com.callatro.ilife.logic.bean.LoginEvent;
import com.callatro.ilife.logic.bean.MessageEvent;
import com.callatro.ilife.logic.bean.PlayStatusEvent;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.netty.NettyManager;
import com.callatro.ilife.netty.SharedPreferencesUtils;
import com.callatro.ilife.ui.activity.FloatingService;
import com.callatro.ilife.ui.activity.MyDeviceActivity;
import com.callatro.ilife.ui.fragment.Main2Fragment;
import com.callatro.ilife.ui.fragment.MeFragmet;
import com.callatro.ilife.ui.fragment.MusicPushFragment;
import com.callatro.ilife.ui.fragment.ReMinderFragment;
import com.callatro.ilife.utils.DialogUtil;
import com.callatro.ilife.utils.HttpRequest.RequestData;
import com.callatro.ilife.utils.LogUtil;
import com.callatro.ilife.utils.Toolutils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.tools.NetUtils;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BasicActivity<ActivityMainBinding> {
    /**
     * Static, so it is read without an instance; true between onResume and onPause, and checked
     * before the floating window is started.
     */
    public static boolean isForeground = false;
    /**
     * The index order is 0 home, 1 mine, 2 huiben (reminder) and 3 yinyue (content); onClick and
     * createViewBinding both rely on this order.
     */
    private final SupportFragment[] mFragments = new SupportFragment[4];
    private static final String TAG = "Robot";
    private NettyManager mNettyManager;
    private MainLogic mLogic;
    private PowerManager.WakeLock wakeLock;

    /**
     * Allows one floating-service start per foreground period: it is cleared after a start and set
     * back to true in onPause.
     */
    boolean isfirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debug("MainActivity onCreate");
        // If any of the four permissions is missing, all four are requested at once; the answer
        // comes back to onRequestPermissionsResult under request code 114.
        requestPermission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Paired with the unregister in onDestroy; without it EventBus would keep delivering to,
        // and referencing, a destroyed activity.
        EventBus.getDefault().register(this);

        RequestData.RefreshToken();

        // This is the context-taking accessor; later calls here and in the notification receiver
        // use the no-argument getmInstance.
        mNettyManager = NettyManager.getmInstance(this);
        mLogic = new MainLogic(this, mViewDataBinding);
        mLogic.addNettyListen(mNettyManager.nettyRecevieListener);
        mLogic.getwhitelist();

        mViewDataBinding.setClickListener(this);

        // The starting state highlights home, matching fragment index 0 that createViewBinding
        // shows first.
        mViewDataBinding.home.setIvAndTv(R.drawable.tabhome, getString(R.string.tabhome));
        mViewDataBinding.home.setTvColor(getResources().getColor(R.color.newcolorPrimary));

        mViewDataBinding.yinyue.setIvAndTv(R.drawable.yinyue2, "内容点播");
        mViewDataBinding.yinyue.setTvColor(getResources().getColor(R.color.font33));

        mViewDataBinding.huiben.setIvAndTv(R.drawable.reminder_n, getString(R.string.reminder));
        mViewDataBinding.huiben.setTvColor(getResources().getColor(R.color.font33));

        mViewDataBinding.mine.setIvAndTv(R.drawable.wode2, getString(R.string.tabmine));
        mViewDataBinding.mine.setTvColor(getResources().getColor(R.color.font33));

    }

    @Override
    protected void createViewBinding() {
        // Four root fragments are loaded. Index 0 (Main2Fragment) is shown first, matching the
        // home tab highlighted in onCreate.
        mFragments[0] = new Main2Fragment();
        mFragments[1] = new MeFragmet();
        mFragments[2] = new ReMinderFragment();
        mFragments[3] = new MusicPushFragment();
        loadMultipleRootFragment(R.id.contentPanel, 0, mFragments[0], mFragments[1], mFragments[2], mFragments[3]);
    }

    @Override
    public void onClick(View v) {
        // Each tab case sets all four labels: the chosen one gets newcolorPrimary and the rest get
        // font33, then the fragment at that tab's index is shown. For example, tapping mine shows
        // mFragments[1].
        switch (v.getId()) {
            case R.id.mine:
                mViewDataBinding.mine.setIvAndTv(R.drawable.tabmine_n, getString(R.string.tabmine));
                mViewDataBinding.mine.setTvColor(getResources().getColor(R.color.newcolorPrimary));
                mViewDataBinding.home.setIvAndTv(R.drawable.shouye2, getString(R.string.tabhome));
                mViewDataBinding.home.setTvColor(getResources().getColor(R.color.font33));

                mViewDataBinding.huiben.setIvAndTv(R.drawable.reminder_n, getString(R.string.reminder));
                mViewDataBinding.huiben.setTvColor(getResources().getColor(R.color.font33));

                mViewDataBinding.yinyue.setIvAndTv(R.drawable.yinyue2, "内容点播");
                mViewDataBinding.yinyue.setTvColor(getResources().getColor(R.color.font33));
                showHideFragment(mFragments[1]);
                break;
            case R.id.home:
                mViewDataBinding.home.setIvAndTv(R.drawable.tabhome, getString(R.string.tabhome));
                mViewDataBinding.home.setTvColor(getResources().getColor(R.color.newcolorPrimary));
                mViewDataBinding.mine.setIvAndTv(R.drawable.wode2, getString(R.string.tabmine));
                mViewDataBinding.mine.setTvColor(getResources().getColor(R.color.font33));

                mViewDataBinding.huiben.setIvAndTv(R.drawable.reminder_n, getString(R.string.reminder));
                mViewDataBinding.huiben.setTvColor(getResources().getColor(R.color.font33));

                mViewDataBinding.yinyue.setIvAndTv(R.drawable.yinyue2, "内容点播");
                mViewDataBinding.yinyue.setTvColor(getResources().getColor(R.color.font33));
                showHideFragment(mFragments[0]);
                break;
            case R.id.huiben:
                // With no network the tap ends after the dialog, so neither the highlight nor the
                // visible fragment changes.
                if (!(NetUtils.isNetworkAvailable())) {
                    DialogUtil.showNetNoAvailableDialog(MainActivity.this);
                    return;
                }
                // A bound device means a device bean with a non-empty mid. Without one,
                // MyDeviceActivity opens instead and the previously selected tab stays
                // highlighted.
                if (APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean() != null &&
                        !TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getMid())) {

                    mViewDataBinding.huiben.setIvAndTv(R.drawable.reminder, getString(R.string.reminder));
                    mViewDataBinding.huiben.setTvColor(getResources().getColor(R.color.newcolorPrimary));
                    mViewDataBinding.home.setIvAndTv(R.drawable.shouye2, getString(R.string.tabhome));
                    mViewDataBinding.home.setTvColor(getResources().getColor(R.color.font33));
                    mViewDataBinding.mine.setIvAndTv(R.drawable.wode2, getString(R.string.tabmine));
                    mViewDataBinding.mine.setTvColor(getResources().getColor(R.color.font33));
                    mViewDataBinding.yinyue.setIvAndTv(R.drawable.yinyue2, "内容点播");
                    mViewDataBinding.yinyue.setTvColor(getResources().getColor(R.color.font33));
                    showHideFragment(mFragments[2]);
                } else {
                    Intent intent = new Intent(this, MyDeviceActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.yinyue:


                if (!(NetUtils.isNetworkAvailable())) {
                    DialogUtil.showNetNoAvailableDialog(MainActivity.this);
                    return;
                }
                // These are the same network and device checks as the reminder tab, here leading
                // to fragment index 3.
                if (APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean() != null &&
                        !TextUtils.isEmpty(APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getMid())) {


                    mViewDataBinding.yinyue.setIvAndTv(R.drawable.yinyue, "内容点播");
                    mViewDataBinding.yinyue.setTvColor(getResources().getColor(R.color.newcolorPrimary));
                    mViewDataBinding.huiben.setIvAndTv(R.drawable.reminder_n, getString(R.string.reminder));
                    mViewDataBinding.huiben.setTvColor(getResources().getColor(R.color.font33));
                    mViewDataBinding.home.setIvAndTv(R.drawable.shouye2, getString(R.string.tabhome));
                    mViewDataBinding.home.setTvColor(getResources().getColor(R.color.font33));
                    mViewDataBinding.mine.setIvAndTv(R.drawable.wode2, getString(R.string.tabmine));
                    mViewDataBinding.mine.setTvColor(getResources().getColor(R.color.font33));
                    showHideFragment(mFragments[3]);
                } else {
                    Intent intent = new Intent(this, MyDeviceActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Queues a NoHttp request with what value 0, wrapping the caller's listener in a
     * DefaultResponseListener built with the request.
     */
    protected <T> void execute(AbstractRequest<T> request, ResponseListener<T> listener) {
        NoHttp.getRequestQueueInstance().add(
                0,
                request,
                new DefaultResponseListener<>(request, listener));
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.debug("MainActivity onResume");
        // Badge and mcount are reset exactly as in NotificationClickReceiver, so opening the app
        // directly or through a notification leaves the same state.
        Toolutils.removeBadgeCount(this);
        NettyManager.getmInstance().mcount = 1;
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
        // Allows the floating window to start again the next time a playback event arrives while
        // this activity is in the foreground.
        isfirst = true;
    }

    public void requestPermission(String... permissionStrings) {
        // A request is made only when at least one permission is missing, and then the whole list
        // is asked for, including permissions already granted.
        if (checkPremission(permissionStrings)) {
            return;
        } else {
            ActivityCompat.requestPermissions(MainActivity.this, permissionStrings, 114);
        }
    }

    /**
     * Returns true only when every listed permission is granted for this package; an empty list
     * yields true. For example, CAMERA granted and RECORD_AUDIO denied gives false.
     */
    public boolean checkPremission(String... permissionStrings) {
        PackageManager pm = getPackageManager();
        boolean hasPermission = true;
        for (String permission : permissionStrings) {
            boolean b = (pm.checkPermission(permission, MainActivity.this.getApplication().getPackageName()) == PackageManager.PERMISSION_GRANTED);
            if (!b) {
                hasPermission = false;
            }
        }
        return hasPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 114) {
            if (permissions != null && permissions.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    // If grantResults is shorter than permissions, as with an interrupted request,
                    // the missing entries count as denied instead of reading past the array's end.
                    boolean isGranted = grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    grantedResultDeal(permissions[i], isGranted);
                }
            }
        }
    }

    /**
     * Called once per returned permission; it is protected so a subclass can act per permission,
     * and in this class every case breaks without action.
     */
    protected void grantedResultDeal(String permission, boolean isGranted) {
        switch (permission) {
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to onBackPresse, which shows the launcher, so this activity keeps
        // running in its task.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPresse();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onBackPresse() {
        // Opening the home screen with NEW_TASK leaves this activity and its fragments in place
        // rather than finishing them.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.debug("main ondestory");
        // MainLogic is released first; EventBus is unregistered after it.
        mLogic.destory();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayStatusEvent event) {

        LogUtil.TEST("floatzz0 ");
        // The floating window starts only when NettyManager's showFloat is set, the activity is in
        // the foreground, and no start has happened since the last onPause. For example, with two
        // events in one foreground stretch, the first starts the service and clears isfirst, and
        // the second does nothing.
        if (NettyManager.getmInstance() != null && NettyManager.getmInstance().showFloat) {
            LogUtil.TEST("floatzz1 ");

            if (isForeground) {
                if (isfirst) {
                    LogUtil.TEST("floatzz2 ");
                    // The trailing + "" turns whatever object getParam returns into a String
                    // before it is passed on as the album background.
                    startFloatingService(SharedPreferencesUtils.getParam(this, "floatalbumbg", "") + "");
                    isfirst = false;
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageEvent event) {
        Log.e("MainActivity", "finish");
        // Any MessageEvent closes this activity, whatever it carries.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LoginEvent event) {
        // After a login, device data is requested again. If no Main2Fragment is found in the
        // fragment manager, fragments 0 and 1 are rebuilt and loaded with index 0 shown.
        mLogic.equipmentGet();
        Main2Fragment homeFragment = findFragment(Main2Fragment.class);
        if (homeFragment == null) {
            mFragments[0] = new Main2Fragment();
            mFragments[1] = new MeFragmet();
            loadMultipleRootFragment(R.id.contentPanel, 0, mFragments[0], mFragments[1]);
        }
    }


    @Override
    public void onBackPressedSupport() {
        // On the home fragment, back moves the whole task to the background; any other top
        // fragment gets the fragmentation library's default back handling.
        if (getTopFragment() instanceof Main2Fragment) {
            moveToBackground();
        } else {
            super.onBackPressedSupport();
        }
    }

    private void moveToBackground() {
        // Passing true moves the task back even when this activity is not the task's root.
        moveTaskToBack(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startFloatingService(String albumBg) {
        try {
            // If the overlay permission is missing, the settings screen opens and no service
            // starts; onActivityResult only calls super, so nothing resumes the start on return.
            // Opening settings pauses this activity, and onPause resets isfirst, so a later
            // playback event can try the start again.
            if (!Settings.canDrawOverlays(MainActivity.this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 0);
            } else {
                //启动悬浮窗
                Intent intent = new Intent(this, FloatingService.class);
                // The album background reaches FloatingService as the "bgvalue" extra.
                intent.putExtra("bgvalue", albumBg);
                startService(intent);
            }

        } catch (Exception e) {
            // Any exception from the overlay check or the service start is printed and not
            // rethrown, so it does not propagate out of the EventBus handler.
            e.printStackTrace();
        }
    }
}
