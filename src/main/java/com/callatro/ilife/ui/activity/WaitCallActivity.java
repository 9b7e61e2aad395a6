package com.callatro.ilife.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.callatro.ilife.R;
import com.callatro.ilife.common.App;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.common.basic.BasicActivity;
import com.callatro.ilife.common.tutk.ConnectInfo;
import com.callatro.ilife.common.tutk.CustomArrayList;
import com.callatro.ilife.common.tutk.CustomCommand;
import com.callatro.ilife.databinding.ActivityWaitCallBinding;
import com.callatro.ilife.logic.bean.DeviceBean;
import com.callatro.ilife.logic.bean.VideoCMDEvent;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.p2p.P2pVideoUitls;
import com.tutk.p2p.TUTKP2P;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Outgoing call or monitor, waiting for the robot. It connects to the robot's UID ("call_uid") and
 * sends the call request (IOCtrl 2305); when the robot accepts, MainLogic adds the connection to
 * App.sConnectList and this screen hands its extras on to RobotmindActivity. Leaving before that
 * hangs up.
 */
public class WaitCallActivity extends BasicActivity<ActivityWaitCallBinding> {
    private String mCallUID;
    /** Set once the call is answered or ended by the robot, so onDestroy does not hang up. */
    private boolean mDone;
    private MediaPlayer mPlayer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wait_call;
    }

    @Override
    protected void createViewBinding() {
        mViewDataBinding.setClickListener(this);
        DeviceBean device = (DeviceBean) getIntent().getSerializableExtra(Const.EXTRA_DEVICE);
        if (device == null) {
            device = APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean();
        }
        mViewDataBinding.nameTx.setText(device.getMidName());
        EventBus.getDefault().register(this);
        App.sConnectList.setOnListDataChangeListener(mOnListDataChangeListener);

        mCallUID = getIntent().getStringExtra("call_uid");
        TUTKP2P.TK_getInstance().TK_client_connect(mCallUID, "888888ii", 0);
        TUTKP2P.TK_getInstance().TK_client_sendIOCtrl(mCallUID, 0, 2305,
                CustomCommand.SMsgAVIoctrlCallReq.parseContent(App.sSelfAccountID, App.sSelfUID, 2, 1, null));
        try {
            mPlayer = MediaPlayer.create(this, R.raw.video_request);
            mPlayer.setLooping(true);
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hangup) {
            finish();
        }
    }

    private final CustomArrayList.OnListDataChangeListener mOnListDataChangeListener = new CustomArrayList.OnListDataChangeListener() {
        @Override
        public void onAdd(int position, ConnectInfo item) {
            // RobotmindActivity sets its own listener; this one must not see later changes.
            App.sConnectList.setOnListDataChangeListener(null);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDone = true;
                    startActivity(new Intent(WaitCallActivity.this, RobotmindActivity.class).putExtras(getIntent()));
                    finish();
                }
            });
        }

        @Override
        public void onRemove(int position, ConnectInfo item) {
        }
    };

    /** The robot refused (120007), hung up (120005) or ended (120008) the call. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoCMDEvent event) {
        if (event.getCmd() == 120005 || event.getCmd() == 120007 || event.getCmd() == 120008) {
            mDone = true;
            TUTKP2P.TK_getInstance().TK_client_disConnect(mCallUID);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!mDone) {
            App.sConnectList.setOnListDataChangeListener(null);
            TUTKP2P.TK_getInstance().TK_client_disConnect(mCallUID);
            P2pVideoUitls.callend();
        }
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
        }
        EventBus.getDefault().unregister(this);
    }
}
