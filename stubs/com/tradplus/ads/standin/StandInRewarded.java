// Stand-in ad network's rewarded video adapter: a rewarded video (vedioType "rewarded") pays the
// currency and amount of its server extras when it ends, before it is dismissed. skip() closes it
// before its end, with no reward (a test playing the user).
package com.tradplus.ads.standin;

public class StandInRewarded extends StandInInterstitial {
    private static boolean skipped;

    public static void skip() {
        skipped = true;
        close();
    }

    @Override
    protected void finish() {
        if (!skipped && "rewarded".equals(serverExtras.get("vedioType"))) {
            listener.onInterstitialRewarded(serverExtras.get("currencyName"), Integer.parseInt(serverExtras.get("amount")));
        }
        skipped = false;
        super.finish();
    }
}
