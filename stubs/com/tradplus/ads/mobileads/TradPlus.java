// Stands in for the ad SDK's entry point: start with the app id, log language, the config and
// frequency memory caches, and the user's privacy choices (none are set in this app: defaults).
package com.tradplus.ads.mobileads;

import android.content.Context;
import android.util.LruCache;

import com.tradplus.ads.common.logging.MoPubLog;

import java.util.HashMap;

public class TradPlus {
    private static final TradPlus INVOKER = new TradPlus();
    private static final LruCache<String, HashMap<String, Object>> CONFIG_CACHE = new LruCache<>(64);
    private static final LruCache<String, String> FREQUENCY_CACHE = new LruCache<>(64);
    private static boolean cnLanguageLog;
    private String appId;

    public static TradPlus invoker() {
        return INVOKER;
    }

    public void initSDK(Context context, String appId) {
        this.appId = appId;
        MoPubLog.i("Ad SDK started for app " + appId);
    }

    public String getAppId() {
        return appId;
    }

    public static void setIsCNLanguageLog(boolean cn) {
        cnLanguageLog = cn;
    }

    public static boolean isCNLanguageLog() {
        return cnLanguageLog;
    }

    public static LruCache<String, HashMap<String, Object>> getConfigCache() {
        return CONFIG_CACHE;
    }

    public static LruCache<String, String> getFrequencyCache() {
        return FREQUENCY_CACHE;
    }

    public static boolean isEUTraffic(Context context) {
        return false;
    }

    public static int getGDPRUploadDataLevel(Context context) {
        return 0;
    }

    public static boolean IsCOPPAChild(Context context) {
        return false;
    }

    public static boolean getCCPAValue(Context context) {
        return false;
    }

    public static boolean getGDPRChild(Context context) {
        return false;
    }
}
