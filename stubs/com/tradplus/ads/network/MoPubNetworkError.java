// Stands in for the ad SDK's ad server error that gives a reason (and no refresh time here).
package com.tradplus.ads.network;

import com.tradplus.ads.volley.VolleyError;

public class MoPubNetworkError extends VolleyError {
    public enum Reason {
        WARMING_UP, NO_FILL
    }

    private final Reason reason;

    public MoPubNetworkError(Reason reason) {
        super(reason.name());
        this.reason = reason;
    }

    public Reason getReason() {
        return reason;
    }

    public Long getRefreshTimeMillis() {
        return null;
    }
}
