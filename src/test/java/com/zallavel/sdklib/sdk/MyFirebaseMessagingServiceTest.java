/*
 * Sends push messages to MyFirebaseMessagingService before and after a PushListener is set on the
 * analytics manager. It counts "MyWorker" log entries, then inits the manager from an activity
 * whose extras must reach onNotificationOpened. The message sent before the listener exists must
 * not reach it later.
 */
package com.zallavel.sdklib.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.zallavel.sdklib.analytics.ZallaVelConfig;
import com.zallavel.sdklib.analytics.ZallaVelSdkAnalyticsManager;

import app.analytics.FirebaseManager;
import app.push.PushListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    @Test
    public void pushReachesListenerAndRunsWorker() {
        ZallaVelSdkAnalyticsManager._instance = null;
        FirebaseManager.instance = null;
        FirebaseMessaging.TOPICS.clear();
        List<Map<String, Object>> got = new ArrayList<>();
        List<Map<String, Object>> opened = new ArrayList<>();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // This message arrives while no listener is set; the final list shows it is not replayed.
        service.onMessageReceived(new RemoteMessage("sender", Map.of("gift", "gold"), null));
        ZallaVelSdkAnalyticsManager.getInstance().setPushEventListener(new PushListener() {
            public void onMessageReceived(Map<String, Object> p) {
                got.add(p);
            }

            public void onNotificationOpened(Map<String, Object> p) {
                opened.add(p);
            }
        });
        // A notification message with no data reaches the listener as an empty map.
        service.onMessageReceived(new RemoteMessage("sender", Map.of(), new RemoteMessage.Notification("Hi", "Back")));
        // One "MyWorker" log entry is expected after this message and two after the next.
        assertEquals(1, ShadowLog.getLogsForTag("MyWorker").size());
        service.onMessageReceived(new RemoteMessage("sender", Map.of("gift", "gold", "n", "2"), null));
        assertEquals(2, ShadowLog.getLogsForTag("MyWorker").size());
        // Only the two messages sent after the listener was set arrive, in order.
        assertEquals(List.of(Map.of(), Map.of("gift", "gold", "n", "2")), got);
        service.onNewToken("token1");

        // The extras are expected to come back as the opened map, with "day" kept as the Integer
        // 3.
        Activity act = Robolectric.buildActivity(Activity.class,
                new Intent().putExtra("campaign", "spring").putExtra("day", 3)).setup().get();
        ZallaVelSdkAnalyticsManager.getInstance().init(act, new ZallaVelConfig());
        // onCreate followed by idling is expected to deliver the opened extras, create the
        // "fcm_default_channel" channel and subscribe to the "weather" topic.
        ZallaVelSdkAnalyticsManager.getInstance().onCreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Map.of("campaign", "spring", "day", 3)), opened);
        assertNotNull(act.getSystemService(NotificationManager.class).getNotificationChannel("fcm_default_channel"));
        assertTrue(FirebaseMessaging.TOPICS.contains("weather"));
    }
}
