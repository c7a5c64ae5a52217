// Stands in for the ad SDK's frequency cap of an ad unit: at most count loads per period seconds.
package com.tradplus.ads.network;

public class FSFrequency {
    private int count;
    private long period;

    public int getCount() {
        return count;
    }

    public long getPeriod() {
        return period;
    }
}
