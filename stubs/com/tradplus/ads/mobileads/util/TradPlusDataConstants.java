// Stands in for the ad SDK's defaults: no banner refresh unless the config sets one.
package com.tradplus.ads.mobileads.util;

public class TradPlusDataConstants {
    public static final Long DEFAULT_REFRESHTIME = 0L;
}
