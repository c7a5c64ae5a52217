// Stands in for the ad SDK's event upload: each event is logged and kept in SENT.
package com.tradplus.ads.pushcenter;

import android.content.Context;
import android.util.Log;

import com.tradplus.ads.pushcenter.reqeust.LoadRequest;

import java.util.ArrayList;
import java.util.List;

public class PushCenter {
    public static final List<LoadRequest> SENT = new ArrayList<>();
    private static final PushCenter INSTANCE = new PushCenter();

    public static PushCenter getInstance() {
        return INSTANCE;
    }

    public void sendMessageToCenter(Context context, LoadRequest request) {
        Log.i("TradPlus", "push " + request);
        SENT.add(request);
    }
}
