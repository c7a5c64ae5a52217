// Stands in for the ad SDK's config request: the config server's answer for an ad unit is the
// FSAdResponse JSON kept in the "flute" preferences under its id; none there is a failed request.
package com.tradplus.ads.mobileads.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tradplus.ads.common.JSONHelper;
import com.tradplus.ads.network.FSAdResponse;
import com.tradplus.ads.network.OnConfigListener;
import com.tradplus.ads.volley.VolleyError;

public class ConfigRequest {
    private final Context context;
    private final String adUnitId;
    private OnConfigListener listener;

    public ConfigRequest(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void setOnConfigListener(OnConfigListener listener) {
        this.listener = listener;
    }

    /** Answers on the main looper, as a response would arrive. */
    public void loadConfig(boolean first) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String content = context.getSharedPreferences("flute", Context.MODE_PRIVATE).getString(adUnitId, "");
            if (content.isEmpty()) {
                listener.onFailed(new VolleyError("No config for ad unit " + adUnitId));
            } else {
                listener.onSuccess(JSONHelper.parseObject(content, FSAdResponse.class));
            }
        });
    }

    public void refreshConfig() {
        loadConfig(false);
    }
}
