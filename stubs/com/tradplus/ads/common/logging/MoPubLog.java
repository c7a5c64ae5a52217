// Stands in for the ad SDK's logger.
package com.tradplus.ads.common.logging;

import android.util.Log;

public class MoPubLog {
    private static final String TAG = "TradPlus";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void d(String message, Throwable throwable) {
        Log.d(TAG, message, throwable);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }
}
