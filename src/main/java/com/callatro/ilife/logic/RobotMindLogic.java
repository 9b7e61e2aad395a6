/*
 * Runs a robot call and monitor screen over P2P, built around the shared App.sConnectList, whose
 * entry 0 is the main video view. initData asks the server which robot parts exist, registers the
 * list and media listeners, reads the call flags from the intent extras, and starts streams for
 * entry 0. Incoming frames are routed to the decoder by matching the session id (device side) or
 * the device UID (client side) against each ConnectInfo, and encoded microphone audio goes out to
 * every entry. Recording and snapshots are written under DCIM and added to the media store.
 * callOff and callerrorOff stop timers and listeners, close the connections, clear the shared list
 * and finish the activity.
 */
package com.callatro.ilife.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;

import cn.nineox.xframework.base.adapter.databinding.recyclerview.BaseBindingAdapter;
import cn.nineox.xframework.core.android.log.Log;
import cn.nineox.xframework.core.common.assist.Toastor;
import cn.nineox.xframework.core.common.http.EntityRequest;
import cn.nineox.xframework.core.common.http.ResponseListener;
import cn.nineox.xframework.core.common.http.Result;
import cn.nineox.xframework.core.common.utils.AlbumNotifyHelper;
import cn.nineox.xframework.core.common.utils.DateUtil;

import com.callatro.ilife.R;
import com.callatro.ilife.common.App;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.common.tutk.ConnectInfo;
import com.callatro.ilife.common.tutk.CustomArrayList;
import com.callatro.ilife.common.tutk.CustomCommand;
import com.callatro.ilife.common.tutk.ILiveViewActivityPresenter;
import com.callatro.ilife.common.tutk.TUTKP2PLogic;
import com.callatro.ilife.common.tutk.ThreadAutoConnect;
import com.callatro.ilife.common.tutk.ThreadTimerClock;
import com.callatro.ilife.databinding.ActivityRobotMindBinding;
import com.callatro.ilife.logic.bean.DeviceBean;
import com.callatro.ilife.logic.bean.EquipmentGet;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.netty.CallbackListener;
import com.callatro.ilife.netty.NettyManager;
import com.callatro.ilife.p2p.P2pVideoUitls;
import com.callatro.ilife.ui.activity.ConversationDetailActivity;
import com.callatro.ilife.ui.activity.RobotPreviewActivity;
import com.callatro.ilife.ui.activity.ShareActivity;
import com.callatro.ilife.utils.LogUtil;
import com.callatro.ilife.utils.StringUtils;
import com.tutk.IOTC.St_AvStatus;
import com.tutk.IOTC.St_SInfo;
import com.tutk.libTUTKMedia.CameraDecodePreview;
import com.tutk.libTUTKMedia.CameraEncodePreview;
import com.tutk.libTUTKMedia.CameraEncodePreview2;
import com.tutk.libTUTKMedia.TUTKMedia;
import com.tutk.libTUTKMedia.inner.OnMediaListener;
import com.tutk.p2p.TUTKP2P;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 机器人home
 */
public class RobotMindLogic extends TUTKP2PLogic<ActivityRobotMindBinding> implements
        ILiveViewActivityPresenter {
    private final String TAG = "RobotPreviewLogic";

    private BaseBindingAdapter mAdapter;

    private final int mCallBySID = -1;

    private ThreadAutoConnect mThreadAutoConnect;

    /**
     * Gates playback in both receiveAudioInfo overloads and is passed to TK_video_startRecord.
     * startListener and stopListener set it, and it starts true, so received audio plays until the
     * user mutes it.
     */
    public boolean mIsListener = true;
    /**
     * Read only by onAudioEncodeCallback. When false, captured audio is dropped there, but capture
     * itself keeps running, so turning it back on resumes sending at once.
     */
    public boolean mIsSpeak = true;
    /**
     * Set true by startRecord, then replaced by the decoder's result in onVideoDecodeRecord and
     * cleared by stopRecord. sizedown and the two call-off paths check it to decide whether a
     * recording must be finished first.
     */
    public boolean mIsRecord = false;
    public boolean mIsSendVideo = true;

    private ArrayList<CustomCommand.StructAccountInfo> mOtherUIDList;
    /**
     * Stopped and nulled as soon as any entry is added to the shared list, and again during call
     * teardown.
     */
    private ThreadAutoConnect mAutoConnect;
    private String mCallUID;
    /**
     * Comes from the "account_id" extra and stays null when there are no extras. Incoming device
     * commands 2304 and 2305 finish the activity only when their myID equals this value.
     */
    private String mAccountID;
    private boolean mIsDoubleCall;
    private boolean mIsCallTo;//是否作为主叫呼出
    /**
     * Created fresh on each successful record start in onVideoDecodeRecord, and released by
     * stopRecord, callOff and callerrorOff.
     */
    private ThreadTimerClock mThreadRecordTimer;
    private ThreadTimerClock mThreadTotalTimer;
    /**
     * Ticks once a second while a recording runs, to update the elapsed-time labels. It is created
     * in startRecord and cancelled in stopRecord.
     */
    private Timer mTimer;
    /**
     * Elapsed recording seconds, rendered by DateUtil.secToHHmmss. The first tick fires with no
     * delay, so the labels show 1 second as soon as recording starts. stopRecord resets it to 0.
     */
    private int mRecordTime;
    private long mBitrateDownTime;
    private static final long BITRATE_DOWN_TIME = 10 * 1000;

    public RobotMindLogic(Activity activity, ActivityRobotMindBinding dataBinding) {
        super(activity, dataBinding);
    }

    @Override
    public void initData() {
        // Runs asynchronously. Its response only hides the head, foot and monitor controls, so the
        // call setup below does not wait for it.
        equipmentGet(APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean().getMid());
        bind();
        // Additions to the shared list start decoding for the new entry, and any removal ends the
        // whole call through onRemove.
        App.sConnectList.setOnListDataChangeListener(mOnListDataChangeListener);
        TUTKMedia.TK_getInstance().TK_registerListener(mOnMediaListener);

        // Without extras, both call flags stay false and mAccountID stays null, so no incoming
        // 2304 or 2305 message can match it.
        Bundle bundle = mActivity.getIntent().getExtras();
        boolean isDoubleCall = false;
        if (bundle != null) {
            isDoubleCall = bundle.getBoolean("is_double_call", false);
            mIsCallTo = bundle.getBoolean("is_call_to", false);
            mAccountID = bundle.getString("account_id");
        }
        // Invite permission is granted only for an outgoing double call. With is_call_to true and
        // is_double_call false, it stays false.
        App.sHasInvitePermission = mIsCallTo && isDoubleCall;
        mThreadTotalTimer = new ThreadTimerClock();
        mThreadTotalTimer.start();
        mThreadTotalTimer.setThreadListener(mTimeListener);
        // An empty list means there is nothing to show. The registrations made above are undone
        // and the activity finishes, returning before entry 0 is read. The equipment request has
        // already been sent.
        if (App.sConnectList.size() == 0) {
            mThreadTotalTimer.stopThread();
            App.sConnectList.setOnListDataChangeListener(null);
            TUTKMedia.TK_getInstance().TK_unRegisterListener(mOnMediaListener);
            mActivity.finish();
            return;
        }
        // Entry 0 is always the main view; changePosition keeps it that way by swapping entries.
        ConnectInfo info = App.sConnectList.get(0);
        Log.e("--", "ConnectInfo:" + info);
        // The preview's tag is the account id, and onVideoDecodePreviewInit uses it to find the
        // entry that belongs to this preview.
        mDataBinding.decodePreview.setTag(info.mAccountId);
        // Only client-side entries, where this app connected to the device UID, need their streams
        // started here. Device-side entries deliver data through the session-id callbacks. Local
        // video is sent only in a double call.
        if (!info.mByClientConnect) {
            TUTKP2P.TK_getInstance().TK_client_startReceiveVideo(info.mDeviceUID, info.mDeviceChannel, false);
            TUTKP2P.TK_getInstance().TK_client_startListener(info.mDeviceUID, info.mDeviceChannel);
            if (isDoubleCall) {
                TUTKP2P.TK_getInstance().TK_client_startSendVideo(info.mDeviceUID, info.mDeviceChannel);
            }
            TUTKP2P.TK_getInstance().TK_client_startSpeaking(info.mDeviceUID, info.mDeviceChannel);
        }

        //逐个呼叫列表中的其他账号
        ArrayList<CustomCommand.StructAccountInfo> list = bundle != null
                ? bundle.getParcelableArrayList("struct_account_info_list") : null;
        // Each extra account from the "struct_account_info_list" extra is connected by its UID and
        // sent command 2305 on channel 0. The command carries a call request built from this app's
        // own account id and UID.
        if (list != null) {
            for (CustomCommand.StructAccountInfo structAccountInfo : list) {
                TUTKP2P.TK_getInstance().TK_client_connect(structAccountInfo.UID, "888888ii", 0);
                TUTKP2P.TK_getInstance().TK_client_sendIOCtrl(structAccountInfo.UID, 0, 2305,
                        CustomCommand.SMsgAVIoctrlCallReq.parseContent(App.sSelfAccountID, App.sSelfUID, 2, 1, null));
            }
        }
        // The microphone is captured only in a double call. Otherwise onAudioEncodeCallback never
        // fires and nothing is sent. Entry 0's audio is decoded either way.
        if (isDoubleCall) {
            //打开采集
            TUTKMedia.TK_getInstance().TK_audio_startCapture(16000, 16, 138);
        }
        TUTKMedia.TK_getInstance().TK_decode_startDecodeAudio(info.mAccountId, 16000, 16, 138);

    }

    /**
     * Both commands are parsed with the SMsgAVIoctrlCallEnd layout. The activity finishes only
     * when the sender's myID equals mAccountID: with mAccountID "A", a message from "A" closes the
     * screen and a message from "B" is ignored.
     */
    @Override
    public void receiveIOCtrlDataInfo(int i, int i1, byte[] bytes) {
        super.receiveIOCtrlDataInfo(i, i1, bytes);
        switch (i1) {
            case 2304:
                LogUtil.debug("监控  对方挂断");
                CustomCommand.SMsgAVIoctrlCallEnd sMsgAVIoctrlCallEnd = CustomCommand.
                        SMsgAVIoctrlCallEnd.parseToStruct(bytes);
                if (sMsgAVIoctrlCallEnd.myID.equals(mAccountID))
                    mActivity.finish();
                break;
            case 2305:
                LogUtil.debug("监控  对方请求");
                CustomCommand.SMsgAVIoctrlCallEnd sMsgAVIoctrlCallEnd1 = CustomCommand.
                        SMsgAVIoctrlCallEnd.parseToStruct(bytes);
                if (sMsgAVIoctrlCallEnd1.myID.equals(mAccountID))
                    mActivity.finish();
                break;
        }
    }

    /**
     * Session check results -22 and -23 close the screen; other results only reach the base class.
     * The UID overload below applies the same rule.
     */
    @Override
    public void receiveSessionCheckInfo(int i, St_SInfo st_sInfo, int i1) {
        super.receiveSessionCheckInfo(i, st_sInfo, i1);
        if (i1 == -22 || i1 == -23) {
            mActivity.finish();
        }
    }

    @Override
    public void receiveSessionCheckInfo(String s, St_SInfo st_sInfo, int i) {
        super.receiveSessionCheckInfo(s, st_sInfo, i);
        LogUtil.debug("camera receiveSessionCheckInfo " + i);
        if (i == -22 || i == -23) {//断开当前连接
            mActivity.finish();
        }
    }

    /**
     * start audio listener
     */
    @Override
    public void startListener() {
        // Restarts audio decoding for every entry, not just the main one, using the same
        // parameters as initData and onAdd.
        mIsListener = true;
        for (ConnectInfo info : App.sConnectList) {
            TUTKMedia.TK_getInstance().TK_decode_startDecodeAudio(info.mAccountId, 16000, 16, 138);
        }
    }

    /**
     * stop audio listener
     */
    @Override
    public void stopListener() {
        // Stops every audio decoder in one call; startListener has to restart them entry by entry.
        mIsListener = false;
        TUTKMedia.TK_getInstance().TK_decode_stopDecodeAllAudio();
    }

    /**
     * start talk
     */
    @Override
    public void startSpeak() {
        // Only the flag changes. Capture keeps running, and onAudioEncodeCallback drops frames
        // while it is false.
        mIsSpeak = true;
    }

    /**
     * stop talk
     */
    @Override
    public void stopSpeak() {
        mIsSpeak = false;
    }

    @Override
    public void snapshot() {
        // Does nothing when the list is empty. The DCIM directory is created if missing, and the
        // file is named from the current time, for example DCIM/<time>.JPG.
        if (App.sConnectList.size() > 0) {
            String accountId = App.sConnectList.get(0).mAccountId;
            String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }

            filePath += File.separator + StringUtils.getFileNameWithTime() + ".JPG";
            Log.e("--", "snapshot:" + filePath);
            TUTKMedia.TK_getInstance().TK_video_snapShot(accountId, filePath);

            // The existence check runs right after the snapshot call. The toast and the
            // media-store insert happen only if the file is already on disk at that moment.
            File file1 = new File(filePath);
            if (file1.exists()) {
                insertToSystem(mActivity,file1.getAbsolutePath(),"image/*");
                android.util.Log.d("lgq", "" + file1.getAbsolutePath());
                new Toastor(mActivity).showSingletonToast(mActivity.getString(R.string.picturesavedone));
            }
        }
    }

    /**
     * 开始录像
     */
    @Override
    public void startRecord() {
        // Does nothing when the list is empty. The output path is stored as the record icon's tag,
        // because stopRecord reads it back from there to register the video.
        if (App.sConnectList.size() > 0) {
            mIsRecord = true;
            String accountId = App.sConnectList.get(0).mAccountId;
            String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }

            mDataBinding.recordVideoIv.setImageResource(R.drawable.ic_video);

            // java.util.Timer runs its task on a background thread. Each tick therefore posts to
            // the UI thread, where the counter is incremented and both time labels are updated
            // together.
            mTimer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRecordTime++;
                            mDataBinding.recordTimeTx.setText(DateUtil.secToHHmmss(mRecordTime));
                            mDataBinding.recordTimeTx1.setText(DateUtil.secToHHmmss(mRecordTime));
                        }
                    });
                }
            };
            mTimer.schedule(timerTask, 0, 1000);
            mDataBinding.recordTimeLayout.setVisibility(View.VISIBLE);
            mDataBinding.recordTimeLayout1.setVisibility(View.VISIBLE);

            filePath += File.separator + StringUtils.getFileNameWithTime() + ".mp4";
            mDataBinding.recordVideoIv.setTag(filePath);

            // Recording starts after the timer. The decoder reports whether it succeeded through
            // onVideoDecodeRecord, which overwrites mIsRecord.
            TUTKMedia.TK_getInstance().TK_video_startRecord(accountId, filePath, mIsListener);
        }
    }

    /**
     * 横屏 竖屏的切换
     **/
    public void sizeup() {
        // All video decoders are stopped before landscape is requested. sizedown below does the
        // same for portrait, after first finishing any active recording.
        TUTKMedia.TK_getInstance().TK_decode_stopDecodeAllVideo();
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void sizedown() {
        if (mIsRecord) {
            stopRecord(false);
        }
        TUTKMedia.TK_getInstance().TK_decode_stopDecodeAllVideo();
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 切换大/小视图
     */
    public void showbigview() {
        // Expects a non-empty list, since entry 0 is read without a check. The big view decodes
        // entry 0 into decodePreview2, and showsmallview decodes it into decodePreview. Both set
        // the tag on decodePreview.
        mDataBinding.robotmind.setVisibility(View.GONE);
        mDataBinding.robotmonitor.setVisibility(View.VISIBLE);
        ConnectInfo info = App.sConnectList.get(0);
        mDataBinding.decodePreview.setTag(info.getmAccountId());
        TUTKMedia.TK_getInstance().TK_decode_startDecodeVideo(mDataBinding.decodePreview2, info.mAccountId, "video/avc", true);
    }

    public void showsmallview() {
        mDataBinding.robotmind.setVisibility(View.VISIBLE);
        mDataBinding.robotmonitor.setVisibility(View.GONE);
        ConnectInfo info = App.sConnectList.get(0);
        mDataBinding.decodePreview.setTag(info.getmAccountId());
        TUTKMedia.TK_getInstance().TK_decode_startDecodeVideo(mDataBinding.decodePreview, info.mAccountId, "video/avc", true);
    }

    /**
     * 停止录像
     */
    @Override
    public void stopRecord(boolean isStopByUI) {
        if (App.sConnectList.size() > 0) {
            String accountId = App.sConnectList.get(0).mAccountId;
            TUTKMedia.TK_getInstance().TK_video_stopRecord(accountId);
            mIsRecord = false;

            mDataBinding.recordVideoIv.setImageResource(R.drawable.ic_video);
            mDataBinding.recordVideoIv1.setImageResource(R.drawable.ic_video);

            mTimer.cancel();
            mRecordTime = 0;
            if (mThreadRecordTimer != null) {
                mThreadRecordTimer.setThreadListener(null);
                mThreadRecordTimer.stopThread();
                mThreadRecordTimer = null;
            }
            mDataBinding.recordTimeLayout.setVisibility(View.GONE);
            mDataBinding.recordTimeLayout1.setVisibility(View.GONE);

            String filePath = (String) mDataBinding.recordVideoIv.getTag();
            new Toastor(mActivity).showSingletonToast(mActivity.getString(R.string.videosavedone));

            insertToSystem(mActivity,filePath,"video/*");
        }
    }
    /**
     * 切换前后摄像头
     */
    @Override
    public void switchCamera() {
        // Any facing other than back switches to back, so the camera alternates between the two.
        if (TUTKMedia.TK_getInstance().TK_preview_getCamera() == Camera.CameraInfo.CAMERA_FACING_BACK) {
            TUTKMedia.TK_getInstance().TK_preview_switchCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        } else {
            TUTKMedia.TK_getInstance().TK_preview_switchCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        }
    }

    /**
     * 切换DA或SA视频
     */
    @Override
    public void changeDASA(int position) {
    }

    /**
     * 接收到设备端的视频信息 by device
     */
    @Override
    public void receiveVideoInfo(int sid, byte[] videoBuffer, long timestamp, int width, int height, boolean isI) {
        // Device-side frames are matched by session id, and only among entries whose
        // mByClientConnect is true. The first match gets the frame; frames for an unknown sid are
        // dropped.
        super.receiveVideoInfo(sid, videoBuffer, timestamp, width, height, isI);
        LogUtil.debug("收到监控信息2");
        for (ConnectInfo info : App.sConnectList) {
            if (info != null && info.mByClientConnect && info.mClientSID == sid) {
                TUTKMedia.TK_getInstance().TK_decode_onReceiveVideoData(info.mAccountId, videoBuffer, timestamp, width, isI);
                break;
            }
        }
    }

    /**
     * 接收到设备端的音频信息 by device
     */
    @Override
    public void receiveAudioInfo(int sid, byte[] data, long timestamp, int audioId) {
        // The loop stops at the matching entry even when mIsListener is false, so muted audio is
        // simply discarded.
        for (ConnectInfo info : App.sConnectList) {
            if (info != null && info.mByClientConnect && info.mClientSID == sid) {
                if (mIsListener) {
                    TUTKMedia.TK_getInstance().TK_decode_onReceiveAndPlayAudio(info.mAccountId, data, data.length, timestamp);
                }
                break;
            }
        }
    }

    /**
     * 接收到客户端的视频信息 by client
     */
    @Override
    public void receiveVideoInfo(String uid, int channel, byte[] videoBuffer, long timestamp, int width, int height, boolean isI) {
        // Every client-side frame posts a UI update that enables the text input and shows the
        // button bar, and it hides RobotPreviewActivity's loading view if that activity exists.
        // The frame then goes to the first entry not connected by client whose device UID matches,
        // ignoring case.
        super.receiveVideoInfo(uid, channel, videoBuffer, timestamp, width, height, isI);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDataBinding.inputText.setEnabled(true);
                mDataBinding.btnLayout1.setVisibility(View.VISIBLE);
            }
        });
        if (RobotPreviewActivity.getinstance() != null) {
            ((RobotPreviewActivity) RobotPreviewActivity.getinstance()).disLoading();
        }
        for (ConnectInfo info : App.sConnectList) {
            if (info != null && !info.mByClientConnect && info.mDeviceUID.equalsIgnoreCase(uid)) {
                TUTKMedia.TK_getInstance().TK_decode_onReceiveVideoData(info.mAccountId, videoBuffer, timestamp, width, isI);
                break;
            }
        }
    }

    /**
     * 接收到客户端的音频信息 by client
     */
    @Override
    public void receiveAudioInfo(String uid, int channel, byte[] data, long timestamp, int audioId) {
        // Matched the same way as client-side video. Playback again depends on mIsListener.
        for (ConnectInfo info : App.sConnectList) {
            if (info != null && !info.mByClientConnect && info.mDeviceUID.equalsIgnoreCase(uid)) {
                if (mIsListener) {
                    TUTKMedia.TK_getInstance().TK_decode_onReceiveAndPlayAudio(info.mAccountId, data, data.length, timestamp);
                }
                break;
            }
        }
    }

    /**
     * 接收到客户端发送过来的IOCtrl信息
     *
     * @param uid     设备UID
     * @param channel channel
     * @param command 命令
     * @param data    数据
     */
    @Override
    public void receiveIOCtrlDataInfo(String uid, int channel, int command, byte[] data) {
        // For command 2306, a first payload byte of 1 starts all four streams toward the sender.
        // The 100 ms pause separates the receive and listen requests from the send requests. The
        // parsed answer field then decides the outcome: 1 keeps the screen open, and any other
        // value finishes it, even after streams have been started.
        super.receiveIOCtrlDataInfo(uid, channel, command, data);
        switch (command) {
            case 2306:
                CustomCommand.SMsgAVIoctrlCallResp sMsgAVIoctrlCallResp = CustomCommand.SMsgAVIoctrlCallResp.parseToStruct(data);
                int answer = sMsgAVIoctrlCallResp.answer;
                if (data[0] == 1) {
                    TUTKP2P.TK_getInstance().TK_client_startReceiveVideo(uid, channel, false);
                    TUTKP2P.TK_getInstance().TK_client_startListener(uid, channel);
                    SystemClock.sleep(100);
                    TUTKP2P.TK_getInstance().TK_client_startSendVideo(uid, channel);
                    TUTKP2P.TK_getInstance().TK_client_startSpeaking(uid, channel);
                }
                if (answer == 1) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else {
                    mActivity.finish();
                }
                break;
        }
    }

    @Override
    public void addOtherAccount() {
    }

    /**
     * Sends a CallEnd payload carrying this app's account id, with the given command type, to
     * entry 0 only. It uses the session id for device-side entries and UID plus channel for
     * client-side ones, and does nothing on an empty list.
     */
    public void sendIOCtrl(int type) {
        Log.e("--", "sendIOCtrl:" + type);
        if (App.sConnectList.size() == 0) {
            return;
        }
        ConnectInfo info = App.sConnectList.get(0);
        if (info.mByClientConnect) {
            TUTKP2P.TK_getInstance().TK_device_sendIOCtrl(info.mClientSID, type,
                    CustomCommand.SMsgAVIoctrlCallEnd.parseContent(App.sSelfAccountID));
        } else {
            TUTKP2P.TK_getInstance().TK_client_sendIOCtrl(info.mDeviceUID, info.mDeviceChannel, type,
                    CustomCommand.SMsgAVIoctrlCallEnd.parseContent(App.sSelfAccountID));
        }
    }

    /**
     * 通知设备和对端退出
     */
    public void callerrorOff() {
        // Like callOff, a running recording is finished through stopRecord. Unlike callOff, this
        // stops capture and decoding directly, and closes every P2P connection itself, instead of
        // going through P2pVideoUitls.
        sendIOCtrl(2320);
        // These two commands reach only entry 0 through sendIOCtrl. The 2326 loop below reaches
        // every entry.
        sendIOCtrl(2325);
        //录像
        if (mIsRecord) {
            // stopRecord already clears mIsRecord; it is cleared again here anyway.
            stopRecord(true);
            mIsRecord = false;

        }

        if (mThreadRecordTimer != null) {
            mThreadRecordTimer.setThreadListener(null);
            mThreadRecordTimer.stopThread();
            mThreadRecordTimer = null;
        }

        if (mThreadTotalTimer != null) {
            mThreadTotalTimer.getTime();
            mThreadTotalTimer.setThreadListener(null);
            mThreadTotalTimer.stopThread();
            mThreadTotalTimer = null;
        }

        if (mAutoConnect != null) {
            mAutoConnect.setThreadListener(null);
            mAutoConnect.stopThread();
            mAutoConnect = null;
        }
        // Unregistering first means the media listener gets no further events while capture and
        // decoding are shut down below.
        TUTKMedia.TK_getInstance().TK_unRegisterListener(mOnMediaListener);
        TUTKMedia.TK_getInstance().TK_encode_unBindView();
        TUTKMedia.TK_getInstance().TK_audio_stopCapture();
        TUTKMedia.TK_getInstance().TK_decode_stopDecodeAllVideo();
        TUTKMedia.TK_getInstance().TK_decode_stopDecodeAllAudio();
        // Every entry is sent 2326 before any disconnect. The 100 ms sleep leaves time between the
        // last send and the first disconnect.
        for (ConnectInfo info : App.sConnectList) {
            if (info.mByClientConnect) {
                TUTKP2P.TK_getInstance().TK_device_sendIOCtrl(info.mClientSID, 2326,
                        CustomCommand.SMsgAVIoctrlCallEnd.parseContent(App.sSelfAccountID));
            } else {
                TUTKP2P.TK_getInstance().TK_client_sendIOCtrl(info.mDeviceUID, info.mDeviceChannel, 2326,
                        CustomCommand.SMsgAVIoctrlCallEnd.parseContent(App.sSelfAccountID));
            }
        }
        SystemClock.sleep(100);

        for (ConnectInfo info : App.sConnectList) {
            if (info.mByClientConnect) {
                TUTKP2P.TK_getInstance().TK_device_disConnect(info.mClientSID);
            } else {
                TUTKP2P.TK_getInstance().TK_client_disConnect(info.mDeviceUID);
            }
        }
        // The result is only logged. The activity finishes without waiting for it.
        NettyManager.getmInstance().calloff(new CallbackListener() {
            @Override
            public void success() {
                LogUtil.debug("netty calloff success");
            }

            @Override
            public void failed() {
                LogUtil.debug("netty calloff failed");
            }
        });

        // Per-entry timers are released before the list is cleared. Detaching the list listener
        // first means clear() cannot reach onRemove, which would call callOff again.
        for (ConnectInfo info : App.sConnectList) {
            if (info.mThreadTimer != null) {
                info.mThreadTimer.setThreadListener(null);
                info.mThreadTimer.stopThread();
                info.mThreadTimer = null;
            }
        }
        App.sConnectList.setOnListDataChangeListener(null);
        App.sConnectList.clear();
        App.sHasInvitePermission = false;
        mActivity.finish();
    }

    /**
     * 通知设备和对端退出
     */
    @Override
    public void callOff() {
        // Same teardown order as callerrorOff, except that capture, decoding and disconnecting are
        // left to P2pVideoUitls.logout and singlecalloff instead of being done here.
        sendIOCtrl(2320);
        sendIOCtrl(2325);

        //录像
        if (mIsRecord) {
            stopRecord(true);
            mIsRecord = false;

        }

        if (mThreadRecordTimer != null) {
            mThreadRecordTimer.setThreadListener(null);
            mThreadRecordTimer.stopThread();
            mThreadRecordTimer = null;
        }

        if (mThreadTotalTimer != null) {
            mThreadTotalTimer.getTime();
            mThreadTotalTimer.setThreadListener(null);
            mThreadTotalTimer.stopThread();
            mThreadTotalTimer = null;
        }

        if (mAutoConnect != null) {
            mAutoConnect.setThreadListener(null);
            mAutoConnect.stopThread();
            mAutoConnect = null;
        }

        // Unregistered before the P2P teardown, so media events stop reaching this class during
        // logout.
        TUTKMedia.TK_getInstance().TK_unRegisterListener(mOnMediaListener);

        P2pVideoUitls.logout();//断开连接
        P2pVideoUitls.singlecalloff();

        NettyManager.getmInstance().calloff(new CallbackListener() {
            @Override
            public void success() {
                LogUtil.debug("netty calloff success");
            }

            @Override
            public void failed() {
                LogUtil.debug("netty calloff failed");
            }
        });

        for (ConnectInfo info : App.sConnectList) {
            if (info.mThreadTimer != null) {
                info.mThreadTimer.setThreadListener(null);
                info.mThreadTimer.stopThread();
                info.mThreadTimer = null;
            }
        }
        // The listener must be detached before clear(), otherwise a removal notification would
        // reach onRemove and call callOff again.
        App.sConnectList.setOnListDataChangeListener(null);
        App.sConnectList.clear();
        App.sHasInvitePermission = false;
        mActivity.finish();
    }


    @Override
    public void unbind() {
        // Only the auto-connect thread is released here. The timers and the shared list are left
        // to the call-off paths.
        super.unbind();
        if (mThreadAutoConnect != null) {
            mThreadAutoConnect.setThreadListener(null);
            mThreadAutoConnect.stopThread();
            mThreadAutoConnect = null;
        }
    }

    /**
     * Attached to the total-call timer in initData. Each tick rebuilds a reused builder as a
     * space, the duration label, a space and the time; for a time of "00:05" that gives " <label>
     * 00:05". Ticks after the activity is gone are ignored.
     */
    private final ThreadTimerClock.OnThreadListener mTimeListener = new ThreadTimerClock.OnThreadListener() {
        private final StringBuilder mStringBuilder = new StringBuilder();

        @Override
        public void onTime(String time) {
            if (mActivity == null) {
                return;
            }

            mStringBuilder.delete(0, mStringBuilder.length());
            mStringBuilder.append(" ").append(mActivity.getString(R.string.text_time_duration)).append(" ").append(time);
        }
    };

    /**
     * Attached to the timer of whichever entry is at index 0. It builds the same text as
     * mTimeListener, without the leading space, and changePosition moves it to the new main entry.
     */
    private final ThreadTimerClock.OnThreadListener mItemTimeListener = new ThreadTimerClock.OnThreadListener() {
        private final StringBuilder mStringBuilder = new StringBuilder();

        @Override
        public void onTime(String time) {
            if (mActivity == null) {
                return;
            }

            mStringBuilder.delete(0, mStringBuilder.length());
            mStringBuilder.append(mActivity.getString(R.string.text_time_duration)).append(" ").append(time);
        }
    };

    /**
     * 改变位置
     *
     * @param position 位置
     */
    @Override
    public void changePosition(int position) {
        // Swaps which decoder is the main view. Both entries must already have an mThreadTimer,
        // which onVideoDecodePreviewInit creates. The tags are exchanged through "temp": with
        // accounts "A" (main) and "B", A becomes temp, B becomes A, and temp becomes B. The timer
        // listener then moves, and the list entries swap so index 0 is the new main.
        ConnectInfo originInfo = App.sConnectList.get(0);//原大图
        ConnectInfo destinationInfo = App.sConnectList.get(position);//原小图

        String originTag = originInfo.mAccountId;
        String destinationTag = destinationInfo.mAccountId;

        TUTKMedia.TK_getInstance().TK_decode_setDecodeVideoTag(originTag, "temp");
        TUTKMedia.TK_getInstance().TK_decode_setDecodeVideoTag(destinationTag, originTag);
        TUTKMedia.TK_getInstance().TK_decode_setDecodeVideoTag("temp", destinationTag);

        originInfo.mThreadTimer.setThreadListener(null);
        destinationInfo.mThreadTimer.setThreadListener(mItemTimeListener);

        Collections.swap(App.sConnectList, 0, position);
    }

    private static MediaScannerConnection sMediaScannerConnection;

    /**
     * Images go through MediaStore.insertImage, whose result is returned. Videos go through
     * AlbumNotifyHelper, so the returned url stays null. Either way a scan broadcast and a
     * MediaScannerConnection scan follow. Any exception is swallowed, and null is returned.
     */
    public static String insertToSystem(Context context, final String filePath, final String type) {
        String url = null;
        try {
            // Types other than these two skip the insert, but the file is still broadcast and
            // scanned.
            if(type.equals("image/*")) {
                url = MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath, new File(filePath).getName(), null);
            }else if(type.equals("video/*")){
                AlbumNotifyHelper.insertVideoToMediaStore(context,filePath,System.currentTimeMillis(),0);
            }
            // 最后通知图库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(filePath));
            intent.setData(uri);
            context.sendBroadcast(intent);
            // 再通过MediaScanner扫描该文件
            sMediaScannerConnection = new MediaScannerConnection(context,
                    new MediaScannerConnection.MediaScannerConnectionClient() {
                        @Override
                        public void onMediaScannerConnected() {
                            sMediaScannerConnection.scanFile(filePath, type);

                        }

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            sMediaScannerConnection.disconnect();
                        }
                    });
            sMediaScannerConnection.connect();
        } catch (Exception e) {

        }
        return url;
    }


    private final OnMediaListener mOnMediaListener = new OnMediaListener() {
        @Override
        public void onVideoEncodePreviewInit(CameraEncodePreview cameraPreview) {
            // Software encoding is forced only after onVideoEncodeUnSupport has stored that
            // preference. A false start result or an exception ends the call through callerrorOff,
            // and the scale type is set afterwards regardless.
            boolean isForceSoftwareEncode = mActivity.getSharedPreferences("sp_settings", Context.MODE_PRIVATE).getBoolean("sp_encode_soft", false);
            TUTKMedia.TK_getInstance().TK_encode_bindView(cameraPreview);
            try {
                boolean isSuc = TUTKMedia.TK_getInstance().TK_preview_startCapture(MediaFormat.MIMETYPE_VIDEO_AVC, isForceSoftwareEncode);
                if (!isSuc) {
                    callerrorOff();
                }
            } catch (Exception e) {
                e.printStackTrace();
                callerrorOff();
            }
            TUTKMedia.TK_getInstance().TK_preview_setScaleType(1);
        }

        @Override
        public void onVideoEncodePreviewInit(CameraEncodePreview2 cameraEncodePreview2) {
        }

        @Override
        public void onVideoEncodeCallback(byte[] bytes, int videoId, int width, boolean isI, long timestamp) {
            for (ConnectInfo info : App.sConnectList) {
            }
        }

        @Override
        public void onVideoEncodeSnapshot(boolean b) {
        }

        @Override
        public void onVideoDecodePreviewInit(CameraDecodePreview cameraPreview) {
            // Finds the entry tagged on this preview and handles only that one. Its timer is
            // created on first use, and decoding starts with the stored software-decode
            // preference. Only entry 0 gets the duration listener; every entry gets scale type 1.
            for (int i = 0; i < App.sConnectList.size(); i++) {
                ConnectInfo info = App.sConnectList.get(i);
                //1.通过tag值定位到是哪个decoderPreview
                if (cameraPreview.getTag() != info.mAccountId) {
                    continue;
                }
                //2.启动定时器
                if (info.mThreadTimer == null) {
                    info.mThreadTimer = new ThreadTimerClock();
                    info.mThreadTimer.start();
                }
                //3.获取软解码的状态
                boolean isForceSoftwareDecode = mActivity.getSharedPreferences("sp_settings", Context.MODE_PRIVATE).getBoolean("sp_decode_soft", false);
                //4.开始decode
                TUTKMedia.TK_getInstance().TK_decode_startDecodeVideo(cameraPreview, cameraPreview.getTag(), MediaFormat.MIMETYPE_VIDEO_AVC, isForceSoftwareDecode);
                //5.第一路为大图，绑定计时监听
                if (i == 0) {
                    info.mThreadTimer.setThreadListener(mItemTimeListener);
                    TUTKMedia.TK_getInstance().TK_video_setScaleType(cameraPreview.getTag(), 1);
                } else {
                    TUTKMedia.TK_getInstance().TK_video_setScaleType(cameraPreview.getTag(), 1);
                }
                break;
            }
        }

        @Override
        public synchronized void onVideoDecodeCallback(Object obj, byte[] bytes, int width, int height) {
        }

        @Override
        public void onVideoDecodeSnapshot(Object tag, boolean result) {
        }

        @Override
        public void onVideoDecodeRecord(Object tag, boolean result) {
            // mIsRecord follows the decoder's result. Each successful start creates a fresh record
            // timer, which stopRecord, callOff and callerrorOff stop.
            mIsRecord = result;
            if (result) {
                mThreadRecordTimer = new ThreadTimerClock();
                mThreadRecordTimer.setThreadListener(mRecordTimeListener);
                mThreadRecordTimer.start();
            }
        }

        @Override
        public void onVideoDecodeUnSupport(final CameraDecodePreview cameraPreview) {
            // The soft-decode preference is stored so later decoder starts use software. This
            // preview is restarted on the UI thread with software decoding forced.
            mActivity.getSharedPreferences("sp_settings", Context.MODE_PRIVATE).edit().putBoolean("sp_decode_soft", true).apply();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TUTKMedia.TK_getInstance().TK_decode_stopDecodeVideo(cameraPreview.getTag());
                    TUTKMedia.TK_getInstance().TK_decode_startDecodeVideo(cameraPreview, cameraPreview.getTag(), MediaFormat.MIMETYPE_VIDEO_AVC, true);
                }
            });
        }

        @Override
        public void onVideoEncodeUnSupport() {
            // Stores the soft-encode preference, then restarts capture on the UI thread with
            // software encoding. A false result ends the call; an exception is only logged.
            mActivity.getSharedPreferences("sp_settings", Context.MODE_PRIVATE).edit().putBoolean("sp_encode_soft", true).apply();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TUTKMedia.TK_getInstance().TK_preview_stopCapture();
                    try {
                        boolean is = TUTKMedia.TK_getInstance().TK_preview_startCapture(MediaFormat.MIMETYPE_VIDEO_AVC, true);

                        if (!is) {
                            callerrorOff();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onAudioDecodeCallback(Object tag, byte[] data, int sampleRate, int size, int format,
                                          int signed) {
        }

        @Override
        public void onAudioEncodeCallback(byte[] data, int size, long timestamp) {
            // Frames are dropped while speaking is off. Otherwise each frame goes to every
            // non-null entry, by session id for device-side entries and by UID and channel for
            // client-side ones.
            if (!mIsSpeak) return;
            for (ConnectInfo info : App.sConnectList) {
                if (info != null) {
                    if (info.mByClientConnect) {
                        TUTKP2P.TK_getInstance().TK_device_onSendAudioData(info.mClientSID, data, size, timestamp);
                    } else {
                        TUTKP2P.TK_getInstance().TK_client_onSendAudioData(info.mDeviceUID, info.mDeviceChannel, data, size, timestamp);
                    }
                }
            }
        }
    };

    private final ThreadTimerClock.OnThreadListener mRecordTimeListener = new ThreadTimerClock.OnThreadListener() {
        @Override
        public void onTime(String time) {
            if (mActivity == null) {
                return;
            }
        }
    };

    /**
     * A new entry at position 0 becomes the main view and starts video decoding into
     * decodePreview. Every new entry starts audio decoding. Only additions at other positions
     * refresh the adapter. The first addition stops the auto-connect thread, because a peer has
     * joined.
     */
    private final CustomArrayList.OnListDataChangeListener mOnListDataChangeListener = new CustomArrayList.OnListDataChangeListener() {
        @Override
        public void onAdd(int position, ConnectInfo item) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });

            if (position == 0) {//如果是大图的话开启解码
                boolean isForceSoftwareDecode = mActivity.getSharedPreferences("sp_settings", Context.MODE_PRIVATE).getBoolean("sp_decode_soft", false);
                TUTKMedia.TK_getInstance().TK_decode_startDecodeVideo(mDataBinding.decodePreview, item.mAccountId, MediaFormat.MIMETYPE_VIDEO_AVC, isForceSoftwareDecode);
            }
            TUTKMedia.TK_getInstance().TK_decode_startDecodeAudio(item.mAccountId, 16000, 16, 138);
            Log.e("--", "onAdd:" + App.sConnectList.size());
            if (position != 0) {
                notifyAdapterData();
            }

            if (mAutoConnect != null) {
                mAutoConnect.setThreadListener(null);
                mAutoConnect.stopThread();
                mAutoConnect = null;
            }
        }

        @Override
        public void onRemove(int position, ConnectInfo item) {
            callOff();
        }
    };

    /**
     * 刷新数据
     */
    private void notifyAdapterData() {
        // Does nothing while no adapter is attached.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the device mid to the equipment endpoint. On success, missing feet hide both feet
     * layouts, a missing head hides both head layouts, and only when both are missing is the
     * monitor layout hidden too. For example, head true and foot false hides just the feet
     * layouts. On failure, the server's message is appended to the error toast.
     */
    public void equipmentGet(String mid) {
        EntityRequest<EquipmentGet> equipmentGetEntityRequest = new EntityRequest<>(Const.URL_EQUIPMENT_GET,
                EquipmentGet.class);
        equipmentGetEntityRequest.add("mid", mid);

        execute(equipmentGetEntityRequest, new ResponseListener<EquipmentGet>() {
            @Override
            public void onSucceed(int what, Result<EquipmentGet> result) {
                super.onSucceed(what, result);
                if (!result.getResult().isMachineFoot()) {
                    mDataBinding.feetLayout.setVisibility(View.GONE);
                    mDataBinding.feetLayout1.setVisibility(View.GONE);
                }
                if (!result.getResult().isMachineHead()) {
                    mDataBinding.headLayout.setVisibility(View.GONE);
                    mDataBinding.headLayout1.setVisibility(View.GONE);
                }
                if (!result.getResult().isMachineHead() && !result.getResult().isMachineFoot()) {
                    mDataBinding.monitorLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(int what, String errorMessage) {
                super.onFailed(what, errorMessage);
                new Toastor(mActivity).showSingletonToast(mActivity.getString(R.string.getdeviceinfoerror) + errorMessage);
            }
        });
    }


    private void toggleSpeaker(Context act) {
        AudioManager audioManager = (AudioManager) act.getSystemService(Context.AUDIO_SERVICE);
        // Switches audio to in-call mode first, then flips the speakerphone to the opposite of its
        // current state.
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        audioManager.setSpeakerphoneOn(!audioManager.isSpeakerphoneOn());
    }

    /**
     * Opens the detail screen with a DeviceBean whose mid is entry 0's account id. Does nothing on
     * an empty list.
     */
    public void showMore() {
        if (App.sConnectList.size() > 0) {
            String accountId = App.sConnectList.get(0).mAccountId;
            Intent intent = new Intent(mActivity, ConversationDetailActivity.class);
            DeviceBean deviceBean = new DeviceBean();
            deviceBean.setMid(accountId);
            intent.putExtra(Const.EXTRA_DEVICE, deviceBean);
            mActivity.startActivity(intent);
        }
    }

    public void share() {
        mActivity.startActivity(new Intent(mActivity, ShareActivity.class));
    }

    /**
     * Disconnects only the most recent scanner connection created by insertToSystem.
     */
    public void onDestory() {
        if (sMediaScannerConnection != null) {
            sMediaScannerConnection.disconnect();
        }
    }

    @Override
    public void receiveOnLineInfo(String uid, int channel) {
    }

    @Override
    public void receiveStatusCheckInfo(int sid, St_AvStatus status, int result) {
    }

    @Override
    public void receiveStatusCheckInfo(String uid, St_AvStatus status, int result) {
    }
}
