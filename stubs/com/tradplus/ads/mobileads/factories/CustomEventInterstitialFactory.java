// Stands in for the ad SDK's creation of interstitial adapters by class name.
package com.tradplus.ads.mobileads.factories;

import com.tradplus.ads.mobileads.CustomEventInterstitial;

import java.lang.reflect.Constructor;

public class CustomEventInterstitialFactory {
    public static CustomEventInterstitial create(String className) throws Exception {
        Constructor<? extends CustomEventInterstitial> constructor =
                Class.forName(className).asSubclass(CustomEventInterstitial.class).getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
