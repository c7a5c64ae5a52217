// Stands in for the ad SDK's event names.
package com.tradplus.ads.pushcenter.utils;

public class PushMessageUtils {
    public enum PushStatus {
        EV_LOAD_AD("load_ad"), EV_LOAD_NETWORK_AD("load_network_ad");

        private final String value;

        PushStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
