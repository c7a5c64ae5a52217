/*
 * Robolectric tests of ad loading. Each test builds a unit config through AdUnits, loads a
 * TradPlusView or TradPlusInterstitial, and drains the main looper before asserting. Results are
 * caught in one-element arrays, which the anonymous listeners can change while the captured
 * variables stay final. One test renders queued native ads and checks failure codes. Another
 * checks that a paused auto refresh waits for resume, and the last checks that a frequency cap
 * blocks a second interstitial.
 */
package com.tradplus.ads.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.tradplus.ads.common.util.FrequencyUtils;
import com.tradplus.ads.mobileads.util.TestDeviceUtil;
import com.zallavel.AdUnits;
import com.zallavel.sdkads.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdViewLoaderTest {
    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    private static String text(View ad, int id) {
        return ((TextView) ad.findViewById(id)).getText().toString();
    }

    // counts the loads and keeps the last failure
    private static TradPlusView.FSAdViewListener listener(int[] loads, TradPlusErrorCode[] failure) {
        return new TradPlusView.FSAdViewListener() {
            public void onAdViewLoaded(TradPlusView v) { loads[0]++; }
            public void onAdViewFailed(TradPlusView v, TradPlusErrorCode code) { failure[0] = code; }
            public void onAdViewExpanded(TradPlusView v) { }
            public void onAdViewClicked(TradPlusView v) { }
            public void onAdViewCollapsed(TradPlusView v) { }
            public void onAdsSourceLoaded(Object o) { }
        };
    }

    @Test
    public void missingAdapterGivesWayToAdMobNativeAdThenNoFillFails() throws Exception {
        AdUnits.reset();
        // The unit lists two sources, and the assertions below expect the ad from the second,
        // admob one.
        AdUnits.store("n1", "native", "none:p0", "admob:ca1");
        TradPlusView view = new TradPlusView(Robolectric.buildActivity(Activity.class).setup().get());
        view.setAdLayoutName("layout_native_ad");
        view.setAdSize(320, 250);
        view.setAdUnitId("n1");
        TradPlusErrorCode[] failure = {null};
        view.setAdViewListener(listener(new int[1], failure));
        // The test device id set here is checked later in MobileAds' request configuration.
        TestDeviceUtil.getInstance().setNeedTestDevice(true);
        TestDeviceUtil.getInstance().setAdmobTestDevice("DEVICE-1");
        NativeAd.Image icon = new NativeAd.Image(new ColorDrawable(Color.RED));
        // Each ad queued here serves one load, and the same icon doubles as both images.
        AdLoader.QUEUE.add(new NativeAppInstallAd("Title", "Body", "Install", icon, Arrays.asList(icon, icon)));
        view.loadAd();
        // Loading finishes through tasks posted to the main thread, so idle runs them before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // The rendered ad is the view's first child.
        View ad = view.getChildAt(0);
        assertEquals("Title", text(ad, R.id.native_title));
        assertEquals("Body", text(ad, R.id.native_text));
        assertEquals("Install", text(ad, R.id.native_cta_btn));
        // The call-to-action text goes into both the button and its text view.
        assertEquals("Install", text(ad, R.id.native_cta_text));
        assertSame(icon.getDrawable(), ((ImageView) ad.findViewById(R.id.native_icon_image)).getDrawable());
        // Two images were given, yet the main image holder is expected to hold one child.
        assertEquals(1, ((ViewGroup) ad.findViewById(R.id.native_main_image)).getChildCount());
        assertNull(failure[0]);
        assertEquals(Arrays.asList("DEVICE-1"), MobileAds.getRequestConfiguration().getTestDeviceIds());

        // an ad whose views can't be bound fails the load
        AdLoader.QUEUE.add(new NativeAppInstallAd("Title", "Body", "Install", null, Arrays.asList(icon)));
        view.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TradPlusErrorCode.INTERNAL_ERROR, failure[0]);
        // Cleared so the next assertion sees a fresh failure, not the one kept from the last load.
        failure[0] = null;
        // A content ad with null as its last argument is expected to fail the same way.
        AdLoader.QUEUE.add(new NativeContentAd("Title", "Body", "Open", icon, null));
        view.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TradPlusErrorCode.INTERNAL_ERROR, failure[0]);

        // Every queued ad has been used, so this load gets no fill.
        view.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TradPlusErrorCode.NETWORK_NO_FILL, failure[0]);
    }

    @Test
    public void pausedRefreshWaitsForResume() throws Exception {
        AdUnits.reset();
        AdUnits.store("b3", "banner", "standin:p1");
        // refreshTime 30000 means 30 seconds; each idleFor below runs 31 seconds, just past one
        // interval.
        AdUnits.set("b3", "refreshTime", 30000);
        TradPlusView view = new TradPlusView(Robolectric.buildActivity(Activity.class).setup().get());
        view.setAdUnitId("b3");
        int[] loads = {0};
        view.setAdViewListener(listener(loads, new TradPlusErrorCode[1]));
        view.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        // turned back on, as after a collapse: a refresh is scheduled
        view.setAutorefreshEnabled(true);
        view.getAdViewController().pauseRefresh();
        // While refresh is paused, 31 seconds pass with no new load, so the count stays at 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(1, loads[0]);
        // After resume, another 31 seconds bring the second load.
        view.getAdViewController().resumeRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(2, loads[0]);
    }

    @Test
    public void frequencyLimitedInterstitialFails() throws Exception {
        AdUnits.reset();
        AdUnits.store("i2", "interstitial", "standin:p1");
        // count 1 and period 3600 set the cap that the second load below runs into.
        AdUnits.set("i2", "frequency", new JSONObject().put("count", 1).put("period", 3600));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TradPlusInterstitial interstitial = new TradPlusInterstitial(activity, "i2");
        String[] heard = {null};
        interstitial.setInterstitialAdListener(new TradPlusInterstitial.InterstitialAdListener() {
            public void onInterstitialLoad(TradPlusInterstitial i) { }
            public void onInterstitialLoaded(TradPlusInterstitial i) { heard[0] = "loaded"; }
            public void onInterstitialFailed(TradPlusInterstitial i, TradPlusErrorCode code) { heard[0] = String.valueOf(code); }
            public void onInterstitialShown(TradPlusInterstitial i) { }
            public void onInterstitialClicked(TradPlusInterstitial i) { }
            public void onInterstitialRewarded(TradPlusInterstitial i, String name, int amount) { }
            public void onInterstitialDismissed(TradPlusInterstitial i) { }
        });
        // A no-op listener for the loaded-status callback.
        interstitial.setOnAllInterstatitialLoadedStatusListener((ok, adUnitId) -> { });
        interstitial.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("loaded", heard[0]);
        // the one ad that the period allows has been shown
        FrequencyUtils.getInstance().saveFrequencyShowCount(activity, 1, "i2");
        // With one show already saved for i2, this load is reported through onInterstitialFailed
        // as FREQUENCY_LIMITED.
        interstitial.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("FREQUENCY_LIMITED", heard[0]);
    }
}
