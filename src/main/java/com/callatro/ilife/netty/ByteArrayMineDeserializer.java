/*
 * Identity deserializer that returns the given bytes unchanged; close does nothing.
 */
package com.callatro.ilife.netty;

public class ByteArrayMineDeserializer implements MineDeserializer<byte[]> {
    @Override
    public void close() {

    }
    @Override
    public byte[] deserialize(byte[] data) {
        return data;
    }
}
