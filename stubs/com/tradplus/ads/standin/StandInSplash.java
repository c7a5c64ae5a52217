// Stand-in ad network's splash adapter: fills with a plain placeholder that stays until close()
// (a test playing the user); a network config without a placementId fails to load.
package com.tradplus.ads.standin;

import android.content.Context;
import android.text.TextUtils;

import com.tradplus.ads.mobileads.CustomEventAdView;
import com.tradplus.ads.mobileads.TradPlusErrorCode;

import java.util.Map;

public class StandInSplash extends CustomEventAdView {
    private static StandInSplash shown;
    private CustomEventAdViewListener listener;

    @Override
    protected void loadAdView(Context context, CustomEventAdViewListener listener,
                              Map<String, Object> localExtras, Map<String, String> serverExtras) {
        if (TextUtils.isEmpty(serverExtras.get("placementId"))) {
            listener.onAdViewFailed(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }
        this.listener = listener;
        shown = this;
        listener.onAdViewLoaded(StandInBanner.placeholder(context, "Splash ad"));
    }

    @Override
    protected void onInvalidate() {
        if (shown == this) {
            shown = null;
        }
    }

    public static void close() {
        StandInSplash splash = shown;
        shown = null;
        splash.listener.onADDismissed();
    }
}
