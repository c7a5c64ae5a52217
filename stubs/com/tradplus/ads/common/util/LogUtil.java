// Stands in for the ad SDK's debug log.
package com.tradplus.ads.common.util;

import android.util.Log;

public class LogUtil {
    public static void show(String tag, String message) {
        Log.d(tag, message);
    }

    public static void ownShow(String message) {
        ownShow(message, "TradPlus");
    }

    public static void ownShow(String message, String tag) {
        Log.d(tag, message);
    }
}
