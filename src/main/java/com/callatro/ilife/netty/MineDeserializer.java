package com.callatro.ilife.netty;

import java.io.Closeable;

public interface MineDeserializer<T> extends Closeable {

    /**
     * Close this mine deserializer
     */
    @Override
    void close();

    /**
     * Deserialize a mine message from a byte array.
     *
     * @param objects the mine message serialized bytes
     * @return the deserialized typed data
     */
    T deserialize(byte[] objects);
}
