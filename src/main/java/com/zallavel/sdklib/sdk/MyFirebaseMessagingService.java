/*
 * Handles Firebase Cloud Messaging callbacks for the SDK. The notification title and body are read
 * only for logging, while the data map is copied entry by entry into an Object-valued map before
 * delivery. The listener is looked up through the manager singleton on every message, so a
 * listener set later still receives the messages that follow. A token refresh logs the new token
 * and starts an asynchronous instance-ID lookup.
 */
package com.zallavel.sdklib.sdk;

import app.push.PushListener;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zallavel.sdklib.analytics.ZallaVelSdkAnalyticsManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Forwards each data payload to the listener registered on ZallaVelSdkAnalyticsManager. It also
 * queues a MyWorker job when the payload is non-empty.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a notification payload.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Data-only messages carry no notification part, so these null-safe reads leave body and
        // title null.
        String body = notification != null ? notification.getBody() : null;
        String title = notification != null ? notification.getTitle() : null;
        Map<String, String> data = remoteMessage.getData();
        Log.d("FireBaseManager", "From: " + remoteMessage.getFrom());
        Log.d("FireBaseManager", "body: " + body);
        Log.d("FireBaseManager", "title: " + title);
        // An empty data map still produces a listener call with an empty payload; only the worker
        // step below needs entries.
        if(data != null){
            Map<String, Object> payload = new HashMap<>();
            // Null when no listener has been registered, in which case the copied payload is built
            // and then dropped.
            PushListener pushListener = ZallaVelSdkAnalyticsManager.getInstance().getPushListener();
            // The copy widens the values to Object to match PushListener's map type, and keys and
            // values stay the same.
            for(String key : data.keySet()){
                String value = data.get(key);
                Log.d("FireBaseManager", "Key: " + key + " Value: " + value);
                payload.put(key , value);
            }
            if(pushListener != null){
                pushListener.onMessageReceived(payload);
            }
        }
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("FireBaseManager", "Message data payload: " + remoteMessage.getData());
            // Hand the work to WorkManager.
            enqueueOneTimeWork();
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        Log.d("FireBaseManager", "Refreshed token: " + token);
        prepareTokenRefresh();
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // A failed lookup is only logged; the refreshed token is already available
                        // as token.
                        if (!task.isSuccessful()) {
                            Log.w("FireBaseManager", "getInstanceId failed", task.getException());
                            return;
                        }
                        // Get new Instance ID token
                        task.getResult().getToken();
                    }
                });
    }

    /**
     * Each call enqueues a new, independent request with no constraints or input data, so two data
     * messages queue two MyWorker runs.
     */
    public final void enqueueOneTimeWork(){
        OneTimeWorkRequest myWork = new OneTimeWorkRequest
                .Builder(MyWorker.class)
                .build();
        WorkManager.getInstance().beginWith(myWork).enqueue();
    }

    public final void prepareTokenRefresh() {
    }
}
