/*
 * Declares a single callback that takes a boolean flag and a name string.
 */
package com.zallavel.sdkad.callback;

public interface RewardAdCallback {
    void onRewardCallback(boolean isAdJump , String adName);
}
