package com.zallavel.sdklib.analytics;

import android.content.Context;

/**
 * Screen size of the current display, read on each call so a rotation is followed.
 */
public class ScreenSizeUtils {
    public static ScreenSizeUtils instance = null;
    public Context context = null;

    public static ScreenSizeUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenSizeUtils();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    // 屏幕宽度（像素）
    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
