// Stands in for the ad SDK's translation of AdMob load errors: no fill keeps the given code.
package com.tradplus.ads.google;

import com.google.android.gms.ads.AdRequest;
import com.tradplus.ads.mobileads.TradPlusErrorCode;

public class GoogleErrorUtil {
    public static TradPlusErrorCode getTradPlusErrorCode(TradPlusErrorCode noFill, int errorCode) {
        return errorCode == AdRequest.ERROR_CODE_NO_FILL ? noFill : TradPlusErrorCode.UNSPECIFIED;
    }
}
