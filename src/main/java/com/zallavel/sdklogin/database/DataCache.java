/*
 * A lazily created single instance over the private preferences file zallavel_sdklogin. initSdk
 * has to run before any get or set, because until then preferences is null.
 */
package com.zallavel.sdklogin.database;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 登录模块的本地缓存（SharedPreferences）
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
        // Uses the application context, so the singleton holds no activity.
        preferences = activity.getApplicationContext().getSharedPreferences("zallavel_sdklogin", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * All entries go through one editor and one apply, so they are written together; apply saves
     * in the background.
     */
    public void setString(Map<String, String> map) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
