// Stands in for the ad SDK's frequency cap: an ad unit's config may allow at most `count` loads per
// `period` seconds; the cap and the counts are kept in the "frequency" preferences.
package com.tradplus.ads.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tradplus.ads.common.JSONHelper;
import com.tradplus.ads.network.FSFrequency;

public class FrequencyUtils {
    private static final FrequencyUtils INSTANCE = new FrequencyUtils();

    public static FrequencyUtils getInstance() {
        return INSTANCE;
    }

    public void saveFrequency(Context context, FSFrequency frequency, String adUnitId) {
        prefs(context).edit().putString(adUnitId, frequency == null ? "" : JSONHelper.toJSON(frequency)).apply();
    }

    /** Starts a new period, counting from zero, once the last one is over. */
    public void saveFrequencyLoadTime(Context context, String adUnitId) {
        FSFrequency frequency = frequency(context, adUnitId);
        long now = System.currentTimeMillis();
        if (frequency != null && now - prefs(context).getLong(adUnitId + "_start", 0) >= frequency.getPeriod() * 1000L) {
            prefs(context).edit().putLong(adUnitId + "_start", now).putInt(adUnitId + "_count", 0).apply();
        }
    }

    public boolean needFrequencyShow(Context context, String adUnitId) {
        FSFrequency frequency = frequency(context, adUnitId);
        return frequency == null || frequency.getCount() <= 0
                || getFrequencyShowCount(context, adUnitId) < frequency.getCount();
    }

    public int getFrequencyShowCount(Context context, String adUnitId) {
        return prefs(context).getInt(adUnitId + "_count", 0);
    }

    public void saveFrequencyShowCount(Context context, int count, String adUnitId) {
        prefs(context).edit().putInt(adUnitId + "_count", count).apply();
    }

    private FSFrequency frequency(Context context, String adUnitId) {
        return JSONHelper.parseObject(prefs(context).getString(adUnitId, ""), FSFrequency.class);
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("frequency", Context.MODE_PRIVATE);
    }
}
