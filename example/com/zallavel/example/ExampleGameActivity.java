/*
 * Sets up the analytics, ad, login and pay managers in onCreate, then starts the login flow and
 * prints the uid and token on success. Results that come back to the activity are handed to the
 * login manager and then to the pay manager.
 */
package com.zallavel.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zallavel.sdkad.ZallaVelSdkAdManager;
import com.zallavel.sdklib.analytics.ZallaVelConfig;
import com.zallavel.sdklib.analytics.ZallaVelSdkAnalyticsManager;
import com.zallavel.sdklogin.login.LoginLinstener;
import com.zallavel.sdklogin.login.PlatfromConfig;
import com.zallavel.sdklogin.login.ZallaVelSdkLoginManager;
import com.zallavel.sdkpay.beans.PayResultMessage;
import com.zallavel.sdkpay.pay.PayConfig;
import com.zallavel.sdkpay.pay.ZallaVelSdkPayManager;

import java.util.Arrays;

/**
 * A game's host activity: it sets the SDK modules up with its own values and opens the login.
 */
public class ExampleGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Analytics gets its config and its init call before onCreate is forwarded to it. isDebug
        // is on for this example.
        ZallaVelConfig config = new ZallaVelConfig();
        config.hasAdJust = true;
        config.adJustToken = "example-adjust-token";
        config.isDebug = true;
        ZallaVelSdkAnalyticsManager.getInstance().init(this, config);
        ZallaVelSdkAnalyticsManager.getInstance().onCreate();
        ZallaVelSdkAdManager.getInstance().init(this, true, "example-ad-app", "example-test-device");

        // Login and pay are both given appId 10001, and both are set up before startLogin runs
        // below.
        ZallaVelSdkLoginManager.getInstance().initSdk(this, new PlatfromConfig("10001", "example-google-id"));
        PayConfig payConfig = new PayConfig();
        payConfig.appId = "10001";
        // One in-app product id is listed; packageName is the app's own.
        payConfig.inAppIds = Arrays.asList("coins_60");
        payConfig.packageName = getPackageName();
        ZallaVelSdkPayManager.getInstance().initSdk(this, payConfig);

        ZallaVelSdkLoginManager.getInstance().startLogin(new LoginLinstener() {
            @Override
            public void loginLisetnerSuccess(String uid, String token) {
                System.out.println("logged in: uid=" + uid + " token=" + token);
            }

            @Override
            public void IssueOrders(PayResultMessage payResultMessage) {
            }
        });
    }

    /**
     * Every result goes to both managers with no filtering by request code. The login manager
     * hears it first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZallaVelSdkLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
        ZallaVelSdkPayManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
