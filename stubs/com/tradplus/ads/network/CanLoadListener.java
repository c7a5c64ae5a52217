// Stands in for the ad SDK's signal that an ad unit's config is in and ads can load.
package com.tradplus.ads.network;

public interface CanLoadListener {
    void canLoad();
}
