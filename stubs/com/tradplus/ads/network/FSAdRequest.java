// Stands in for the ad SDK's pending ad request.
package com.tradplus.ads.network;

public class FSAdRequest {
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
    }
}
