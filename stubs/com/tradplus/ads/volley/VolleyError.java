// Stands in for the ad SDK's request error; networkResponse is null when no server answered.
package com.tradplus.ads.volley;

public class VolleyError extends Exception {
    public NetworkResponse networkResponse;

    public VolleyError(String message) {
        super(message);
    }
}
