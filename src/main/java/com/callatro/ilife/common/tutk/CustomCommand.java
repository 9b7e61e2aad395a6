package com.callatro.ilife.common.tutk;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Payloads of the call IO controls (2304/2326 end, 2305 request, 2306 response) as C structs:
 * little-endian ints and zero-padded UTF-8 strings of ID_SIZE bytes. Every payload starts with
 * the sender's account id, except the response, which starts with its answer.
 */
public class CustomCommand {

    static final int ID_SIZE = 64;

    /** struct { char myID[64]; } */
    public static class SMsgAVIoctrlCallEnd {
        public String myID;

        public static byte[] parseContent(String myID) {
            ByteBuffer buffer = allocate(ID_SIZE);
            putString(buffer, myID);
            return buffer.array();
        }

        public static SMsgAVIoctrlCallEnd parseToStruct(byte[] data) {
            SMsgAVIoctrlCallEnd struct = new SMsgAVIoctrlCallEnd();
            struct.myID = getString(wrap(data));
            return struct;
        }
    }

    /**
     * struct { char myID[64]; char myUID[64]; int callType; int callMode; int count;
     * char accountUID[count][64]; } - the caller's account id and P2P UID, the call's type and
     * mode, and the UIDs of the others already in the call.
     */
    public static class SMsgAVIoctrlCallReq {

        public static byte[] parseContent(String myID, String myUID, int callType, int callMode,
                                          List<StructAccountInfo> accounts) {
            int count = accounts == null ? 0 : accounts.size();
            ByteBuffer buffer = allocate(ID_SIZE * 2 + 12 + count * ID_SIZE);
            putString(buffer, myID);
            putString(buffer, myUID);
            buffer.putInt(callType).putInt(callMode).putInt(count);
            for (int i = 0; i < count; i++) {
                putString(buffer, accounts.get(i).UID);
            }
            return buffer.array();
        }
    }

    /** struct { int answer; char myID[64]; } - answer 1 accepts the call. */
    public static class SMsgAVIoctrlCallResp {
        public int answer;

        public static Struct parseToStruct(byte[] data) {
            ByteBuffer buffer = wrap(data);
            Struct struct = new Struct();
            struct.answer = buffer.getInt();
            struct.myID = getString(buffer);
            return struct;
        }

        /** The response with the answering account's id. */
        public static class Struct extends SMsgAVIoctrlCallResp {
            public String myID;
        }
    }

    /** Another account to call, handed between screens. */
    public static class StructAccountInfo implements Parcelable {
        public String UID;

        protected StructAccountInfo(Parcel in) {
            UID = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(UID);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<StructAccountInfo> CREATOR = new Creator<StructAccountInfo>() {
            @Override
            public StructAccountInfo createFromParcel(Parcel in) {
                return new StructAccountInfo(in);
            }

            @Override
            public StructAccountInfo[] newArray(int size) {
                return new StructAccountInfo[size];
            }
        };
    }

    private static ByteBuffer allocate(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static ByteBuffer wrap(byte[] data) {
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Writes s into the next ID_SIZE bytes, cut to leave room for the ending zero. */
    private static void putString(ByteBuffer buffer, String s) {
        byte[] bytes = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
        int length = Math.min(bytes.length, ID_SIZE - 1);
        buffer.put(bytes, 0, length);
        buffer.position(buffer.position() + ID_SIZE - length);
    }

    /** Reads the next ID_SIZE bytes (fewer if the payload ends) up to the first zero. */
    private static String getString(ByteBuffer buffer) {
        int start = buffer.position();
        int end = Math.min(start + ID_SIZE, buffer.limit());
        int length = 0;
        while (start + length < end && buffer.get(start + length) != 0) {
            length++;
        }
        String s = new String(buffer.array(), start, length, StandardCharsets.UTF_8);
        buffer.position(end);
        return s;
    }
}
