package com.callatro.ilife.netty;

import com.callatro.ilife.logic.bean.chatmsg;

import java.util.List;

/**
 * Callbacks raised from the netty layer. RinguUpHandler passes the error code of a received ring
 * message to DevicePhonecallback and ClientPhonecallback.
 */
public interface NettyRecevieListener {
    void toLogout();
    void serverLogin();
    void FreshPlaystatus(int strtemp, int emptytemp, int storage, int up, String cardstatus, int noise);
    void BINDCMD(int cmd, String extparam, int cmdTime);
    void CMDCtrl(int cmd, String extparam, int cmdTime);
    void VideoCMD(int cmd, String extparam, int action);
    void IsdeviceOnline();//判断设备是否在线
    void nettydisconnected();
    void PullMsgcallback(List<chatmsg> msgList, int msgtype, long time);
    void SycLocalMsgcallback(int status);
    void DevicePhonecallback(int status);
    void ClientPhonecallback(int status);
}
