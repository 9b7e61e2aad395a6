/*
 * Callbacks through which network handlers report login, playback, command results, device
 * presence, disconnects, pulled chat messages and call status back to the app.
 */
package com.callatro.ilife.netty;

import com.callatro.ilife.logic.bean.chatmsg;

import java.util.List;

public interface NettyRecevieListener {
    void toLogout();
    void serverLogin();
    void FreshPlaystatus(int isPlayingValue, int listpos, int playpos, int duration, String songname, int volume);
    void BINDCMD(int cmd, String extparam, int errorCode);
    void CMDCtrl(int cmd, String extparam, int errorCode);
    void VideoCMD(int cmd, String extparam, int errorCode);
    void IsdeviceOnline();//判断设备是否在线
    void nettydisconnected();
    void PullMsgcallback(List<chatmsg> msgList, int msgtype, long time);
    void SycLocalMsgcallback(int status);
    /**
     * RinguUpHandler calls this with the error code of an incoming 110010 ring, and calls
     * ClientPhonecallback with that of a 110011 ring.
     */
    void DevicePhonecallback(int status);
    void ClientPhonecallback(int status);
}
