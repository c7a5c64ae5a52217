/*
 * Sets up Firebase Analytics for an activity and, in handlePushIntent, prepares push handling: it
 * creates a notification channel on Android 8 and above, subscribes to the "weather" topic, copies
 * the launch intent's extras into a map and hands them to the push listener held by
 * ZallaVelSdkAnalyticsManager. init must run first, because handlePushIntent and the logging
 * methods skip their work while analytics is null. getInstance lazily creates the single shared
 * instance.
 */
package app.analytics;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import app.push.PushListener;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zallavel.sdklib.analytics.ZallaVelSdkAnalyticsManager;

import java.util.HashMap;
import java.util.Map;

public class FirebaseManager {
    public static FirebaseManager instance = null;
    public Activity activity = null;
    public static String TAG = "FireBaseManager";
    public static String getTag() {
        return "FireBaseManager";
    }

    public FirebaseAnalytics analytics;

    public static FirebaseManager getInstance() {
        if (instance == null) {
            instance = new FirebaseManager();
        }
        return instance;
    }

    public FirebaseManager() {

    }

    public void init(Activity act) {
        activity = act;
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    /**
     * Returns at once while analytics is null, so a call before init does nothing.
     */
    public void handlePushIntent() {
        if (analytics == null) {
            return;
        }

        // Notification channels exist only from API 26; creating a channel again with the same id
        // does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            String channelId  = "fcm_default_channel";
            String channelName = "Weather";
            NotificationManager notificationManager =
                    activity.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }
        
        // The subscription result arrives asynchronously and is only logged, one message on
        // success and another on failure; the rest of this method does not wait for it.
        FirebaseMessaging.getInstance().subscribeToTopic("weather")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        String msg = "weather success";
                        if (!task.isSuccessful()) {
                            msg = "失败";
                        }
                        Log.d(getTag(), msg);
                    }
                });

        Intent intent = activity.getIntent();
        PushListener listener = ZallaVelSdkAnalyticsManager.getInstance().getPushListener();
        Map<String, Object> map = new HashMap<String, Object>();
        
        // Every extra is copied unchanged into the map; the listener is called only when the
        // intent has extras, so a launch without extras notifies nobody, and a null listener just
        // skips the call.
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                Log.d(getTag(), "Key: " + key + " Value: " + value);
                map.put(key, value);
            }

            if (listener != null) {
                listener.onNotificationOpened(map);
            }
        }
    }

    /**
     * The bundle holds a single entry keyed by the event name with a null value; unlike
     * logSelectContent it is built even when analytics is null.
     */
    public void logEvent(String name) {
        Bundle bundle = new Bundle();
        bundle.putString(name, null);
        if (analytics != null) {
            analytics.logEvent(name, bundle);
        }
    }

    /**
     * Reports the standard select_content event with item id, item name and content type as
     * parameters.
     */
    public void logSelectContent(String itemId, String itemName, String contentType) {
        if (analytics != null) {
            Bundle bundle = new Bundle();
            
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }
    }
}
