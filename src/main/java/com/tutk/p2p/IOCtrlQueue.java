package com.tutk.p2p;

import java.util.LinkedList;

/**
 * IO controls waiting to be sent, in order. IoCtrlRelayThread sends them once the AV channel is
 * up, so a message queued right after connecting is not lost.
 */
class IOCtrlQueue {

    static final class IOCtrl {
        final int type;
        final byte[] data;

        IOCtrl(int type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    private final LinkedList<IOCtrl> mQueue = new LinkedList<IOCtrl>();

    synchronized void enqueue(int type, byte[] data) {
        mQueue.addLast(new IOCtrl(type, data));
    }

    /** The oldest message, or null when none is waiting. */
    synchronized IOCtrl dequeue() {
        return mQueue.pollFirst();
    }

    synchronized void clear() {
        mQueue.clear();
    }
}
