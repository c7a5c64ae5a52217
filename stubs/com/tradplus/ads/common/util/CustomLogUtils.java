// Stands in for the ad SDK's log of load steps.
package com.tradplus.ads.common.util;

import android.util.Log;

public class CustomLogUtils {
    private static final CustomLogUtils INSTANCE = new CustomLogUtils();

    public enum TradPlusLog {
        LOAD_START, LOAD_LOADING_ADS, LOAD_ADAPTER, LOAD_ADAPTER_EXCEPTION, LOAD_TIMEOUT, NOTFOUNT_ADAPTER,
        LOAD_FAILED_FREQUENCYLIMIT, LOAD_FAILED_NOTHING, REFRESH_TIME, SHOW_NETWORK, SHOW_NETWORK_EXCEPTION
    }

    public static CustomLogUtils getInstance() {
        return INSTANCE;
    }

    public void log(TradPlusLog step, String detail) {
        Log.i("TradPlus", step + ": " + detail);
    }

    public void log(String detail, TradPlusLog step) {
        log(step, detail);
    }
}
