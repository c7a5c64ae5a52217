// Stands in for the ad SDK's interstitial that first fetches its ad unit's config: once it is in,
// the app hears it can load and, with autoLoad, the load starts.
package com.tradplus.ads.mobileads;

import android.app.Activity;

import com.tradplus.ads.common.logging.MoPubLog;
import com.tradplus.ads.mobileads.util.ConfigRequest;
import com.tradplus.ads.network.CanLoadListener;
import com.tradplus.ads.network.FSAdResponse;
import com.tradplus.ads.network.OnConfigListener;
import com.tradplus.ads.volley.VolleyError;

public class TradPlusInterstitialExt extends TradPlusInterstitial {
    private final boolean autoLoad;
    private CanLoadListener canLoadListener;

    public TradPlusInterstitialExt(Activity activity, String adUnitId, boolean autoLoad) {
        super(activity, adUnitId);
        this.autoLoad = autoLoad;
    }

    public void setCanLoadListener(CanLoadListener canLoadListener) {
        this.canLoadListener = canLoadListener;
    }

    public void loadConfig() {
        ConfigRequest request = new ConfigRequest(getActivity(), getAdUnitId());
        request.setOnConfigListener(new OnConfigListener() {
            @Override
            public void onFailed(VolleyError volleyError) {
                adFailed(TradPlusErrorCode.NO_CONFIG);
            }

            @Override
            public void onSuccess(FSAdResponse response) {
                canLoadListener.canLoad();
                if (autoLoad) {
                    load();
                }
            }
        });
        request.loadConfig(true);
    }

    public void confirmUWSAd() {
        MoPubLog.i("Show requested for " + getAdUnitId());
    }
}
