// Stands in for the ad SDK's HTTP response: its status code.
package com.tradplus.ads.volley;

public class NetworkResponse {
    public int statusCode;
}
