// Stands in for the ad SDK's per-network load event: network (as), placement (asu), load time (lt),
// fill and error message besides the ad unit and result code.
package com.tradplus.ads.pushcenter.reqeust;

import android.content.Context;

public class LoadNetworkRequest extends LoadRequest {
    private String as;
    private String asu;
    private String lt;
    private String fill;
    private String emsg;

    public LoadNetworkRequest(Context context, String event) {
        super(context, event);
    }

    public void setAs(String as) {
        this.as = as;
    }

    public void setAsu(String asu) {
        this.asu = asu;
    }

    public void setLt(String lt) {
        this.lt = lt;
    }

    public String getLt() {
        return lt;
    }

    public void setFill(String fill) {
        this.fill = fill;
    }

    public void setEmsg(String emsg) {
        this.emsg = emsg;
    }

    @Override
    public String toString() {
        return super.toString() + " as=" + as + " asu=" + asu + " lt=" + lt + " fill=" + fill + " emsg=" + emsg;
    }
}
