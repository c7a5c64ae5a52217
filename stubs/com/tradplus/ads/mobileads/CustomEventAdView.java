// Stands in for the ad SDK's base of network adapters that deliver a view (banner, splash, native).
package com.tradplus.ads.mobileads;

import android.content.Context;
import android.view.View;

import java.util.Map;

public abstract class CustomEventAdView {
    public interface CustomEventAdViewListener {
        void onAdViewLoaded(View adView);

        void onAdViewFailed(TradPlusErrorCode errorCode);

        void onAdViewClicked();

        void onAdViewExpanded();

        void onAdViewCollapsed();

        void onLeaveApplication();

        void onADDismissed();

        void onADTick(long millisUntilFinished);

        void onAdsSourceLoaded(Object object);
    }

    public interface CustomEventAdViewListenerImpl extends CustomEventAdViewListener {
    }

    protected abstract void loadAdView(Context context, CustomEventAdViewListener listener,
                                       Map<String, Object> localExtras, Map<String, String> serverExtras);

    protected abstract void onInvalidate();

    /** Only list-video networks take this listener; none is bundled here. */
    public void setDrawNativeListVideoView(Object listener) {
    }
}
