// Stands in for the ad SDK's tracking pings: each is logged and kept in SENT.
package com.tradplus.ads.network;

import android.content.Context;
import android.util.Log;

import com.tradplus.ads.common.event.BaseEvent;

import java.util.ArrayList;
import java.util.List;

public class TrackingRequest {
    public static final List<String> SENT = new ArrayList<>();

    public static void makeTrackingHttpRequest(String url, Context context, BaseEvent.Name name) {
        Log.i("TradPlus", "track " + name + " " + url);
        SENT.add(name + " " + url);
    }
}
