// Stands in for the ad SDK's tracking event kinds.
package com.tradplus.ads.common.event;

public class BaseEvent {
    public enum Name {
        REQ_REQUEST, IMPRESSION_REQUEST, CLICK_REQUEST, VIDEOFIN_REQUEST
    }
}
