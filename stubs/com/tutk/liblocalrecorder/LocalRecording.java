/*
 * Stand-in for the TUTK device SDK (a device and its native libraries): its local recorder.
 * The app's code only creates one (TUTKMedia); recording itself is done by
 * com.tutk.libTUTKMedia.CameraDecodePreview, so nothing else is needed here.
 */
package com.tutk.liblocalrecorder;

public class LocalRecording {
}
