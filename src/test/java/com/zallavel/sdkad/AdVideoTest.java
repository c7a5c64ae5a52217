/*
 * Exercises AdVideo through three stages: a load with no config, a load through a two-network
 * waterfall whose first network cannot fill, and shows whose reward callback fires only when
 * StandInInterstitial.close or StandInRewarded.skip ends the ad. Idling the main looper runs the
 * queued load work.
 */
package com.zallavel.sdkad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tradplus.ads.standin.StandInInterstitial;
import com.tradplus.ads.standin.StandInRewarded;
import com.zallavel.AdUnits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdVideoTest {
    @Test
    public void retriesLoadAndRewardsAfterDismissal() throws Exception {
        AdUnits.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdVideo video = new AdVideo(activity, "v1");
        // Before any load, showing returns false and must never call the callback.
        assertFalse(video.showAdVideo((done, reward) -> fail()));
        boolean[] loaded = {false};
        video.loadVideo(ok -> loaded[0] = ok);
        shadowOf(Looper.getMainLooper()).idle();
        // No config for "v1" exists yet, so the load has not reported success.
        assertFalse(loaded[0]);

        // the first network's adapter is missing: the next one fills
        AdUnits.store("v1", "interstitial-video", "none:p0", "standin:p1");
        // The config is stored after loadVideo. Twenty seconds of looper time must let the pending
        // load pick it up and succeed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(loaded[0]);
        String[] rewarded = {null};
        assertTrue(video.showAdVideo((done, reward) -> rewarded[0] = done + " " + reward));
        // Showing alone reports nothing; the result comes only when the ad is dismissed.
        assertNull(rewarded[0]);
        StandInInterstitial.close();
        // "coins:10" comes from the rewardedInfo that AdUnits.store writes (monetaryName "coins",
        // monetary 10).
        assertEquals("true coins:10", rewarded[0]);

        // closed before its end: no reward, and the caller hears so
        AdVideo skipped = new AdVideo(activity, "v1");
        skipped.loadVideo(ok -> { });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(skipped.showAdVideo((done, reward) -> rewarded[0] = done + " " + reward));
        StandInRewarded.skip();
        // A skipped ad reports done as false and a null reward.
        assertEquals("false null", rewarded[0]);
    }
}
