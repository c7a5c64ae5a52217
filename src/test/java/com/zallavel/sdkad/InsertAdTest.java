/*
 * Loads an interstitial for "i1", then checks that a loaded ad shows only once and that
 * StandInInterstitial.close triggers a reload, so the ad can be shown again.
 */
package com.zallavel.sdkad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tradplus.ads.standin.StandInInterstitial;
import com.zallavel.AdUnits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InsertAdTest {
    @Test
    public void loadsShowsAndReloadsAfterDismissal() throws Exception {
        AdUnits.reset();
        AdUnits.store("i1", "interstitial", "standin:p1", "standin:p2");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InsertAd insert = new InsertAd(activity, "i1");
        assertFalse(insert.showInsert());
        String[] result = {null};
        insert.loadInsertAd((ok, adUnitId) -> result[0] = ok + " " + adUnitId);
        shadowOf(Looper.getMainLooper()).idle();
        // The load callback receives the success flag and the ad unit id.
        assertEquals("true i1", result[0]);

        assertTrue(insert.showInsert());
        // The first show uses up the loaded ad, so a second show fails until dismissal reloads
        // one.
        assertFalse(insert.showInsert());
        StandInInterstitial.close();
        // Idling after the close lets the reload finish before the next show.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(insert.showInsert());
        StandInInterstitial.close();
    }
}
