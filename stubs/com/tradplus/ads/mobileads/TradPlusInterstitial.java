// Stands in for the ad SDK's interstitial: loads its ad unit through an inner ad view (its
// AdViewLoader runs the waterfall), whose network adapters are CustomEventInterstitialAdapters.
package com.tradplus.ads.mobileads;

import android.app.Activity;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.tradplus.ads.common.LifecycleListener;
import com.tradplus.ads.network.FSNetWorkSetting;
import com.tradplus.ads.network.OnAllInterstatitialLoadedStatusListener;

import java.util.HashMap;
import java.util.Map;

public class TradPlusInterstitial implements CustomEventInterstitialAdapter.InterstitialAdapterListener {
    public interface InterstitialAdListener {
        void onInterstitialLoad(TradPlusInterstitial interstitial);

        void onInterstitialLoaded(TradPlusInterstitial interstitial);

        void onInterstitialFailed(TradPlusInterstitial interstitial, TradPlusErrorCode errorCode);

        void onInterstitialShown(TradPlusInterstitial interstitial);

        void onInterstitialClicked(TradPlusInterstitial interstitial);

        void onInterstitialRewarded(TradPlusInterstitial interstitial, String currencyName, int amount);

        void onInterstitialDismissed(TradPlusInterstitial interstitial);
    }

    public final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final InterstitialView view;
    private final Map<String, Object> localExtras = new HashMap<>();
    private CustomEventInterstitialAdapter adapter;
    private InterstitialAdListener listener;
    private OnAllInterstatitialLoadedStatusListener statusListener;
    private boolean ready;

    public TradPlusInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        view = new InterstitialView(activity);
        view.setAdUnitId(adUnitId);
    }

    private class InterstitialView extends TradPlusView {
        InterstitialView(Activity activity) {
            super(activity);
        }

        @Override
        public void loadCustomEvent(String className, Map<String, String> serverExtras) {
            if (adapter != null) {
                adapter.invalidate();
            }
            adapter = new CustomEventInterstitialAdapter(TradPlusInterstitial.this, className, serverExtras,
                    getAdViewController().getUniqueId(), getAdViewController().getAdReport());
            if (adapter.isDestroyed()) {
                loadFailUrl(TradPlusErrorCode.ADAPTER_NOT_FOUND);
                return;
            }
            adapter.setListener(TradPlusInterstitial.this);
            adapter.loadInterstitial();
        }

        @Override
        void adFailed(TradPlusErrorCode errorCode) {
            TradPlusInterstitial.this.adFailed(errorCode);
        }
    }

    public TradPlusView getMoPubInterstitialView() {
        return view;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAdUnitId() {
        return view.getAdUnitId();
    }

    public String getAdType() {
        return view.getAdType();
    }

    public Map<String, Object> getLocalExtras() {
        return localExtras;
    }

    public Location getLocation() {
        return view.getLocation();
    }

    /** The app sets no timeout: adapters use their own. */
    public Integer getAdTimeoutDelay() {
        return null;
    }

    public FSNetWorkSetting getBiddingWaterfall() {
        return view.getAdViewController().getCurrentSetting();
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setOnAllInterstatitialLoadedStatusListener(OnAllInterstatitialLoadedStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void load() {
        view.loadAd();
    }

    public boolean isReady() {
        return ready;
    }

    /** Shows the loaded ad once; false when none is loaded. */
    public boolean show() {
        if (!ready) {
            return false;
        }
        ready = false;
        adapter.show();
        return true;
    }

    public void onResume() {
        LifecycleListener lifecycleListener = lifecycleListener();
        if (lifecycleListener != null) {
            lifecycleListener.onResume(activity);
        }
    }

    public void onPause() {
        LifecycleListener lifecycleListener = lifecycleListener();
        if (lifecycleListener != null) {
            lifecycleListener.onPause(activity);
        }
    }

    private LifecycleListener lifecycleListener() {
        return adapter == null ? null : adapter.getLifecycleListener();
    }

    public void destroy() {
        if (adapter != null) {
            adapter.invalidate();
        }
        ready = false;
        view.destroy();
    }

    void adFailed(TradPlusErrorCode errorCode) {
        listener.onInterstitialFailed(this, errorCode);
        statusListener.onLoadStatus(false, getAdUnitId());
    }

    @Override
    public void onCustomEventInterstitialLoad() {
        listener.onInterstitialLoad(this);
    }

    @Override
    public void onCustomEventInterstitialLoaded() {
        ready = true;
        listener.onInterstitialLoaded(this);
        statusListener.onLoadStatus(true, getAdUnitId());
    }

    @Override
    public void onCustomEventInterstitialFailed(TradPlusErrorCode errorCode) {
        view.loadFailUrl(errorCode);
    }

    @Override
    public void onCustomEventInterstitialShown() {
        listener.onInterstitialShown(this);
    }

    @Override
    public void onCustomEventInterstitialClicked() {
        view.getAdViewController().trackClicks();
        listener.onInterstitialClicked(this);
    }

    @Override
    public void onCustomEventInterstitialRewarded(String currency, int currencyAmount) {
        listener.onInterstitialRewarded(this, currency, currencyAmount);
    }

    @Override
    public void onCustomEventInterstitialDismissed() {
        listener.onInterstitialDismissed(this);
    }
}
