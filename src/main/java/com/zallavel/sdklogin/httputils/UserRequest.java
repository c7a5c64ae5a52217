/*
 * Sends an asynchronous Facebook Graph API GET to "/me" with the current access token, asks for
 * the picture, name, id, email and permissions fields, and passes the response to the caller's
 * callback.
 */
package com.zallavel.sdklogin.httputils;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

public class UserRequest {
    private static final String ME_ENDPOINT = "/me";


    public static void makeUserRequest(GraphRequest.Callback completeCallback) {
        Bundle params = new Bundle();
        // 请求的用户字段
        params.putString("fields", "picture,name,id,email,permissions");


        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                ME_ENDPOINT,
                params,
                HttpMethod.GET,
                completeCallback
        ).executeAsync();
    }
}
