/*
 * Splits the inbound byte stream into MineMessages. Each frame is a 12-byte header of three
 * big-endian ints (seq, cmd, len) followed by len payload bytes. Incomplete frames are rewound to
 * the mark and left buffered until more bytes arrive.
 */
package com.callatro.ilife.netty;

import android.util.Log;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

public class MineDecoder extends ByteToMessageDecoder {

    @Override
    protected void decode(ChannelHandlerContext context, ByteBuf in, List<Object> out) throws Exception {
        // Returning with bytes unread makes ByteToMessageDecoder call again once more data
        // arrives.
        if (in.readableBytes() < MineFixHeader.PACKET_HEADER_LEN) {
            return;
        }
        // The mark lets a partly read header be undone.
        in.markReaderIndex();
        int seq = in.readInt();
        int cmd = in.readInt();
        Log.d("lgq","decode "+cmd);
        int len = in.readInt();
        Log.d("lgq","decode "+len);
        // A negative len rewinds and emits nothing, so that frame stays in the buffer.
        if (len < 0 || in.readableBytes() < 0) {
            in.resetReaderIndex();
            return;
        }
        // 数据未收全时等待后续数据
        if (in.readableBytes() < len) {
            // With len 20 and 15 bytes after the header, all 12 header bytes are rewound; once 20
            // have arrived one message is emitted, and any surplus stays for the next call.
            in.resetReaderIndex();
            return;
        } else {
            // len 0 gives a message with an empty array.
            byte[] buffer = new byte[len];
            if (len > 0)
                in.readBytes(buffer);
            out.add(decode(new MineFixHeader(seq, cmd, len), buffer));
        }
    }

    public MineMessage decode(MineFixHeader fixHeader, byte[] payload) {
        return new MineMessage(fixHeader, payload);
    }
}
