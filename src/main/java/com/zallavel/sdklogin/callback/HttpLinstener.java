/*
 * Callback that receives a request's success flag and its raw response text.
 */
package com.zallavel.sdklogin.callback;

public interface HttpLinstener {
    void onRespose(boolean success, String json);
}
