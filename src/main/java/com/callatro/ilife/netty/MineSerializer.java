package com.callatro.ilife.netty;

import java.io.Closeable;

public interface MineSerializer<T> extends Closeable {

    /**
     * Close this mine serializer
     */
    @Override
    void close();

    /**
     * Serialize a data object to byte array
     *
     * @param data data to serialize
     * @return the serialized data
     */
    byte[] serialize(T data);
}
