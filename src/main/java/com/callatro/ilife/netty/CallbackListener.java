/*
 * Two-outcome callback with no arguments: success() or failed().
 */
package com.callatro.ilife.netty;

public interface CallbackListener {
    void success();
    void failed();
}
