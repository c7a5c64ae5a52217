/*
 * Holds one shared instance that initialises Adjust, Firebase, Facebook and preferences from a
 * ZallaVelConfig, then sends analytics events out to them. init has to run before the Adjust-gated
 * methods and the rating dialog, because those read _config and the stored Activity. init also
 * starts a Remote Config fetch whose success overwrites abTest, which reads "A" until then. A
 * star-rating dialog collects a score from 1 to 5, reports it through an AppPariseCallback and
 * opens the store listing for 4 or 5. The class also holds the PushListener that the messaging
 * service looks up on each incoming message.
 */
package com.zallavel.sdklib.analytics;

import app.analytics.AdjustManager;
import app.analytics.FacebookManager;
import app.analytics.FirebaseManager;
import app.prefs.PrefsManager;
import app.lib.core.prefs.RateUtils;
import app.push.PushListener;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.zallavel.sdklib.R;

import java.util.ArrayList;
import java.util.List;

public class ZallaVelSdkAnalyticsManager {
    /**
     * Remote Config key whose string value replaces abTest after a successful fetch.
     */
    public final static String AB_TEST = "AB_Test";
    public ZallaVelConfig _config;
    /**
     * Null until init; used afterwards as the dialog and inflation context and as the scope of the
     * fetch listener.
     */
    public Activity _context = null;
    public PushListener _listener;
    public FirebaseRemoteConfig mFirebaseRemoteConfig;
    public static ZallaVelSdkAnalyticsManager _instance;
    /**
     * getABTest returns this default until a fetch succeeds, and keeps returning it if every fetch
     * fails.
     */
    public String abTest = "A";
    /**
     * Set by appraise and read by the submit handler at click time, so a later appraise call also
     * redirects the result of a dialog that is already open.
     */
    public AppPariseCallback appPariseCallback;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ZallaVelSdkAnalyticsManager getInstance() {
        if (_instance == null) {
            _instance = new ZallaVelSdkAnalyticsManager();
        }
        return _instance;
    }

    public String getABTest(){
        return abTest;
    }

    /**
     * Adjust is initialised only when hasAdJust is set, while preferences, Firebase and Facebook
     * are always initialised; Facebook receives config.isDebug.
     */
    public void init(Activity _context, ZallaVelConfig config) {
        this._context = _context;
        this._config = config;
        if (config.hasAdJust) {
            AdjustManager.getInstance().init(_context, config);
        }
        PrefsManager.getInstance().openPrefs(_context);
        FirebaseManager.getInstance().init(_context);
        FacebookManager.getInstance().init(_context, config.isDebug);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // A one-second minimum fetch interval means almost every init pulls fresh values from the
        // server instead of reusing a cached fetch.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(1)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // Values from this XML resource apply until a fetched config is activated, and for keys
        // the server does not send.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
         // The listener is registered against the Activity, so Play services drops it when that
         // Activity stops; a fetch that finishes later leaves abTest unchanged.
         mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(_context, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        // On failure abTest keeps its previous value; on success it takes the
                        // activated value for AB_TEST.
                        if(task.isSuccessful()){
                            abTest = mFirebaseRemoteConfig.getString(AB_TEST);
                            System.out.println("获取abtest: "+abTest);
                        }
                    }
                });
    }

    /**
     * Sends the same bare event name to both Firebase and Facebook; no config flag gates this
     * call.
     */
    public void addEvent(String name) {
        FirebaseManager.getInstance().logEvent(name);
        FacebookManager.getInstance().logEvent(name);
    }

    /**
     * Every Adjust-gated method reads _config, which is null before init, so calling one first
     * throws NullPointerException; with hasAdJust false they do nothing.
     */
    public void addAdJustEvent(String name){
        if(_config.hasAdJust) {
            AdjustManager.getInstance().trackEvent(name);
        }
    }

    /**
     * Firebase receives eventName, id and name as a select-content event, but Facebook receives
     * only id and name, so eventName never reaches Facebook.
     */
    public void addEvent(String eventName, String id, String name) {
        FirebaseManager.getInstance().logSelectContent(eventName, id, name);
        FacebookManager.getInstance().logEventWithParam(id, name);
    }

    /**
     * The arguments are reordered for AdjustManager, with callbackId moved ahead of key and value:
     * addAdJustEvent("e","k","v","c") calls trackEventCallback("e","c","k","v").
     */
    public void addAdJustEvent(String name, String key, String value, String callbackId){
        if(_config.hasAdJust) {
            AdjustManager.getInstance().trackEventCallback(name, callbackId, key, value);
        }
    }

    public void addAdJustPartnerEvent(String name, String partner, String callbackId){
        if(_config.hasAdJust) {
            AdjustManager.getInstance().trackEventPartner(name, partner, callbackId);
        }
    }

    /**
     * The arguments are reordered the same way here: callbackId is passed before partner and
     * partnerParams.
     */
    public void addAdJustPartnerEvent(String name, String partner, String callbackId, String partnerParams){
        if(_config.hasAdJust) {
            AdjustManager.getInstance().trackEventPartnerCallback(name, callbackId, partner, partnerParams);
        }
    }

    /**
     * Tracks revenue without an identifier; the overload below passes callbackId to
     * trackRevenueWithOrder as well.
     */
    public void addAdJustPurchaseEvent(String name, double value){
        if(_config.hasAdJust) {
            AdjustManager.getInstance().trackRevenue(name, value);
        }
    }

    public void addAdJustPurchaseEvent(String name, double value, String callbackId){
        if(_config.hasAdJust) {
            AdjustManager.getInstance().trackRevenueWithOrder(name, value, callbackId);
        }
    }

    /**
     * Registers lifecycle tracking with Adjust only; Firebase and Facebook are not involved.
     */
    public void registerActivityLifecycleCallbacks(Application application) {
        if(_config.hasAdJust) {
            AdjustManager.getInstance().registerLifecycle(application);
        }
    }

    /**
     * Adjust deeplink handling depends on hasAdJust, but the Firebase push-intent handling always
     * runs.
     */
    public void onCreate() {
        if(_config.hasAdJust) {
            AdjustManager.getInstance().handleDeeplink();
        }
        FirebaseManager.getInstance().handlePushIntent();
    }

    /**
     * This method and onPause forward only to Adjust, so both do nothing when hasAdJust is false.
     */
    public void onResume() {
        if(_config.hasAdJust) {
            AdjustManager.getInstance().onResume();
        }
    }

    public void onPause() {
        if(_config.hasAdJust) {
            AdjustManager.getInstance().onPause();
        }
    }

    public void onDestory(){
    }

    /**
     * Holds 0 until a star is tapped, then 1 to 5; every dialog shares this field, and
     * customDialog resets it.
     */
    public int starNum = 0;

    /**
     * Stores the callback and at once builds and shows the dialog, which needs the Activity from
     * init and the main thread.
     */
    public void appraise(String appPackageName, AppPariseCallback appPariseCallback){
        this.appPariseCallback = appPariseCallback;
        customDialog(appPackageName);
    }

    public boolean isbtn1 = false;
    public boolean isbtn2 = false;
    public boolean isbtn3 = false;
    public boolean isbtn4 = false;
    public boolean isbtn5 = false;

    private void customDialog(String appPackageName){
        // The reset keeps a score from an earlier dialog from being submitted without a new tap.
        starNum = 0;
        final Dialog dialog = new Dialog(_context, R.style.Dialog_Msg1);
        View customView = View.inflate(_context, R.layout.layout_appraise, null);
        Button subBtn = customView.findViewById(R.id.subBtn);
        View btn1 = customView.findViewById(R.id.btn1);
        View btn2 = customView.findViewById(R.id.btn2);
        View btn3 = customView.findViewById(R.id.btn3);
        View btn4 = customView.findViewById(R.id.btn4);
        View btn5 = customView.findViewById(R.id.btn5);
        final List<View> views = new ArrayList<>();
        views.add(btn1);
        views.add(btn2);
        views.add(btn3);
        views.add(btn4);
        views.add(btn5);
        // Each star handler gives stars 1 to n the star2 background and the rest star1, then sets
        // starNum to n; tapping btn3, for example, marks btn1 to btn3, clears btn4 and btn5 and
        // sets starNum to 3.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn1.setBackgroundResource(R.drawable.star2);
                btn2.setBackgroundResource(R.drawable.star1);
                btn3.setBackgroundResource(R.drawable.star1);
                btn4.setBackgroundResource(R.drawable.star1);
                btn5.setBackgroundResource(R.drawable.star1);
                starNum = 1;
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn2.setBackgroundResource(R.drawable.star2);
                btn1.setBackgroundResource(R.drawable.star2);
                btn3.setBackgroundResource(R.drawable.star1);
                btn4.setBackgroundResource(R.drawable.star1);
                btn5.setBackgroundResource(R.drawable.star1);
                starNum = 2;
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn3.setBackgroundResource(R.drawable.star2);
                btn2.setBackgroundResource(R.drawable.star2);
                btn1.setBackgroundResource(R.drawable.star2);
                btn4.setBackgroundResource(R.drawable.star1);
                btn5.setBackgroundResource(R.drawable.star1);
                starNum = 3;
            }
        });
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn3.setBackgroundResource(R.drawable.star2);
                btn2.setBackgroundResource(R.drawable.star2);
                btn1.setBackgroundResource(R.drawable.star2);
                btn4.setBackgroundResource(R.drawable.star2);
                btn5.setBackgroundResource(R.drawable.star1);
                starNum = 4;
            }
        });
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn5.setBackgroundResource(R.drawable.star2);
                btn3.setBackgroundResource(R.drawable.star2);
                btn2.setBackgroundResource(R.drawable.star2);
                btn1.setBackgroundResource(R.drawable.star2);
                btn4.setBackgroundResource(R.drawable.star2);
                starNum = 5;
            }
        });
        dialog.setContentView(customView);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width depends on orientation: half the screen width in landscape and 80% in portrait, so
        // a 1080 px portrait screen gives 864 px; any other orientation keeps the window's
        // existing width.
        int currentorientation = _context.getResources().getConfiguration().orientation;
        if (currentorientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = (int) (ScreenSizeUtils.getInstance(_context).getScreenWidth() * 0.5f);
        } else if (currentorientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.width = (int) (ScreenSizeUtils.getInstance(_context).getScreenWidth() * 0.8f);
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);// 点击Dialog外部区域不关闭Dialog
        subBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting without a star only shows a short toast and leaves the dialog open
                // for another try.
                if(starNum<=0){
                    Toast.makeText(_context,"请打分哦！",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog closes before the callback runs, and the callback always receives a
                // score between 1 and 5.
                dialog.dismiss();
                if(appPariseCallback!=null){
                    appPariseCallback.pariseCallback(starNum);
                }
                // A score of 4 or 5 opens the store page for appPackageName through RateUtils,
                // while 1 to 3 only shows a toast; for example, 4 opens the store and 3 shows the
                // toast.
                if(starNum>=4){
                    System.out.println("可以跳转");
                    RateUtils.openStore(_context , appPackageName);
                }else{
                    Toast.makeText(_context,"感谢您的评价",Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * MyFirebaseMessagingService reads this on every message, so only the latest listener is kept
     * and passing null stops delivery.
     */
    public void setPushEventListener(PushListener listener){
        this._listener = listener;
    }

    public PushListener getPushListener(){
        return _listener;
    }
}
