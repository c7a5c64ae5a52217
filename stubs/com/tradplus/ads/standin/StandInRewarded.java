// Stand-in ad network's rewarded video adapter: a rewarded video (vedioType "rewarded") pays the
// currency and amount of its server extras when it ends, before it is dismissed.
package com.tradplus.ads.standin;

public class StandInRewarded extends StandInInterstitial {
    @Override
    protected void finish() {
        if ("rewarded".equals(serverExtras.get("vedioType"))) {
            listener.onInterstitialRewarded(serverExtras.get("currencyName"), Integer.parseInt(serverExtras.get("amount")));
        }
        super.finish();
    }
}
