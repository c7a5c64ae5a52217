// Stands in for the ad SDK's activity lifecycle hook that a network adapter may need.
package com.tradplus.ads.common;

import android.app.Activity;

public interface LifecycleListener {
    void onResume(Activity activity);

    void onPause(Activity activity);
}
