/*
 * Round-trips frames through MineEncoder and MineDecoder on Netty embedded channels. The encoder
 * writes a 12-byte header followed by the payload bytes. The decoder must wait until a whole frame
 * has arrived and then yield one MineMessage carrying the header fields and the payload.
 */
package com.callatro.ilife.netty;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameCodecTest {

    @Test
    public void frameRoundTripsWhenSplitAcrossReads() {
        byte[] payload = "hello robot".getBytes();
        EmbeddedChannel out = new EmbeddedChannel(new MineEncoder());
        out.writeOutbound(new MineMessage(new MineFixHeader(7, 110019, payload.length), payload));
        ByteBuf frame = out.readOutbound();
        // 12 header bytes plus the 11 bytes of "hello robot" give 23.
        assertEquals(12 + payload.length, frame.readableBytes());
        // The cmd sits as an int at offset 4 of the header.
        assertEquals(110019, frame.getInt(4));

        EmbeddedChannel in = new EmbeddedChannel(new MineDecoder());
        // Nine bytes are fewer than the 12-byte header, so the decoder emits nothing yet; the
        // retained slice keeps the frame buffer alive for the second write.
        in.writeInbound(frame.readRetainedSlice(9));
        assertNull(in.readInbound());
        in.writeInbound(frame.readRetainedSlice(frame.readableBytes()));
        MineMessage msg = in.readInbound();
        assertEquals(7, msg.getFixHeader().getSeq());
        assertEquals(110019, msg.getFixHeader().getCmd());
        assertArrayEquals(payload, (byte[]) msg.getPayload());
    }

    @Test
    public void headerOnlyFrameHasNoPayload() {
        EmbeddedChannel out = new EmbeddedChannel(new MineEncoder());
        out.writeOutbound(new MineMessage(new MineFixHeader(1, 102, 0), null));
        ByteBuf frame = out.readOutbound();
        assertEquals(12, frame.readableBytes());
        EmbeddedChannel in = new EmbeddedChannel(new MineDecoder());
        in.writeInbound(frame);
        MineMessage msg = in.readInbound();
        assertEquals(102, msg.getFixHeader().getCmd());
        // A null payload encodes as a bare header and decodes as an empty array, not as null.
        assertEquals(0, ((byte[]) msg.getPayload()).length);
    }
}
