// Stands in for the ad SDK's ad view: a FrameLayout (also inflatable from xml) that loads its ad
// unit through AdViewLoader and shows what the network adapter delivers.
package com.tradplus.ads.mobileads;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tradplus.ads.common.AdFormat;
import com.tradplus.ads.common.logging.MoPubLog;

import java.util.HashMap;
import java.util.Map;

public class TradPlusView extends FrameLayout {
    public interface FSAdViewListener {
        void onAdViewLoaded(TradPlusView tradPlusView);

        void onAdViewFailed(TradPlusView tradPlusView, TradPlusErrorCode errorCode);

        void onAdViewExpanded(TradPlusView tradPlusView);

        void onAdViewClicked(TradPlusView tradPlusView);

        void onAdViewCollapsed(TradPlusView tradPlusView);

        void onAdsSourceLoaded(Object source);
    }

    public interface SplashAdViewListener {
        void onADDismissed();

        void onADTick(long millisUntilFinished);
    }

    private final AdViewLoader adViewController;
    private final Map<String, Object> localExtras = new HashMap<>();
    private FSAdViewListener adViewListener;
    private SplashAdViewListener splashAdViewListener;
    private CustomEventBannerAdapter adapter;
    private String adLayoutName;
    private boolean ready;

    public TradPlusView(Context context) {
        this(context, null);
    }

    public TradPlusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adViewController = new AdViewLoader(context, this);
    }

    public AdViewLoader getAdViewController() {
        return adViewController;
    }

    public void setAdUnitId(String adUnitId) {
        adViewController.setAdUnitId(adUnitId);
    }

    public String getAdUnitId() {
        return adViewController.getAdUnitId();
    }

    public void setAdSize(int width, int height) {
        adViewController.setAdSize(width, height);
    }

    public int getAdWidth() {
        return adViewController.getAdWidth();
    }

    public int getAdHeight() {
        return adViewController.getAdHeight();
    }

    /** Names the app's layout that native ads are shown in; a view with one loads native ads. */
    public void setAdLayoutName(String adLayoutName) {
        this.adLayoutName = adLayoutName;
    }

    public String getAdLayoutName() {
        return adLayoutName;
    }

    /** The extended and native-banner layouts are not offered here. */
    public String getAdLayoutNameEx() {
        return null;
    }

    public String getAdLayoutNativeBannerName() {
        return null;
    }

    public AdFormat getAdFormat() {
        return adLayoutName == null ? AdFormat.BANNER : AdFormat.NATIVE;
    }

    public String getAdType() {
        return adViewController.getAdType();
    }

    public String getChannelName() {
        return adViewController.getNetworkName();
    }

    public Map<String, Object> getLocalExtras() {
        return localExtras;
    }

    public Location getLocation() {
        return adViewController.getLocation();
    }

    /** The app sets no timeout: adapters use their own. */
    public Integer getAdTimeoutDelay() {
        return null;
    }

    /** Only list-video networks take one; none is bundled here. */
    public Object getDrawNativeListVideoViewListener() {
        return null;
    }

    public void setAdViewListener(FSAdViewListener adViewListener) {
        this.adViewListener = adViewListener;
    }

    public void setSplashAdViewListener(SplashAdViewListener splashAdViewListener) {
        this.splashAdViewListener = splashAdViewListener;
    }

    public SplashAdViewListener getSplashAdViewListener() {
        return splashAdViewListener;
    }

    public void loadAd() {
        adViewController.reload();
    }

    public void loadCustomEvent(String className, Map<String, String> serverExtras) {
        invalidateAdapter();
        CustomEventBannerAdapter created = new CustomEventBannerAdapter(this, className, serverExtras,
                adViewController.getUniqueId(), adViewController.getAdReport());
        // A missing adapter has already handed over to the next network's one.
        if (adapter == null) {
            adapter = created;
            created.loadAd();
        }
    }

    private void invalidateAdapter() {
        if (adapter != null) {
            adapter.invalidate();
            adapter = null;
        }
    }

    public void loadFailUrl(TradPlusErrorCode errorCode) {
        adViewController.tryNextNetwork(errorCode);
    }

    void setFluteViewReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    void setAdContentView(View view) {
        adViewController.displayAdView(view);
        ready = true;
        if (adViewListener != null) {
            adViewListener.onAdViewLoaded(this);
        }
    }

    void adFailed(TradPlusErrorCode errorCode) {
        if (adViewListener != null) {
            adViewListener.onAdViewFailed(this, errorCode);
        }
    }

    void registerClick() {
        adViewController.trackClicks();
        if (adViewListener != null) {
            adViewListener.onAdViewClicked(this);
        }
    }

    void adPresentedOverlay() {
        if (adViewListener != null) {
            adViewListener.onAdViewExpanded(this);
        }
    }

    void adClosed() {
        if (adViewListener != null) {
            adViewListener.onAdViewCollapsed(this);
        }
    }

    void onAdsSourceLoaded(Object source) {
        if (adViewListener != null) {
            adViewListener.onAdsSourceLoaded(source);
        }
    }

    void setAutorefreshEnabled(boolean enabled) {
        adViewController.setAutorefreshEnabled(enabled);
    }

    boolean getAutorefreshEnabled() {
        return adViewController.isRefreshEnabled();
    }

    void nativeAdLoaded() {
        MoPubLog.i("Ad loaded for " + getAdUnitId());
    }

    void trackReq() {
        adViewController.trackRequests();
    }

    void trackNativeImpression() {
        if (getAdFormat() == AdFormat.NATIVE) {
            adViewController.trackImpressions();
        }
    }

    public void destroy() {
        invalidateAdapter();
        adViewController.destroy();
        removeAllViews();
    }
}
