/*
 * Incoming-call screen for a device call. onCreate wakes the screen over the lock screen, starts
 * P2pDevice login, looks up the caller's name and avatar and starts the ringtone. Accept first
 * needs camera and microphone permission, then runs the mCanAnswer handshake with P2pDevice;
 * hang-up and a denied permission refuse the call. A 120005 command from EventBus counts a missed
 * call for this caller, updates the badge, calls off and closes. onDestroy only unbinds, so a full
 * SDK logout happens only on the paths that call ondestory.
 */
package com.callatro.ilife.playActivity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import cn.nineox.xframework.core.common.http.AbstractRequest;
import cn.nineox.xframework.core.common.http.DefaultResponseListener;
import cn.nineox.xframework.core.common.http.ResponseListener;
import cn.nineox.xframework.core.common.http.Result;
import cn.nineox.xframework.core.common.http.StringReqeust;

import com.alibaba.fastjson.JSON;
import com.callatro.ilife.R;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.logic.bean.EquipmentGet;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.bean.VideoCMDEvent;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.netty.CallbackListener;
import com.callatro.ilife.netty.NettyClient;
import com.callatro.ilife.netty.NettyManager;
import com.callatro.ilife.p2p.P2pDevice;
import com.callatro.ilife.p2p.P2pVideoUitls;
import com.callatro.ilife.utils.GlideUtils;
import com.callatro.ilife.utils.LogUtil;
import com.callatro.ilife.utils.Toolutils;
import com.yanzhenjie.nohttp.NoHttp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceWaitActivity extends AppCompatActivity implements View.OnClickListener {

    TextView name_tx, accept, hangup;
    ImageView head_iv;
    ProgressBar progressBar;
    P2pDevice mDevice;

    private MediaPlayer mMediaPlayer;

    String callName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.TEST("DeviceWaitActivity onCreate ");
        // Window flags are added before super.onCreate so the screen turns on and shows over the
        // keyguard while ringing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        super.onCreate(savedInstanceState);

        mDevice = new P2pDevice(this);
        mDevice.init();

        setContentView(R.layout.activity_device_wait);

        accept = findViewById(R.id.accpetCall);
        hangup = findViewById(R.id.hangup);
        name_tx = findViewById(R.id.name_tx);
        head_iv = findViewById(R.id.head_iv);
        progressBar = findViewById(R.id.Call_center_loading);

        accept.setOnClickListener(this);
        hangup.setOnClickListener(this);

        // 注册
        EventBus.getDefault().register(this);

        //根据mid获取呼叫设备信息
        getAppCaller();
        //响铃
        startRing();
    }
    public void myfinish(){
        finish();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.accpetCall:

                //先申请权限
                if (!requestPermission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                    return;
                }
                // Hiding accept prevents a second tap from running the handshake twice.
                progressBar.setVisibility(View.VISIBLE);
                accept.setVisibility(View.GONE);
                LogUtil.TEST("mCanAnswer " + mDevice.mCanAnswer);
                // If the listen callback already arrived, answer now; otherwise the flag lets that
                // callback answer when it comes.
                if (mDevice.mCanAnswer) {
                    mDevice.deviceAnswer();
                }
                mDevice.mCanAnswer = true;


                break;
            case R.id.hangup:
                // Sends 120007 and calloff, then the full teardown with SDK logout before closing.
                P2pVideoUitls.callRefuse();

                mDevice.ondestory();
                finish();

                break;
        }

    }


    /**
     * Fills in the caller's name and avatar. callName is the caller's mid until this succeeds.
     */
    public  void  getAppCaller(){
        // callName starts as the mid so missed-call counting has a key even if the lookup fails.
        NewLoginInfoBean loginInfoBean= APPDataPersistent.getInstance().getLoginInfoBean();
        callName = NettyClient.callBean.getmID();
        StringReqeust stringReqeust = new StringReqeust(Const.URL_EQUIPMENT_GET);
        stringReqeust.add("mid", NettyClient.callBean.getmID());
        Log.e("--","getCaller");
        stringReqeust.addHeader("token", loginInfoBean.getToken());
        execute(stringReqeust, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                super.onSucceed(what, result);
                Log.e("--","getCaller:" + result.getResult());

                // A null parse result leaves the mid as the name and the views unchanged.
                EquipmentGet equipmentGet = JSON.parseObject(result.getResult(), EquipmentGet.class);
                if (equipmentGet != null){
                    callName = equipmentGet.getMidName();
                    name_tx.setText("" + callName);
                    // touxiangx is shown as the placeholder or fallback avatar.
                    GlideUtils.displayCircleImageView(head_iv,equipmentGet.getIcon(),DeviceWaitActivity.this.getResources().getDrawable(R.drawable.touxiangx));
                }
            }

            @Override
            public void onFailed(int what, String message) {
                // On failure callName stays the mid and the name text is not filled in.
                super.onFailed(what, message);
            }
        });
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final VideoCMDEvent event) {
        if (event.getCmd() == 120005) {
            mDevice.ondestory();

            // 按呼叫方累计未接来电数
            if (!NettyManager.getmInstance().callnameHaspMap.containsKey(callName)) {
                NettyManager.getmInstance().callnameHaspMap.put(callName, 1);
            } else {
                int a = NettyManager.getmInstance().callnameHaspMap.get(callName);
                a = a + 1;
                NettyManager.getmInstance().callnameHaspMap.put(callName, a);
            }
            Toolutils.applyBadgeCount(this, NettyManager.getmInstance().callnameHaspMap.get(callName), callName);

            NettyManager.getmInstance().calloff(new CallbackListener() {
                @Override
                public void success() {

                }

                @Override
                public void failed() {
                }
            });

            // Finishing triggers onDestroy, which stops the ring and unregisters from EventBus.
            finish();
        }

    }


    /**
     * MediaPlayer.create returns null on failure; the resulting exception is caught, so the screen
     * still opens, just without sound.
     */
    public void startRing() {
        try {
            mMediaPlayer = MediaPlayer.create(this, R.raw.video_request);
            mMediaPlayer.setLooping(true); //循环播放

            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The null check and reset make repeated calls harmless, such as one from onDestroy after an
     * earlier stop.
     */
    public void stopRing() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind only clears state; SDK logout runs only where ondestory is called first.
        mDevice.unbind();
        stopRing();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Wraps the listener in DefaultResponseListener and queues the request with what set to 0.
     */
    protected <T> void execute(AbstractRequest<T> request, ResponseListener<T> responseListener) {
        DefaultResponseListener<T> defaultResponseListener = new DefaultResponseListener<T>(request, responseListener);
        NoHttp.getRequestQueueInstance().add(0, request, defaultResponseListener);
    }


    /**
     * Request code matched in onRequestPermissionsResult to pick out this screen's permission
     * results.
     */
    private static final int EREQUEST_PREMISSION = 114;

    /**
     * 申请系统权限
     */
    public boolean requestPermission(String... permissions) {

        // Already granted: returns true without showing a dialog.
        if (checkPremission(permissions)) {
            return true;
        }
        ActivityCompat.requestPermissions(this,
                permissions,
                EREQUEST_PREMISSION);

        return checkPremission(permissions);
    }


    /**
     * True only if none of the permissions is denied; an empty list counts as granted.
     */
    public boolean checkPremission(String... permissions) {

        boolean granted = true;

        PackageManager localPackageManager = getPackageManager();
        for (String premission : permissions) {
            if (localPackageManager.checkPermission(premission, getPackageName()) == PackageManager.PERMISSION_DENIED) {
                granted = false;
            }
        }

        return granted;
    }

    /**
     * 申请权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each permission is reported separately, and one without a matching grant result counts
        // as denied.
        if (requestCode == EREQUEST_PREMISSION) {
            if (permissions != null && permissions.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    grantedResultDeal(permissions[i], grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED);
                }
            }
        }
    }


    /**
     * 权限回调处理
     */
    protected void grantedResultDeal(String premission, boolean granted) {

        // Denying any one permission refuses the call and closes the screen, once: a screen already
        // finishing has done so.
        if (!granted && !isFinishing()) {
            P2pVideoUitls.callRefuse();

            mDevice.ondestory();
            finish();

        }
    }

}
