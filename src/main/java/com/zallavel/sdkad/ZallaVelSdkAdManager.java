/*
 * Process-wide singleton that starts the TradPlus SDK and reads two Firebase Remote Config values:
 * an ad switch tied to the app's version code and an A/B test group. The ad classes call
 * getAdClose before loading or showing. Until a fetch started by init completes successfully,
 * getAdClose returns false and getABTest returns "A".
 */
package com.zallavel.sdkad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.zallavel.sdkads.R;
import com.tradplus.ads.mobileads.TradPlus;
import com.tradplus.ads.mobileads.util.TestDeviceUtil;

public class ZallaVelSdkAdManager {
    private static final String AD_CLOSE = "adClose";
    private Context _context;
    private static ZallaVelSdkAdManager _instance;
    /**
     * Written only from the fetch listener in init, so every reader sees false until then.
     */
    private boolean adClose = false;
    private static final String AB_TEST = "AB_Test";
    private String abTest = "A";
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    private ZallaVelSdkAdManager() {
    }

    public static ZallaVelSdkAdManager getInstance() {
        if (null == _instance) {
            // 创建实例
            _instance = new ZallaVelSdkAdManager();
        }
        return _instance;
    }

    public String getABTest() {
        return abTest;
    }


    public void init(final Context context, boolean isDebug, String appId, final String admobTestDevice) {
        _context = context;   // 父工程context
        TradPlus.invoker().initSDK(context, appId);
        if (isDebug) {
            TradPlus.setIsCNLanguageLog(true);
            TestDeviceUtil.getInstance().setNeedTestDevice(true);
            TestDeviceUtil.getInstance().setAdmobTestDevice(admobTestDevice);

        }
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(1)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // Computed once, before the fetch, and captured by the listener to build the per-version
        // key.
        long versionCode = getAppVersionCode(_context);
        // The listener is tied to the Activity's lifecycle, so context must be an Activity or this
        // cast throws ClassCastException.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener((Activity) context,
                new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            // The key carries the version code, so versionCode 12 reads adClose_12
                            // and ads can be switched off for one release. On a failed fetch both
                            // fields keep their earlier values.
                            adClose = mFirebaseRemoteConfig.getBoolean(AD_CLOSE + "_" + versionCode);
                            abTest = mFirebaseRemoteConfig.getString(AB_TEST);
                            System.out.println("-----------abtest2: " + abTest);
                        }
                    }
                });
    }

    public boolean getAdClose() {
        return adClose;
    }

    /**
     * Starts from the int versionCode. On Android 9 and later it uses getLongVersionCode, which
     * also includes the major part. Returns 0 if the package lookup fails.
     */
    public static long getAppVersionCode(Context context) {
        long appVersionCode = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            appVersionCode = packageInfo.versionCode;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                appVersionCode = packageInfo.getLongVersionCode();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return appVersionCode;
    }

    public boolean onKeyDown(int key_code, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == key_code || KeyEvent.KEYCODE_HOME == key_code) {
            return true;
        }
        return true;
    }

}
