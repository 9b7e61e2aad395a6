/*
 * A MineMessage with its own byte-array serializer; MineEncoder runs the payload through it before
 * writing.
 */
package com.callatro.ilife.netty;

public class AckMineMessage extends MineMessage{

    ByteArrayMineSerializer mMineSerializer = new ByteArrayMineSerializer();
    public AckMineMessage(MineFixHeader fixHeader, Object payload) {
        super(fixHeader, payload);
    }

    public ByteArrayMineSerializer getSerializer(){
        return mMineSerializer;
    }
}
