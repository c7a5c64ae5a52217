// Stand-in for AdMob's global settings.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Holds one request configuration; initialize only logs, unlike AdMob, which starts its SDK.
 */
public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static void initialize(Context context) {
        Log.i("MobileAds", "initialized for " + context.getPackageName());
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
