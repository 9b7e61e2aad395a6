package com.tutk.libTUTKMedia.utils;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import java.io.IOException;

/**
 * Library-wide settings and the choice of MediaCodec for a mime type.
 */
public final class MediaCodecSetting {

    private static volatile boolean sDebugMode;

    private MediaCodecSetting() {
    }

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static boolean isDebugMode() {
        return sDebugMode;
    }

    /**
     * Without forceSoftware the platform's preferred codec is taken (usually the hardware one).
     * With it, the first software-only codec for the mime type; IOException if there is none.
     */
    public static MediaCodec createCodec(String mime, boolean encoder, boolean forceSoftware) throws IOException {
        if (!forceSoftware) {
            return encoder ? MediaCodec.createEncoderByType(mime) : MediaCodec.createDecoderByType(mime);
        }
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (info.isEncoder() != encoder || !isSoftware(info)) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mime)) {
                    return MediaCodec.createByCodecName(info.getName());
                }
            }
        }
        throw new IOException("no software codec for " + mime);
    }

    private static boolean isSoftware(MediaCodecInfo info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return info.isSoftwareOnly();
        }
        String name = info.getName();
        return name.startsWith("OMX.google.") || name.startsWith("c2.android.");
    }
}
