/*
 * Turns each outgoing MineMessage into a ByteBuf for the Netty pipeline. encode hands every
 * message to doEncode, which writes the header's seq, cmd and len as three 4-byte ints and then
 * the payload bytes when there are any. decode only pairs a header with a raw payload in a new
 * MineMessage and touches no buffer.
 */
package com.callatro.ilife.netty;

import android.util.Log;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageEncoder;

import java.util.List;

public class MyProtoDecoder extends MessageToMessageEncoder<MineMessage> {
    public MineMessage decode(MineFixHeader mineFixHeader, byte[] payload, Channel channel) {
        return new MineMessage(mineFixHeader, payload);
    }

    @Override
    protected void encode(ChannelHandlerContext ctx, MineMessage msg, List<Object> out) throws Exception {
        out.add(doEncode(ctx, msg));
    }

    /**
     * The payload is written only when len is positive and the payload is non-null. A header with
     * len 0, or a message without payload, yields just the three header ints. For example, len 20
     * gives a buffer sized 20 plus PACKET_HEADER_LEN.
     */
    private ByteBuf doEncode(ChannelHandlerContext ctx, MineMessage msg) {
        ByteBuf buf;
        if (msg.getFixHeader().getLen()>0&&msg.getPayload()!=null){
            buf = ctx.alloc().buffer(msg.getFixHeader().getLen()+MineFixHeader.PACKET_HEADER_LEN);
            buf.writeInt(msg.getFixHeader().getSeq());
            buf.writeInt(msg.getFixHeader().getCmd());
            buf.writeInt(msg.getFixHeader().getLen());
            // Ack messages run their byte payload through their own serializer first, while other
            // messages write the array as it is.
            if (msg instanceof AckMineMessage){
                buf.writeBytes(((AckMineMessage) msg).getSerializer().serialize((byte[]) msg.getPayload()));
            }
            else
            {
                buf.writeBytes((byte[]) msg.getPayload());
            }

        }
        else {
            buf = ctx.alloc().buffer(MineFixHeader.PACKET_HEADER_LEN);
            buf.writeInt(msg.getFixHeader().getSeq());
            buf.writeInt(msg.getFixHeader().getCmd());
            buf.writeInt(msg.getFixHeader().getLen());
        }

        Log.d("lgq","lgq"+msg.getFixHeader().getCmd());
        return buf;
    }

}
