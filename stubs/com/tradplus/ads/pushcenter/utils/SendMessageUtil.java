// Stands in for the ad SDK's load-progress messages: each is logged and kept in SENT.
package com.tradplus.ads.pushcenter.utils;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SendMessageUtil {
    public static final List<String> SENT = new ArrayList<>();
    private static final SendMessageUtil INSTANCE = new SendMessageUtil();

    public static SendMessageUtil getInstance() {
        return INSTANCE;
    }

    public void sendLoadAdStart(Context context, String adUnitId) {
        send("load start " + adUnitId);
    }

    public void sendLoadAdNetworkStart(Context context, String adUnitId, String network, String placementId) {
        send("network load start " + adUnitId + " " + network + " " + placementId);
    }

    public void sendAllLoadNetworkAdEnd(Context context, String adUnitId, String result) {
        send("all networks done " + adUnitId + " " + result);
    }

    private void send(String message) {
        Log.i("TradPlus", message);
        SENT.add(message);
    }
}
