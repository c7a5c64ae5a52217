/*
 * Declares a single callback that takes a boolean flag and a type string.
 */
package com.zallavel.sdkad.callback;

public interface InsertAdCallback {
     void onInsertCallback(boolean isAdJump , String adType);
}
