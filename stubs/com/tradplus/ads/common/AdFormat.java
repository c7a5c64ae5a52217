// Stands in for the ad SDK's ad formats: what kind of ad a view loads.
package com.tradplus.ads.common;

public enum AdFormat {
    BANNER, NATIVE
}
