// Stands in for the ad SDK's marker of members widened for tests.
package com.tradplus.ads.common;

public @interface VisibleForTesting {
}
