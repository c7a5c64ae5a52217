// Stands in for the ad SDK's record of network placements already initialised.
package com.tradplus.ads.mobileads.util;

import java.util.HashSet;
import java.util.Set;

public class AppKeyManager {
    private static final AppKeyManager INSTANCE = new AppKeyManager();
    private final Set<String> inited = new HashSet<>();

    public enum AdType {
        NATIVEADVANCED
    }

    public static AppKeyManager getInstance() {
        return INSTANCE;
    }

    public boolean isInited(String appKey, AdType type) {
        return inited.contains(type + ":" + appKey);
    }

    public void addAppKey(String appKey, AdType type) {
        inited.add(type + ":" + appKey);
    }
}
