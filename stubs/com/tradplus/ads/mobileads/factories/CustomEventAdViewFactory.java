// Stands in for the ad SDK's creation of view adapters by class name (adapters may be package-private).
package com.tradplus.ads.mobileads.factories;

import com.tradplus.ads.mobileads.CustomEventAdView;

import java.lang.reflect.Constructor;

public class CustomEventAdViewFactory {
    public static CustomEventAdView create(String className) throws Exception {
        Constructor<? extends CustomEventAdView> constructor =
                Class.forName(className).asSubclass(CustomEventAdView.class).getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
