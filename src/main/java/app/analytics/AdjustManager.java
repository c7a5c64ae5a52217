/*
 * Configures the Adjust SDK from a ZallaVelConfig, then forwards tracked events, deep links and
 * session resume/pause calls to the static Adjust API. getInstance lazily creates one shared
 * instance. init stores the activity that handleDeeplink later reads, so init has to run before
 * handleDeeplink. Each track method builds a fresh AdjustEvent from an event token, adds its one
 * parameter pair, callback id, order id or revenue, and hands it to Adjust.trackEvent. Session
 * state reaches the SDK either through the registered AdjustLifecycleCallbacks or through direct
 * onResume and onPause calls.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.zallavel.sdklib.analytics.ZallaVelConfig;

/**
 * Wraps the Adjust SDK: configures it once from ZallaVelConfig, then forwards events and session
 * lifecycle calls to it.
 */
public class AdjustManager {
    /**
     * Tag shared by every log line written from the SDK result listeners in setListeners.
     */
    private static final String TAG = "ZallaVel::Adjust";

    /**
     * Filled lazily by getInstance; being public and non-final, other code can also replace or
     * clear it.
     */
    public static AdjustManager instance = null;
    /**
     * Set by init and read by handleDeeplink; stays null until init runs.
     */
    public Activity activity = null;
    
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AdjustManager getInstance() {
        if (instance == null) {
            instance = new AdjustManager();
        }

        return instance;
    }

    public AdjustManager() {

    }

    /**
     * Everything on the config (listeners, default tracker, buffering, background sending) is set
     * before Adjust.onCreate, because the config is handed to the SDK at that point.
     */
    public void init(Activity act, ZallaVelConfig config){
        activity = act;
        // Debug configs go to the sandbox environment and all others to production; for example
        // isDebug true gives ENVIRONMENT_SANDBOX plus VERBOSE logging, false gives
        // ENVIRONMENT_PRODUCTION plus INFO.
        String environment = com.adjust.sdk.AdjustConfig.ENVIRONMENT_PRODUCTION;
        if (config.isDebug) {
            environment = com.adjust.sdk.AdjustConfig.ENVIRONMENT_SANDBOX;
        }
        AdjustConfig cfg = new AdjustConfig(activity, config.adJustToken, environment);
        if (config.isDebug) {
            cfg.setLogLevel(LogLevel.VERBOSE);  // enable all logging
        }
        else {
            cfg.setLogLevel(LogLevel.INFO);     // enable most logging
        }

        setListeners(cfg);

        // The default tracker is applied only when one is configured; null leaves the SDK's own
        // default in place.
        if (config.defaultAdJustEvent != null) {
            cfg.setDefaultTracker(config.defaultAdJustEvent);
        }

        // Buffering lets the SDK batch events before sending, and background sending lets queued
        // traffic go out while the app is not in the foreground.
        cfg.setEventBufferingEnabled(true);
        cfg.setSendInBackground(true);

        Adjust.onCreate(cfg);
    }

    /**
     * Passes the data URI of the stored activity's launch intent to Adjust; throws
     * NullPointerException if init has not stored an activity, and the URI itself is null when the
     * intent carries no data.
     */
    public void handleDeeplink() {
        Uri link = activity.getIntent().getData();
        Adjust.appWillOpenUrl(link, activity.getApplicationContext());
    }

    /**
     * Sends an event identified only by its token, with no parameters.
     */
    public void trackEvent(String eventToken) {
        AdjustEvent adEvent = new AdjustEvent(eventToken);
        Adjust.trackEvent(adEvent);
    }

    /**
     * Adds one callback key/value pair and a callback id; the partner variants below add a partner
     * parameter instead.
     */
    public void trackEventCallback(String eventToken, String callbackId, String callbackKey, String callbackValue) {
        AdjustEvent adEvent = new AdjustEvent(eventToken);
        adEvent.addCallbackParameter(callbackKey, callbackValue);
        adEvent.setCallbackId(callbackId);
        Adjust.trackEvent(adEvent);
    }

    public void trackEventPartner(String eventToken, String partnerKey, String partnerValue) {
        AdjustEvent adEvent = new AdjustEvent(eventToken);
        adEvent.addPartnerParameter(partnerKey, partnerValue);
        Adjust.trackEvent(adEvent);
    }

    /**
     * Same shape as trackEventCallback, but the key/value pair is a partner parameter while the
     * callback id is still set.
     */
    public void trackEventPartnerCallback(String eventToken, String callbackId, String partnerKey, String partnerValue) {
        AdjustEvent adEvent = new AdjustEvent(eventToken);
        adEvent.addPartnerParameter(partnerKey, partnerValue);
        adEvent.setCallbackId(callbackId);
        Adjust.trackEvent(adEvent);
    }

    /**
     * Revenue is always reported in CNY; for example trackRevenue(token, 6.0) records 6.0 CNY for
     * that event.
     */
    public void trackRevenue(String eventToken, double revenue) {
        AdjustEvent adEvent = new AdjustEvent(eventToken);
        adEvent.setRevenue(revenue, "CNY");
        Adjust.trackEvent(adEvent);
    }

    /**
     * The order id lets Adjust drop a repeated revenue report that carries the same id.
     */
    public void trackRevenueWithOrder(String eventToken, double revenue, String orderId) {
        AdjustEvent adEvent = new AdjustEvent(eventToken);
        adEvent.setRevenue(revenue, "CNY");
        adEvent.setOrderId(orderId);
        Adjust.trackEvent(adEvent);
    }

    /**
     * Covers every activity of the app, so each resume and pause reaches Adjust without calls in
     * the individual activities.
     */
    public void registerLifecycle(Application app) {
        app.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }

    /**
     * Manual counterparts of AdjustLifecycleCallbacks, for callers that do not register those
     * callbacks.
     */
    public void onResume() {
        Adjust.onResume();
    }

    public void onPause() {
        Adjust.onPause();
    }

    /**
     * Only resume and pause are forwarded to Adjust; all other lifecycle events are ignored.
     */
    public static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

        @Override
        public void onActivityStarted(Activity activity) { }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) { }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

        @Override
        public void onActivityDestroyed(Activity activity) { }
    }

    /**
     * All listeners only log what the SDK reports; they take effect only because init installs
     * them before Adjust.onCreate.
     */
    public final void setListeners(AdjustConfig config) {
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                Log.d(TAG, "Attribution callback called!");
                Log.d(TAG, "Attribution: " + attribution.toString());
            }
        });

        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess adjustEventSuccess) {
                Log.d(TAG, "Event success callback called!");
                Log.d(TAG, "Event success data: " + adjustEventSuccess.toString());
            }
        });

        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure adjustEventFailure) {
                Log.d(TAG, "Event failure callback called!");
                Log.d(TAG, "Event failure data: " + adjustEventFailure.toString());
            }
        });

        config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
            @Override
            public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess adjustSessionSuccess) {
                Log.d(TAG, "Session success callback called!");
                Log.d(TAG, "Session success data: " + adjustSessionSuccess.toString());
            }
        });

        config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
            @Override
            public void onFinishedSessionTrackingFailed(AdjustSessionFailure adjustSessionFailure) {
                Log.d(TAG, "Session failure callback called!");
                Log.d(TAG, "Session failure data: " + adjustSessionFailure.toString());
            }
        });

        // Returning true lets Adjust go on and open the deferred deep link after it has been
        // logged.
        config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri deeplink) {
                Log.d(TAG, "Deferred deep link callback called!");
                Log.d(TAG, "Deep link URL: " + deeplink);
                return true;
            }
        });
    }
}
