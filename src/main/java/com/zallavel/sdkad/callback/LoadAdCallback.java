/*
 * Declares a single callback that receives one boolean flag and returns nothing.
 */
package com.zallavel.sdkad.callback;

public interface LoadAdCallback {
     void onLoadRewardAd(boolean isAdJump);
}
