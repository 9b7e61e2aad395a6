/*
 * Callback contract with one method for a failed server connection and one for a successful one.
 */
package com.callatro.ilife.netty.business;

public interface OnServerConnectListener {

    //连接失败
    void onConnectFailed();

    //连接成功
    void onConnectSuccess();

}
