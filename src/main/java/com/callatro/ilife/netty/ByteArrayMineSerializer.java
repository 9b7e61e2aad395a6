/*
 * Identity serializer that returns the given bytes unchanged; close does nothing.
 */
package com.callatro.ilife.netty;

public class ByteArrayMineSerializer implements MineSerializer<byte[]> {
    @Override
    public void close() {
    }
    @Override
    public byte[] serialize(byte[] data) {
        return data;
    }
}
