/*
 * Tests ZallaVelSdkAnalyticsManager against recording versions of the Adjust, Firebase Analytics
 * and app events APIs. Each test first nulls the manager and helper singletons and clears the
 * recorded events. It then calls init with a config whose Adjust flag it chooses, and reads back
 * what reached each API. Calls made before init, or while hasAdJust is false, must record nothing.
 */
package com.zallavel.sdklib.analytics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zallavel.sdklib.R;

import app.analytics.AdjustManager;
import app.analytics.FacebookManager;
import app.analytics.FirebaseManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZallaVelSdkAnalyticsManagerTest {
    private Activity act;
    private ZallaVelSdkAnalyticsManager m;

    /**
     * Runs before each test. Singletons and recorded lists are static, so without this reset one
     * test's events would show up in the next.
     */
    @Before
    public void reset() {
        ZallaVelSdkAnalyticsManager._instance = null;
        FirebaseManager.instance = null;
        FacebookManager.instance = null;
        AdjustManager.instance = null;
        Adjust.config = null;
        Adjust.EVENTS.clear();
        Adjust.DEEP_LINKS.clear();
        Adjust.resumes = Adjust.pauses = 0;
        FirebaseAnalytics.EVENTS.clear();
        AppEventsLogger.EVENTS.clear();
        FirebaseRemoteConfig.CONSOLE.clear();
        m = ZallaVelSdkAnalyticsManager.getInstance();
    }

    /**
     * Builds an activity (optionally with a launch intent), inits with token "apptoken" and debug
     * on, then idles so the remote config fetch completes.
     */
    private void init(boolean adjust, Intent intent) {
        act = Robolectric.buildActivity(Activity.class, intent).setup().get();
        ZallaVelConfig c = new ZallaVelConfig();
        c.hasAdJust = adjust;
        c.adJustToken = "apptoken";
        c.isDebug = true;
        m.init(act, c);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initFetchesAbTest() {
        FirebaseRemoteConfig.CONSOLE.put("AB_Test", "B");
        init(true, null);
        assertEquals("B", m.getABTest());
        assertEquals("apptoken", Adjust.config.appToken);
        // With isDebug true the Adjust config is expected to use the "sandbox" environment.
        assertEquals("sandbox", Adjust.config.environment);
        FirebaseRemoteConfig.CONSOLE.clear();
        // A second init on the same manager, with the console cleared, must fall back to group
        // "A".
        init(false, null);
        assertEquals("A", m.getABTest());
    }

    @Test
    public void addEventReachesFirebaseAndFacebook() {
        // Before init, events go nowhere.
        m.addEvent("early");
        assertTrue(FirebaseAnalytics.EVENTS.isEmpty() && AppEventsLogger.EVENTS.isEmpty());
        init(false, null);
        m.addEvent("level_up");
        // The three-argument form becomes Firebase "select_content" with item_id, item_name and
        // content_type. On the app events side, the event is named after the second argument and
        // carries key second → value third, here "sword" → "weapon".
        m.addEvent("shop", "sword", "weapon");
        assertEquals("level_up", FirebaseAnalytics.EVENTS.get(0).first);
        assertEquals("select_content", FirebaseAnalytics.EVENTS.get(1).first);
        assertEquals("[shop, sword, weapon]", List.of("item_id", "item_name", "content_type").stream()
                .map(FirebaseAnalytics.EVENTS.get(1).second::getString).toList().toString());
        assertEquals("level_up", AppEventsLogger.EVENTS.get(0).first);
        assertEquals("sword", AppEventsLogger.EVENTS.get(1).first);
        assertEquals("weapon", AppEventsLogger.EVENTS.get(1).second.getString("sword"));
    }

    @Test
    public void adjustEvents() {
        init(true, null);
        m.addAdJustEvent("t1");
        // The arguments are token, callback key, callback value and callback id.
        m.addAdJustEvent("t2", "k", "v", "cb2");
        m.addAdJustPartnerEvent("t3", "p", "v3");
        // The four-argument partner form takes token, key, callback id and value, as the
        // "t4{}{p=v4}cb4" entry below shows.
        m.addAdJustPartnerEvent("t4", "p", "cb4", "v4");
        // Purchases are expected in CNY; the three-argument form also sets the order id.
        m.addAdJustPurchaseEvent("t5", 6.0);
        m.addAdJustPurchaseEvent("t6", 12.0, "order6");
        List<String> got = new ArrayList<>();
        for (AdjustEvent e : Adjust.EVENTS) {
            // Each entry joins token, callback params, partner params, callback id, revenue,
            // currency and order id; for example t6 gives "t6{}{}null12.0CNYorder6".
            got.add(e.eventToken + e.callbackParameters + e.partnerParameters + e.callbackId + e.revenue + e.currency + e.orderId);
        }
        assertEquals("[t1{}{}nullnullnullnull, t2{k=v}{}cb2nullnullnull, t3{}{p=v3}nullnullnullnull, "
                + "t4{}{p=v4}cb4nullnullnull, t5{}{}null6.0CNYnull, t6{}{}null12.0CNYorder6]", got.toString());
        // Turning hasAdJust off on the live config after init must make later Adjust calls,
        // including onResume, record nothing.
        m._config.hasAdJust = false;
        m.addAdJustEvent("t7");
        m.addAdJustPurchaseEvent("t8", 1.0);
        m.onResume();
        assertEquals(6, Adjust.EVENTS.size());
        assertEquals(0, Adjust.resumes);
    }

    @Test
    public void lifecycleReachesAdjustSessions() {
        // The launch intent's URI is expected to reach Adjust as a deep link once onCreate runs.
        init(true, new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?level=3")));
        m.registerActivityLifecycleCallbacks(act.getApplication());
        m.onCreate();
        m.onResume();
        m.onPause();
        // The first resume comes from the manual onResume call and the second from this new
        // activity's resume through the registered callbacks; pauses add up the same way, giving 2
        // and 2.
        Robolectric.buildActivity(Activity.class).setup().pause();
        assertEquals(List.of(Uri.parse("game://open?level=3")), Adjust.DEEP_LINKS);
        assertEquals(2, Adjust.resumes);
        assertEquals(2, Adjust.pauses);
    }

    @Test
    public void appraiseDialog() {
        init(false, null);
        List<Integer> stars = new ArrayList<>();
        // Rounds: 0 submits with no star picked, 3 and 5 pick that star first, and a final 0
        // checks that a new dialog starts with no star picked.
        for (int n : new int[] {0, 3, 5, 0}) {
            m.appraise("com.example.game", stars::add);
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            Button sub = d.findViewById(R.id.subBtn);
            // Submitting with no star keeps the dialog open and shows a toast instead of
            // reporting.
            if (n == 0) {
                sub.performClick();
                assertTrue(d.isShowing());
                assertEquals("请打分哦！", ShadowToast.getTextOfLatestToast());
                d.dismiss();
                continue;
            }
            // Index n picks the matching star button; slot 0 is never used because n is 0 only on
            // the branch above.
            d.findViewById(new int[] {0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5}[n]).performClick();
            sub.performClick();
            assertFalse(d.isShowing());
            if (n == 3) {
                assertEquals("感谢您的评价", ShadowToast.getTextOfLatestToast());
            }
        }
        // the last dialog, opened after a submitted one, starts with no star picked
        assertEquals(List.of(3, 5), stars);
        // Across all rounds exactly one store intent is started, pointing at the market URL of the
        // package passed to appraise.
        Intent store = shadowOf(act).getNextStartedActivity();
        assertEquals("market://details?id=com.example.game", store.getDataString());
        assertNull(shadowOf(act).getNextStartedActivity());
    }
}
