// Stands in for the ad SDK's load error codes: each with a code and a message.
package com.tradplus.ads.mobileads;

public enum TradPlusErrorCode {
    NO_FILL("1", "No ad from the ad server"),
    WARMUP("2", "Ad unit is warming up"),
    SERVER_ERROR("3", "Ad server error"),
    NO_CONNECTION("4", "No network connection"),
    NO_CONFIG("5", "No config for the ad unit"),
    NOTHING("6", "No network in the ad unit"),
    FREQUENCY_LIMITED("7", "Frequency cap reached"),
    ADAPTER_NOT_FOUND("8", "Network adapter not found"),
    ADAPTER_CONFIGURATION_ERROR("9", "Network adapter configuration error"),
    NETWORK_TIMEOUT("10", "Network load timed out"),
    NETWORK_NO_FILL("11", "No ad from the network"),
    INTERNAL_ERROR("12", "Internal error"),
    UNSPECIFIED("13", "Unspecified error");

    private final String code;
    private final String errormessage;

    TradPlusErrorCode(String code, String errormessage) {
        this.code = code;
        this.errormessage = errormessage;
    }

    public String getCode() {
        return code;
    }

    public String getErrormessage() {
        return errormessage;
    }
}
