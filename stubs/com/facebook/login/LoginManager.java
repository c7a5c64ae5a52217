// Stand-in for Facebook's LoginManager: logging in starts the Facebook sign-in screen (action LOGIN_ACTION) for a result.
// Test hook: LoginManager.answer(token, userJson) builds the Intent that screen hands back with RESULT_OK for a
// signed-in user (userJson: the user's fields, e.g. {"id":..,"name":..,"email":..}, which "/me" then answers);
// a RESULT_CANCELED answer is a cancel, anything else an error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String LOGIN_ACTION = "com.facebook.login.LOGIN";
    private static final int REQUEST_CODE = 0xface;
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public static Intent answer(String token, String userJson) {
        return new Intent().putExtra("token", token).putExtra("user", userJson);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> deliver(resultCode, data, callback));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(LOGIN_ACTION).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private void deliver(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("token") == null
                || data.getStringExtra("user") == null) {
            callback.onError(new FacebookException("Facebook sign-in failed, result " + resultCode));
            return;
        }
        try {
            AccessToken token = new AccessToken(data.getStringExtra("token"), new JSONObject(data.getStringExtra("user")));
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        } catch (JSONException e) {
            callback.onError(new FacebookException(e.getMessage()));
        }
    }
}
