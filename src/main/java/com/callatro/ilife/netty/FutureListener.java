package com.callatro.ilife.netty;

/**
 * Outcome of NettyClient.send: success once the frame is written, error otherwise.
 */
public interface FutureListener {
    void success();

    void error();
}
