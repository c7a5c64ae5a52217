/*
 * Receives purchase results, error messages and restore data from the pay manager.
 */
package com.zallavel.sdkpay.pay;

public interface SfSdkPayListener {
    void payCallback(boolean isOK,String originJson,String signature);
    void payError(String msg);
    void onRestore(String massge);
}
