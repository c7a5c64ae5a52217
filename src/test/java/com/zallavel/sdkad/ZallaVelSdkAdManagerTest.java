/*
 * Puts remote config values in the console, starts video and interstitial loads, then calls init
 * on the ad manager. Before the main looper runs, the manager reports default values. After
 * idling, it reports the remote values and the SDK settings passed to init. The remote close flag
 * then stops every ad type from showing.
 */
package com.zallavel.sdkad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.tradplus.ads.mobileads.TradPlus;
import com.tradplus.ads.mobileads.util.TestDeviceUtil;
import com.zallavel.AdUnits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZallaVelSdkAdManagerTest {
    @Test
    public void remoteAdCloseClosesLoadedAds() throws Exception {
        AdUnits.reset();
        AdUnits.store("v1", "interstitial-video", "standin:p1", "standin:p2");
        AdUnits.store("i1", "interstitial", "standin:p1", "standin:p2");
        // "adClose_1" set to "true" is expected to turn ad close on, and "AB_Test" to override the
        // default group "A".
        FirebaseRemoteConfig.CONSOLE.put("adClose_1", "true");
        FirebaseRemoteConfig.CONSOLE.put("AB_Test", "B");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdVideo video = new AdVideo(activity, "v1");
        // The loads start before init, so the close flag must also reach ads that were requested
        // earlier.
        video.loadVideo(loaded -> { });
        InsertAd insert = new InsertAd(activity, "i1");
        insert.loadInsertAd((loaded, id) -> { });
        ZallaVelSdkAdManager manager = ZallaVelSdkAdManager.getInstance();
        manager.init(activity, true, "app1", "device1");
        // Remote values apply only after the main looper runs, so the defaults are false and "A".
        assertFalse(manager.getAdClose());
        assertEquals("A", manager.getABTest());

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.getAdClose());
        assertEquals("B", manager.getABTest());
        // init's arguments end up as the TradPlus app id, the CN-language log flag (true) and the
        // AdMob test device id.
        assertEquals("app1", TradPlus.invoker().getAppId());
        assertTrue(TradPlus.isCNLanguageLog());
        assertEquals("device1", TestDeviceUtil.getInstance().getAdmobTestDevice());
        assertFalse(video.showAdVideo((done, reward) -> fail()));
        assertFalse(insert.showInsert());
        FrameLayout layout = new FrameLayout(activity);
        // Unit "b1" has no config in this test; with ad close on, the banner must neither call
        // back nor add a view.
        new BannerAd(activity, "b1").loadShowBanner(layout, 0, 0, 320, 50, loaded -> fail());
        assertEquals(0, layout.getChildCount());
        // Clears the console so a later test does not inherit the close flag.
        FirebaseRemoteConfig.CONSOLE.clear();
    }
}
