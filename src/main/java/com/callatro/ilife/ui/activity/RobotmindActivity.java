/*
 * Drives a remote-control screen for a robot. Touch listeners turn presses on the head and feet
 * direction buttons into NettyManager commands, and mhHandler repeats feet commands while a button
 * is held. Click handling covers hang-up, calling, snapshot, video recording, resizing, and
 * switching the bottom panel between a chat list and monitor controls. Typed chat text is added to
 * msgList and pushed when a stored online flag allows; history arrives as EventBus babymindEvents
 * that are added to the same list behind MsgAdapter. RobotMindLogic is built in onCreate and does
 * the video-side work; onDestroy tears it down, unregisters from EventBus, clears pending repeats
 * and reports how long the screen was open.
 */
package com.callatro.ilife.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.nineox.xframework.core.common.utils.SdCardUtil;

import com.callatro.ilife.PluginAPP;
import com.callatro.ilife.R;
import com.callatro.ilife.common.App;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.common.basic.BasicActivity;
import com.callatro.ilife.common.tutk.ConnectInfo;
import com.callatro.ilife.databinding.ActivityRobotMindBinding;
import com.callatro.ilife.logic.RobotMindLogic;
import com.callatro.ilife.logic.bean.DeviceBean;
import com.callatro.ilife.logic.bean.VideoCMDEvent;
import com.callatro.ilife.logic.bean.babymindEvent;
import com.callatro.ilife.logic.bean.chatmsg;
import com.callatro.ilife.netty.NettyManager;
import com.callatro.ilife.netty.SharedPreferencesUtils;
import com.callatro.ilife.utils.LogUtil;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnRefreshListener so that pulling down refreshLayout asks the server for older chat
 * history.
 */
public class RobotmindActivity extends BasicActivity<ActivityRobotMindBinding>
                implements OnRefreshListener{
    private boolean mJoined = false;
    private AlertDialog dialog;
    /**
     * Holds the current instance from onCreate until onDestroy sets it to null, so getinstance
     * returns null outside that window; only the most recently created instance is kept.
     */
    private static Activity activity;
    /**
     * A fresh lock is created and acquired in every onResume and released in onPause, so acquire
     * and release stay paired per visible period.
     */
    private PowerManager.WakeLock        wakeLock;

    /**
     * The one backing list shared with adapter; every change to it is followed by a matching
     * adapter notify call so the RecyclerView stays in step with its contents.
     */
    private final List<chatmsg> msgList = new ArrayList<chatmsg>();
    private MsgAdapter adapter;
    //logic
    private RobotMindLogic mLogic;
    /**
     * Time of the last accepted snapshot tap, used for the 2000 ms gap between snapshots.
     */
    private long currTime;
    /**
     * Start time of the current recording, used to ignore a stop tap that comes less than 1000 ms
     * after the start.
     */
    private long RecordTime;
    private boolean mIsRecording;
    private int mRecordTime;
    private Timer mTimer;
    private String mRecordViewPath;
    MediaPlayer player;
    /**
     * Holds the creation timestamp until onDestroy overwrites it with the elapsed time.
     */
    private long MonitorRecordTime;

    public static Activity getinstance(){
        return activity;
    }

    @Override
    protected void createViewBinding() {
        mViewDataBinding.headControllDown.setOnTouchListener(onTouchListener);
        mViewDataBinding.headControllUp.setOnTouchListener(onTouchListener);
        mViewDataBinding.headControllLeft.setOnTouchListener(onTouchListener);
        mViewDataBinding.headControllRight.setOnTouchListener(onTouchListener);

        mViewDataBinding.feetControllDown.setOnTouchListener(onTouchListener);
        mViewDataBinding.feetControllUp.setOnTouchListener(onTouchListener);
        mViewDataBinding.feetControllLeft.setOnTouchListener(onTouchListener);
        mViewDataBinding.feetControllRight.setOnTouchListener(onTouchListener);

        mViewDataBinding.headControllDown1.setOnTouchListener(onTouchListener);
        mViewDataBinding.headControllUp1.setOnTouchListener(onTouchListener);
        mViewDataBinding.headControllLeft1.setOnTouchListener(onTouchListener);
        mViewDataBinding.headControllRight1.setOnTouchListener(onTouchListener);

        mViewDataBinding.feetControllDown1.setOnTouchListener(onTouchListener);
        mViewDataBinding.feetControllUp1.setOnTouchListener(onTouchListener);
        mViewDataBinding.feetControllLeft1.setOnTouchListener(onTouchListener);
        mViewDataBinding.feetControllRight1.setOnTouchListener(onTouchListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        activity=this;
        MonitorRecordTime= System.currentTimeMillis();//记录监视录音时间

        // The logic object gets the same binding that the rest of onCreate configures, and its
        // initData runs before the chat list and listeners below are set up.
        mLogic = new RobotMindLogic(this, mViewDataBinding);
        mLogic.initData();

        mViewDataBinding.inputText.setEnabled(false);
        mViewDataBinding.setClickListener(this);
        mViewDataBinding.refreshLayout.setEnableRefresh(true);
        // Only pull-down is enabled, so onRefresh is the only loading callback this layout
        // triggers.
        mViewDataBinding.refreshLayout.setEnableLoadMore(false);
        mViewDataBinding.refreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        mViewDataBinding.msgRecycleView.setLayoutManager(layoutManager);
        adapter = new MsgAdapter(msgList);
        mViewDataBinding.msgRecycleView.setAdapter(adapter);

        mViewDataBinding.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//发送消息
                String content= mViewDataBinding.inputText.getText().toString();
                // Only an empty string is skipped; whitespace-only text is still added and sent.
                if(!"".equals(content)){
                    //prepare chatmsg
                    chatmsg chatmsg=new chatmsg("mobile",content,2,System.currentTimeMillis(),false);
                    msgList.add(chatmsg);
                    // The new item is at index size-1, so notifying and scrolling to that index
                    // shows it at the bottom.
                    adapter.notifyItemInserted(msgList.size()-1);
                    mViewDataBinding.msgRecycleView.scrollToPosition(msgList.size()-1);
                    mViewDataBinding.inputText.setText("");
                    // The default "OLE_OFFLINE" contains no "ON", so with no stored value the
                    // message is shown locally only; any stored value containing "ON" anywhere
                    // causes a push.
                    String isOnline=(String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(),"IsOnline", "OLE_OFFLINE");
                    if(isOnline.contains("ON"))
                           NettyManager.getmInstance().pushchat("dad",content);
                }
            }
        });
        // Replies to this request come back asynchronously as babymindEvent and are handled by
        // onMessageEvent(babymindEvent).
        initMsgs();
        mViewDataBinding.bbText.setSelected(true);
        mViewDataBinding.bbLine.setVisibility(View.VISIBLE);

        //是否亲切模式不处理监视
        Boolean isqiemode=(Boolean)SharedPreferencesUtils.getParam(activity, "isqiemode", false);
        if(isqiemode){
            mViewDataBinding.status.setVisibility(View.GONE);
        }
    }
    private void initMsgs(){
        // Asks for the first batch of 24 messages; onRefresh uses the same call with 1 as the
        // first argument.
        NettyManager.getmInstance().pullmessage(0,0,24);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_robot_mind;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // Leaving stops the call, sends 120008 to the other side and closes the screen; the
            // hardware back key does the same first two steps in onKeyDown.
            mLogic.callOff();
            NettyManager.getmInstance().sendVideoCMD(120008);//视频挂断
            finish();
        } else if (id == R.id.audio_call) {//呼叫对讲设备
            // Needs App.sConnectList to have at least one entry; get(0) on an empty list throws
            // before the dialog is shown.
            final ConnectInfo accountInfo =App.sConnectList.get(0);
            mLogic.callOff();
            final QMUITipDialog tipDialog = new QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                    .setTipWord("正在为您接通，请稍后..")
                    .create();
            tipDialog.show();
            // The tip stays up for 1500 ms. Then the call screen opens with the first connection's
            // UID, account id and nickname as extras, this screen finishes, and the tip is
            // dismissed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle=new Bundle();
                    Intent intent=new Intent(RobotmindActivity.this,WaitCallActivity.class);
                    bundle.putString("call_uid",accountInfo.getmDeviceUID());
                    bundle.putBoolean("is_call_to", true);
                    bundle.putBoolean("is_double_call",true);
                    DeviceBean deviceBean =new DeviceBean();
                    deviceBean.setMid(accountInfo.getmAccountId());
                    deviceBean.setMidName(accountInfo.getmNickName());
                    intent.putExtra(Const.EXTRA_DEVICE,deviceBean);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,100);
                    finish();
                    if(tipDialog!=null)     tipDialog.dismiss();
                }
            }, 1500);
        } else if (id == R.id.iv_back1) {
            mLogic.sizedown();
        } else if (id == R.id.take_photo || id == R.id.take_photo1) {//抓拍
            if(!requestPermission(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this,"no permission of microphone and camera",Toast.LENGTH_SHORT).show();
                return;
            }
            // Snapshot taps within 2000 ms of the last accepted one are ignored. For taps at T,
            // T+1500 and T+2100, the first and third pass. currTime is set before the SD check, so
            // a tap rejected for a missing card still starts a new window.
            if (System.currentTimeMillis() - currTime < 2000) {//maybe unready
                return;
            }
            currTime = System.currentTimeMillis();
            if (!SdCardUtil.getSDCardInfo().isExist) {
                return;
            }
            mLogic.snapshot();
        } else if (id == R.id.record_video_iv || id == R.id.record_video_iv1) {//录视频
            if(!requestPermission(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this,"no permission of microphone and camera",Toast.LENGTH_SHORT).show();
                return;
            }
            // Recording toggles on mLogic.mIsRecord. With a start at T, a stop tap at T+800 is
            // ignored and one at T+1200 stops the recording.
            if (mLogic.mIsRecord) {
                if (System.currentTimeMillis() - RecordTime < 1000) {
                    return;
                }
                mLogic.stopRecord(true);
            } else {
                RecordTime = System.currentTimeMillis();
                mLogic.startRecord();
            }
        } else if (id == R.id.size_up) {//放大
            mLogic.sizeup();
        } else if (id == R.id.bb_layout) {//点击切换底部
            // This branch and the monitor_layout branch mirror each other: each shows one panel
            // and its underline and hides the other's.
            mViewDataBinding.refreshLayout.setVisibility(View.VISIBLE);
            mViewDataBinding.bbBottom.setVisibility(View.VISIBLE);
            mViewDataBinding.monitor.setVisibility(View.GONE);

            mViewDataBinding.monText.setSelected(false);
            mViewDataBinding.bbText.setSelected(true);
            mViewDataBinding.bbLine.setVisibility(View.VISIBLE);
            mViewDataBinding.monitorLine.setVisibility(View.INVISIBLE);
        } else if (id == R.id.monitor_layout) {
            mViewDataBinding.refreshLayout.setVisibility(View.GONE);
            mViewDataBinding.bbBottom.setVisibility(View.GONE);
            mViewDataBinding.monitor.setVisibility(View.VISIBLE);

            mViewDataBinding.monText.setSelected(true);
            mViewDataBinding.bbText.setSelected(false);
            mViewDataBinding.bbLine.setVisibility(View.INVISIBLE);
            mViewDataBinding.monitorLine.setVisibility(View.VISIBLE);
        } else if (id == R.id.head_controll_center) {//云台中间
            // Both centre buttons send the same head command, 2327.
            NettyManager.getmInstance().sendHeadCtrl(2327);
        } else if (id == R.id.head_controll_center1) {
            NettyManager.getmInstance().sendHeadCtrl(2327);
        }
    }
    //监听其他设备发来的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoCMDEvent event) {
        // 120008 is the code this screen itself sends when leaving, so a hang-up sent from another
        // device closes this screen as well.
        if(event.getCmd()== 120008){
            finish();
        }
    }

    /**
     * One listener serves all sixteen direction buttons. Head buttons send one command on press
     * and 2325 on release or cancel. Feet buttons send on press, repeat while held, and send 2320
     * on release or cancel.
     */
    private final View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only down, up and cancel are handled; move events fall through, so sliding a held
            // finger keeps a feet repeat running.
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    // A feet press sends its command at once and queues a repeat after 1000 ms,
                    // and mhHandler then resends every 2000 ms. A press at 0 ms sends at 0, 1000,
                    // 3000, 5000 and so on until release. Head presses send a single command and
                    // queue nothing.
                    int id = v.getId();
                    if (id == R.id.head_controll_up) {
                        NettyManager.getmInstance().sendHeadCtrl(2323);
                    } else if (id == R.id.head_controll_down) {
                        NettyManager.getmInstance().sendHeadCtrl(2324);
                    } else if (id == R.id.head_controll_left) {
                        NettyManager.getmInstance().sendHeadCtrl(2321);
                    } else if (id == R.id.head_controll_right) {
                        NettyManager.getmInstance().sendHeadCtrl(2322);
                    } else if (id == R.id.feet_controll_up) {
                        NettyManager.getmInstance().sendFeetCtrl(2312);
                        // 按住时由mhHandler重复发送
                        mhHandler.sendEmptyMessageDelayed(2312, 1000);
                        Log.e("--","SendUserMessage MOTOR_FORWARD");
                    } else if (id == R.id.feet_controll_down) {
                        NettyManager.getmInstance().sendFeetCtrl(2313);
                        mhHandler.sendEmptyMessageDelayed(2313, 1000);
                        Log.e("--","SendUserMessage MOTOR_STOP");
                    } else if (id == R.id.feet_controll_left) {
                        NettyManager.getmInstance().sendFeetCtrl(2310);
                        mhHandler.sendEmptyMessageDelayed(2310, 1000);
                    } else if (id == R.id.feet_controll_right) {
                        NettyManager.getmInstance().sendFeetCtrl(2311);
                        mhHandler.sendEmptyMessageDelayed(2311, 1000);
                    } else if (id == R.id.head_controll_up1) {
                        NettyManager.getmInstance().sendHeadCtrl(2323);
                    } else if (id == R.id.head_controll_down1) {
                        NettyManager.getmInstance().sendHeadCtrl(2324);
                    } else if (id == R.id.head_controll_left1) {
                        NettyManager.getmInstance().sendHeadCtrl(2321);
                    } else if (id == R.id.head_controll_right1) {
                        NettyManager.getmInstance().sendHeadCtrl(2322);
                    } else if (id == R.id.feet_controll_up1) {
                        NettyManager.getmInstance().sendFeetCtrl(2312);
                        mhHandler.sendEmptyMessageDelayed(2312, 1000);
                        Log.e("--","SendUserMessage MOTOR_FORWARD");
                    } else if (id == R.id.feet_controll_down1) {
                        NettyManager.getmInstance().sendFeetCtrl(2313);
                        mhHandler.sendEmptyMessageDelayed(2313, 1000);
                        Log.e("--","SendUserMessage MOTOR_STOP");
                    } else if (id == R.id.feet_controll_left1) {
                        NettyManager.getmInstance().sendFeetCtrl(2310);
                        mhHandler.sendEmptyMessageDelayed(2310, 1000);
                    } else if (id == R.id.feet_controll_right1) {
                        NettyManager.getmInstance().sendFeetCtrl(2311);
                        mhHandler.sendEmptyMessageDelayed(2311, 1000);
                    }
                    Log.e("--","onTouchListener  ACTION_DOWN id:"+v.getId());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // removeCallbacksAndMessages(null) drops every pending message on mhHandler,
                    // not only this button's repeat, before 2320 is sent.
                    if(v.getId()==R.id.feet_controll_up||v.getId()==R.id.feet_controll_down||v.getId()==R.id.feet_controll_left||v.getId()==R.id.feet_controll_right||
                    v.getId()==R.id.feet_controll_up1||v.getId()==R.id.feet_controll_down1||v.getId()==R.id.feet_controll_left1||v.getId()==R.id.feet_controll_right1){
                        Log.d("-------=======","我能停止脚上的电机了");
                        mhHandler.removeCallbacksAndMessages(null);//按键松开就把脚的指令移除了加停止
                        NettyManager.getmInstance().sendFeetCtrl(2320);
                    }
                    // Head releases need no handler cleanup because head presses never queue
                    // messages.
                    if(v.getId()==R.id.head_controll_up||v.getId()==R.id.head_controll_down||v.getId()==R.id.head_controll_left||v.getId()==R.id.head_controll_right||
                    v.getId()==R.id.head_controll_up1||v.getId()==R.id.head_controll_down1||v.getId()==R.id.head_controll_left1||v.getId()==R.id.head_controll_right1){
                        Log.d("======------","wo");
                        NettyManager.getmInstance().sendHeadCtrl(2325);
                    }
                    Log.e("--","onTouchListener  ACTION_UP id:"+v.getId());
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own onTouchEvent still
            // runs after this listener.
            return false;
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key still reaches super.onKeyDown after the hang-up is sent, and by default
        // that finishes the activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            mLogic.callOff();
            NettyManager.getmInstance().sendVideoCMD(120008);
        }

        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onResume() {
        super.onResume();
        PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen bright while the activity is in the foreground;
        // ON_AFTER_RELEASE keeps it on a little longer once the lock is released in onPause.
        wakeLock = powerManager.newWakeLock(PowerManager.ON_AFTER_RELEASE|PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Robot:s");
        wakeLock.acquire();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape, including undefined, selects the small view.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            mLogic.showbigview();

        } else {
            mLogic.showsmallview();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock != null)   wakeLock.release();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Pending feet repeats are cleared when the screen stops, even if no ACTION_UP arrived. No
        // stop command is sent here.
        mhHandler.removeCallbacksAndMessages(null);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mhHandler.removeCallbacksAndMessages(null);
        // For creation at 1,000,000 ms and destruction at 1,090,000 ms, 90,000 is passed with 1 to
        // saveMonitorRecord.
        MonitorRecordTime= System.currentTimeMillis()-MonitorRecordTime;
        NettyManager.getmInstance().saveMonitorRecord(1,MonitorRecordTime);
        stopRing();
        mLogic.unbind();
        mLogic.onDestory();
        EventBus.getDefault().unregister(this);
        mJoined = false;
        if(mTimer!=null){
            mTimer.cancel();
        }
        // Clearing the static reference makes getinstance return null once this screen is gone.
        activity=null;
    }

    private void startRing() {
        try {
            // Loops the video_request sound until stopRing. Any exception, including one caused by
            // create returning null, is only logged.
            player = MediaPlayer.create(this, R.raw.video_request);
            player.setLooping(true);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopRing() {
        try {
            // Stops playback only if startRing created a player.
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理云台发来的历史宝宝消息
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(babymindEvent event) {
        LogUtil.debug( "list =="+ "大小 "+msgList.size());
        // Batches older than the stored "lastestVersion" count as pulled-down history. With
        // nothing stored the default is 0, so a batch with a non-negative time is appended.
        if(event.getTime()<(long)SharedPreferencesUtils.getParam(PluginAPP.getInstance(),"lastestVersion",0L)){
            LogUtil.debug( "biubiubiu time<最新的 下拉刷新");
            // Each message is inserted at index 0 in turn, which reverses the batch: [a, b, c]
            // ends up as c, b, a ahead of the existing items. Every existing position shifts,
            // hence notifyDataSetChanged, followed by a scroll to fixed position 28.
            for(chatmsg chatmsg:event.getMsg()){//更新不能用notifyItemInserted
                msgList.add(0,chatmsg);
            }
            adapter.notifyDataSetChanged();
            mViewDataBinding.msgRecycleView.scrollToPosition(28);
        }else{
            LogUtil.debug( "biubiubiu time>最新的 正常显示");
            // Appends in order. With 5 items and a batch of 3, start is 5,
            // notifyItemRangeInserted(5, 3) is called, and the list scrolls to index 7.
            int start = msgList.size();
            for(chatmsg chatmsg:event.getMsg()){
                msgList.add(chatmsg);
            }
            adapter.notifyItemRangeInserted(start, msgList.size() - start);
            mViewDataBinding.msgRecycleView.scrollToPosition(msgList.size()-1);
        }
        // Both branches end any running refresh, because a pulled batch is the reply that the
        // pull-down started.
        mViewDataBinding.refreshLayout.finishRefresh();
        mViewDataBinding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        NettyManager.getmInstance().pullmessage(1,0,24);
        // The spinner is also stopped after 1000 ms, so it ends even when no babymindEvent
        // arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewDataBinding.refreshLayout.finishRefresh();
            }
        },1000);

    }

    // 按住方向键时每2秒重复发送脚部电机指令
    Handler mhHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case resends its command and reschedules itself, so a repeat only ends through
            // removeCallbacksAndMessages on release, in onStop or in onDestroy; any other what
            // value is ignored.
            switch (msg.what){
                case 2310:
                    NettyManager.getmInstance().sendFeetCtrl(2310);
                    mhHandler.sendEmptyMessageDelayed(2310, 2000);
                    break;
                case 2311:
                    NettyManager.getmInstance().sendFeetCtrl(2311);
                    mhHandler.sendEmptyMessageDelayed(2311, 2000);
                    break;
                case 2313:
                    NettyManager.getmInstance().sendFeetCtrl(2313);
                    mhHandler.sendEmptyMessageDelayed(2313, 2000);
                    break;
                case 2312:
                    NettyManager.getmInstance().sendFeetCtrl(2312);
                    mhHandler.sendEmptyMessageDelayed(2312, 2000);
                    break;
            }
        }
    };

    /**
     * Returns true at once when every permission is held. Otherwise it requests them with code 114
     * and returns a second check. ActivityCompat.requestPermissions returns without waiting for
     * the user's answer, so the caller shows its toast and the action runs on a later tap after
     * the grant.
     */
    public boolean requestPermission(String... permssions) {

        // 先检查是否有这些权限

        if (checkPremission(permssions)) {

            // 有这些权限,那么直接继续

            return true;

        } else {

            // 如果没有权限,那么去请求,请求码为114.

            ActivityCompat.requestPermissions(this, permssions, 114);

            // 再次检测是否有权限

            return checkPremission(permssions);

        }

    }

    /**

     * 检测是否有这些权限

     */

    public boolean checkPremission(String... permissions) {

        // The result is true only if no permission is denied, and true for an empty argument list;
        // the loop keeps going after a denial but cannot set the result back to true.
        boolean isPer = true;

        PackageManager pk = getPackageManager();

        for (String permission : permissions) {

            // Checks each permission against this app's package through
            // PackageManager.checkPermission.
            if (pk.checkPermission(permission, getPackageName()) == PackageManager.PERMISSION_DENIED) {

                // 权限没被允许

                isPer = false;

            }

        }

        return isPer;

    }
}
