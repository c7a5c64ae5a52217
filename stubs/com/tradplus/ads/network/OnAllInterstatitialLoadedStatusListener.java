// Stands in for the ad SDK's outcome of an interstitial's whole load (all networks tried).
package com.tradplus.ads.network;

public interface OnAllInterstatitialLoadedStatusListener {
    void onLoadStatus(boolean loadStatus, String adUnitId);
}
