/*
 * Writes ad unit configs as JSON strings into the application's "flute" shared preferences, keyed
 * by ad unit id, and clears static ad state between tests. store builds a whole config with a
 * waterfall and a reward. set rewrites one key of a config that store already wrote, so it must
 * come after store. reset clears the ad manager's static instance by reflection and empties the
 * remote config console and the ad loader queue.
 */
package com.zallavel;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdLoader;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zallavel.sdkad.ZallaVelSdkAdManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Ad unit configs stored where the config stand-in reads them; reset of the ad statics. */
public final class AdUnits {
    private AdUnits() {
    }

    /** Networks as "name:placementId"; the unit rewards 10 coins. */
    public static void store(String adUnitId, String adType, String... networks) throws Exception {
        JSONArray waterfall = new JSONArray();
        for (int i = 0; i < networks.length; i++) {
            // The -1 limit keeps trailing empty strings, so "standin:" yields name "standin" and
            // an empty placement id; an entry with no colon throws ArrayIndexOutOfBoundsException
            // at n[1].
            String[] n = networks[i].split(":", -1);
            // Ids count from 1 in argument order: "none:p0", "standin:p1" become ids "1" and "2".
            waterfall.put(new JSONObject().put("id", String.valueOf(i + 1)).put("name", n[0])
                    .put("config", new JSONObject().put("placementId", n[1])));
        }
        // The reward goes in as a JSON string value inside the config, not as a nested object.
        String reward = new JSONObject().put("rewarded", true).put("monetaryName", "coins").put("monetary", 10).toString();
        String config = new JSONObject().put("adType", adType).put("expires", 600).put("rewardedInfo", reward)
                .put("waterfall", waterfall).toString();
        // commit writes synchronously, so the config is readable as soon as store returns.
        RuntimeEnvironment.getApplication().getSharedPreferences("flute", Context.MODE_PRIVATE).edit()
                .putString(adUnitId, config).commit();
    }

    /** Sets one more entry of a stored config, such as "refreshTime" or "frequency". */
    public static void set(String adUnitId, String key, Object value) throws Exception {
        SharedPreferences flute = RuntimeEnvironment.getApplication().getSharedPreferences("flute", Context.MODE_PRIVATE);
        // With no stored config, getString returns "" and new JSONObject("") throws JSONException.
        flute.edit().putString(adUnitId, new JSONObject(flute.getString(adUnitId, "")).put(key, value).toString()).commit();
    }

    public static void reset() throws Exception {
        // Setting the private static _instance to null keeps one test's manager state from
        // reaching the next.
        Field instance = ZallaVelSdkAdManager.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        FirebaseRemoteConfig.CONSOLE.clear();
        AdLoader.QUEUE.clear();
    }
}
