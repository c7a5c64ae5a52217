// Stands in for the ad SDK's helpers: ids unique in this process.
package com.tradplus.ads.common.util;

import java.util.concurrent.atomic.AtomicLong;

public class Utils {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    public static long generateUniqueId() {
        return NEXT_ID.getAndIncrement();
    }
}
