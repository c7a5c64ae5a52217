// Stands in for the ad SDK's table of bundled network adapters: (network, ad type) -> adapter class
// name, null when none is bundled.
package com.tradplus.ads.mobileads;

import java.util.HashMap;
import java.util.Map;

public class AdapterResolver {
    private static final Map<String, String> ADAPTERS = new HashMap<>();

    static {
        ADAPTERS.put("admob:native", "com.tradplus.ads.google.GooglePlayServicesNativeAdvanced");
        ADAPTERS.put("standin:banner", "com.tradplus.ads.standin.StandInBanner");
        ADAPTERS.put("standin:splash", "com.tradplus.ads.standin.StandInSplash");
        ADAPTERS.put("standin:interstitial", "com.tradplus.ads.standin.StandInInterstitial");
        ADAPTERS.put("standin:interstitial-video", "com.tradplus.ads.standin.StandInRewarded");
    }

    public static String getAdapterClassName(String network, String adType) {
        return ADAPTERS.get(network + ":" + adType);
    }
}
