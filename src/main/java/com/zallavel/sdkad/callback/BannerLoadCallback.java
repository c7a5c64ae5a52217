/*
 * Declares a single callback that receives one boolean result and returns nothing.
 */
package com.zallavel.sdkad.callback;

public interface BannerLoadCallback {
    void loadcallback(boolean result);
}
