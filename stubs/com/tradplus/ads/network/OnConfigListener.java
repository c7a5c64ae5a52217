// Stands in for the ad SDK's answer to a config request.
package com.tradplus.ads.network;

import com.tradplus.ads.volley.VolleyError;

public interface OnConfigListener {
    void onFailed(VolleyError volleyError);

    void onSuccess(FSAdResponse response);
}
