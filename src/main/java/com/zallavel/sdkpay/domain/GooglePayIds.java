/*
 * Carries two SKU id arrays, one for in-app products and one for subscriptions; the constructor
 * stores both arrays as given, without copying them.
 */
package com.zallavel.sdkpay.domain;

public class GooglePayIds {
    private String[] inAppSKUS;

    public String[] getInAppSKUS() {
        return inAppSKUS;
    }

    public void setInAppSKUS(String[] inAppSKUS) {
        this.inAppSKUS = inAppSKUS;
    }

    public GooglePayIds(String[] inAppSKUS, String[] subsSKUS) {
        this.inAppSKUS = inAppSKUS;
        this.subsSKUS = subsSKUS;
    }

    private String[] subsSKUS;

}
