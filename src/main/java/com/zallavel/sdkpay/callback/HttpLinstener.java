/*
 * Callback for an HTTP request: success flag plus response text.
 */
package com.zallavel.sdkpay.callback;

public interface HttpLinstener {

    void onRespose(boolean isOk, String msg);
}
