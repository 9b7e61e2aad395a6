/*
 * Writes each outgoing MineMessage as a 12-byte header (seq, cmd, len) plus payload, the same
 * layout MineDecoder reads. The len field comes from the header, not from the payload, so senders
 * must set it to the payload size.
 */
package com.callatro.ilife.netty;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageEncoder;

import java.util.List;

public class MineEncoder extends MessageToMessageEncoder<MineMessage> {
    //要发送的消息是实际上是需要MineMessage类
    @Override
    protected void encode(ChannelHandlerContext ctx, MineMessage msg, List<Object> out) throws Exception {
        ByteBuf byteBuf = doEncode(ctx, msg);
        //然后添加到当前的out的list中，留给下一个handler去处理
        out.add(byteBuf);
    }

    private ByteBuf doEncode(ChannelHandlerContext ctx, MineMessage msg) {
        //如果就是发送一个消息头，那么就发送fixHeader的长度
        ByteBuf bufs ;
        // Header-only case: len 0 or a null payload writes just 12 bytes, still with the header's
        // len value.
        if(msg.getFixHeader().getLen() <=0 || msg.getPayload() == null) {
            bufs = ctx.alloc().buffer(MineFixHeader.PACKET_HEADER_LEN);
            bufs.writeInt(msg.getFixHeader().getSeq());
            bufs.writeInt(msg.getFixHeader().getCmd());
            bufs.writeInt(msg.getFixHeader().getLen());
        } else {
            // The capacity is header plus declared len; if the payload is longer the ByteBuf
            // grows.
            bufs = ctx.alloc().buffer(MineFixHeader.PACKET_HEADER_LEN + msg.getFixHeader().getLen());
            bufs.writeInt(msg.getFixHeader().getSeq());
            bufs.writeInt(msg.getFixHeader().getCmd());
            bufs.writeInt(msg.getFixHeader().getLen());
            //AckMineMessage 的负载先经过其自身的serializer
            if(msg instanceof AckMineMessage) {
                byte[] data = ((AckMineMessage) msg).getSerializer().serialize((byte[]) msg.getPayload());
                bufs.writeBytes(data);
            } else {
                // Any payload that is not a byte[] throws ClassCastException here.
                bufs.writeBytes((byte[]) msg.getPayload());
            }
        }
        return bufs;
    }
}
