package com.callatro.ilife.utils;

import android.content.Context;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

public class PictureSelectorHelper {
    /** Takes one photo with the camera; the listener gets it (the context must be a FragmentActivity). */
    public static void openCamera(Context context, OnResultCallbackListener<LocalMedia> listener) {
        PictureSelector.create(context)
                .openCamera(SelectMimeType.ofImage())
                .forResult(listener);
    }
}
