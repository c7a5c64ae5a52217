// Stands in for the ad SDK's report of an ad: ad unit, app and the config it was loaded with.
package com.tradplus.ads.common;

import com.tradplus.ads.network.FSAdResponse;

public class FSAdReport {
    private final String adUnitId;
    private final ClientMetadata clientMetadata;
    private final FSAdResponse response;

    public FSAdReport(String adUnitId, ClientMetadata clientMetadata, FSAdResponse response) {
        this.adUnitId = adUnitId;
        this.clientMetadata = clientMetadata;
        this.response = response;
    }

    @Override
    public String toString() {
        return adUnitId + " " + response.getAdType() + " in " + clientMetadata;
    }
}
