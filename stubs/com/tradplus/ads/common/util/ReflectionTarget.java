// Stands in for the ad SDK's marker of members reached by reflection.
package com.tradplus.ads.common.util;

public @interface ReflectionTarget {
}
