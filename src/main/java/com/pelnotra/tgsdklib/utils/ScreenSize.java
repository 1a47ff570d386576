package com.pelnotra.tgsdklib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenSize {

    private final DisplayMetrics metrics;

    public ScreenSize(Context context) {
        // Fetched once here; the getters read this object's fields instead of asking the resources
        // again.
        metrics = context.getResources().getDisplayMetrics();
    }

    public int getWidth() {
        return metrics.widthPixels;
    }

    public int getHeight() {
        return metrics.heightPixels;
    }
}
