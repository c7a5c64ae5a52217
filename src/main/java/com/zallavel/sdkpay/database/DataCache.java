/*
 * A single lazily made instance over the private preferences file zallavel_sdkpay, kept apart from
 * the login module's file so their keys never meet. initSdk must run before getString or
 * setString.
 */
package com.zallavel.sdkpay.database;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 支付模块的本地缓存（SharedPreferences）
 */
public class DataCache {
    private static DataCache instance;
    private SharedPreferences preferences;

    private DataCache() {
    }

    public static DataCache getInstance() {
        if (instance == null) {
            instance = new DataCache();
        }
        return instance;
    }

    public void initSdk(Activity activity) {
        preferences = activity.getApplicationContext().getSharedPreferences("zallavel_sdkpay", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        // apply writes in the background and does not report failure.
        preferences.edit().putString(key, value).apply();
    }
}
