package com.tutk.libTUTKMedia.inner;

/**
 * Registered through ITUTKMedia.TK_registerDebugListener. The library reports nothing through it
 * yet, so it declares no callbacks.
 */
public interface OnDebugListener {
}
