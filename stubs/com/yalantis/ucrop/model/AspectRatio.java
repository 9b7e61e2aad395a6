// Stand-in for com.yalantis.ucrop (not served by any registry): a named crop ratio x:y.
package com.yalantis.ucrop.model;

import java.io.Serializable;

public class AspectRatio implements Serializable {
    private final String title;
    private final int aspectRatioX;
    private final int aspectRatioY;

    public AspectRatio(String title, int aspectRatioX, int aspectRatioY) {
        this.title = title;
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    public String getTitle() {
        return title;
    }

    public int getAspectRatioX() {
        return aspectRatioX;
    }

    public int getAspectRatioY() {
        return aspectRatioY;
    }
}
