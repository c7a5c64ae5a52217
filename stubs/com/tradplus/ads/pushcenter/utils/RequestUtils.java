// Stands in for the ad SDK's timing of events.
package com.tradplus.ads.pushcenter.utils;

public class RequestUtils {
    private static final RequestUtils INSTANCE = new RequestUtils();

    public static RequestUtils getInstance() {
        return INSTANCE;
    }

    /** Milliseconds since the given creation time. */
    public long countRuntime(long createTime) {
        return System.currentTimeMillis() - createTime;
    }
}
