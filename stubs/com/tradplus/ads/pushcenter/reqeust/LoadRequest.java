// Stands in for the ad SDK's load event sent to its push center: ad unit and result code (ec).
package com.tradplus.ads.pushcenter.reqeust;

import android.content.Context;

public class LoadRequest {
    private final String event;
    private final long createTime = System.currentTimeMillis();
    private String luid;
    private String ec;

    public LoadRequest(Context context, String event) {
        this.event = event;
    }

    public void setLuid(String luid) {
        this.luid = luid;
    }

    public void setEc(String ec) {
        this.ec = ec;
    }

    public String getEc() {
        return ec;
    }

    public long getCreateTime() {
        return createTime;
    }

    @Override
    public String toString() {
        return event + " luid=" + luid + " ec=" + ec;
    }
}
