// Stands in for the ad SDK's JSON mapping of its config objects (Gson).
package com.tradplus.ads.common;

import com.google.gson.Gson;

public class JSONHelper {
    private static final Gson GSON = new Gson();

    public static <T> T parseObject(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static String toJSON(Object object) {
        return GSON.toJson(object);
    }
}
