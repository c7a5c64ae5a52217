// Stand-in ad network's interstitial adapter: loads at once; once shown it stays until close()
// (a test playing the user).
package com.tradplus.ads.standin;

import android.content.Context;

import com.tradplus.ads.mobileads.CustomEventInterstitial;

import java.util.Map;

public class StandInInterstitial extends CustomEventInterstitial {
    private static StandInInterstitial shown;
    protected CustomEventInterstitialListener listener;
    protected Map<String, String> serverExtras;

    @Override
    protected void loadInterstitial(Context context, CustomEventInterstitialListener listener,
                                    Map<String, Object> localExtras, Map<String, String> serverExtras) {
        this.listener = listener;
        this.serverExtras = serverExtras;
        listener.onInterstitialLoaded();
    }

    @Override
    protected void showInterstitial() {
        shown = this;
        listener.onInterstitialShown();
    }

    @Override
    protected void onInvalidate() {
        if (shown == this) {
            shown = null;
        }
    }

    public static void close() {
        StandInInterstitial ad = shown;
        shown = null;
        ad.finish();
    }

    protected void finish() {
        listener.onInterstitialDismissed();
    }
}
