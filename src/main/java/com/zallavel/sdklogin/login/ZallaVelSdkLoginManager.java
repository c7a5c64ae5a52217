/*
 * Singleton that keeps the host Activity, the config and the login listener between calls. initSdk
 * must run before startLogin, because startLogin builds its Intent from the stored activity;
 * initSigleSdk stores neither the activity nor the config. startLogin opens PlatformLoginActivity
 * for a result, and the host must pass its own onActivityResult calls on to this class so the uid
 * and token reach the listener.
 */
package com.zallavel.sdklogin.login;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.zallavel.sdklogin.activitys.PlatformLoginActivity;
import com.zallavel.sdklogin.activitys.SigleSdkManager;
import com.zallavel.sdklogin.configs.AppConfig;
import com.zallavel.sdklogin.database.DataCache;

/**
 * 1.配置
 * 2.授权
 */
public class ZallaVelSdkLoginManager {

    private static ZallaVelSdkLoginManager instance;

    private LoginLinstener loginLinstener;
    private Activity activity;

    private PlatfromConfig config;

    private ZallaVelSdkLoginManager() {
    }

    public static ZallaVelSdkLoginManager getInstance() {
        if (instance == null) {
            instance = new ZallaVelSdkLoginManager();
        }
        return instance;
    }

    public PlatfromConfig getConfig() {
        return config;
    }

    /**
     * @param activity
     * @param config
     */
    public void initSdk(Activity activity, PlatfromConfig config) {
        this.activity = activity;
        this.config = config;
        DataCache.getInstance().initSdk(activity);
    }

    /**
     * 初始化一步登录代码
     *
     * @param activity
     * @param config
     */
    public void initSigleSdk(Activity activity, PlatfromConfig config){
        // DataCache is initialised first because SigleSdkManager.init reads and writes it straight
        // away.
        DataCache.getInstance().initSdk(activity);
        SigleSdkManager.getInstance().init(config);
    }
    public void startLogin(LoginLinstener loginLinstener) {
        this.loginLinstener = loginLinstener;
        Intent intent = new Intent(activity, PlatformLoginActivity.class);
        activity.startActivityForResult(intent, AppConfig.LOGIN_REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the request code 8000 together with the result code 8001 is handled; any other pair
        // is ignored.
        if (requestCode == AppConfig.LOGIN_REQUEST_CODE && resultCode == AppConfig.LOGIN_RESULT_CODE) {
            String uid = data.getStringExtra("uid");
            String token = data.getStringExtra("token");
            // The listener is the one given to the most recent startLogin; if none was given, the
            // result is dropped.
            if (loginLinstener != null) {
                loginLinstener.loginLisetnerSuccess(uid, token);
            }
        }
    }


}
