/*
 * Mutable frame header of seq, cmd and len, with PACKET_HEADER_LEN 12 matching the three 4-byte
 * ints that MineEncoder writes and MineDecoder reads. The copy constructor and setHeader copy all
 * three fields. The no-arg constructor and clear leave every field 0.
 */
package com.callatro.ilife.netty;

public class MineFixHeader {
    //4B序列号，4B指令，4B长度
    public static final int PACKET_HEADER_LEN = 12;

    // cmd
    private int mCmd;

    // Len，data部分的长度
    private int mLen;

    // 我们自己的序列号，有助于debug
    private int mSeq;

    public MineFixHeader(int seq, int cmd, int len) {
        mCmd = cmd;
        mLen = len;
        mSeq = seq;
    }

    public MineFixHeader(MineFixHeader header) {
        mCmd = header.mCmd;
        mLen = header.mLen;
        mSeq = header.mSeq;
    }
    public MineFixHeader() {
        mSeq = 0;
    }

    public void setHeader(MineFixHeader header) {
        mCmd = header.mCmd;
        mLen = header.mLen;
        mSeq = header.mSeq;
    }

    public void setCmd(int cmd) {
        mCmd = cmd;
    }

    public void setLen(int len) {
        mLen = len;
    }

    public void setSeq(int seq) {
        mSeq = seq;
    }

    public int getCmd() {
        return mCmd;
    }

    public int getLen() {
        return mLen;
    }

    public int getSeq() {
        return mSeq;
    }

    public void clear(){
        mCmd = 0;
        mLen = 0;
        mSeq = 0;
    }
}
