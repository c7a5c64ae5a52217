/*
 * Starts SplashActivity with an "AdUnitId" extra and checks when it finishes. A splash ad that
 * loads is shown and holds the activity open against the back key until StandInSplash.close. A
 * unit whose placement id is empty makes the activity finish on its own.
 */
package com.zallavel.sdkad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.tradplus.ads.standin.StandInSplash;
import com.zallavel.AdUnits;
import com.zallavel.sdkads.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Idling after setup lets the splash ad load before the test inspects the screen.
     */
    private SplashActivity start(String adUnitId) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent().putExtra("AdUnitId", adUnitId)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void finishesOnDismissalAndOnFailure() throws Exception {
        AdUnits.store("s1", "splash", "standin:p1", "standin:p2");
        // "standin:" stores an empty placement id; the test expects this unit to fail and finish
        // the activity.
        AdUnits.store("s2", "splash", "standin:");
        SplashActivity splash = start("s1");
        // The loaded splash ad is placed as the single child of splash_view.
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_view)).getChildCount());
        // The back key is consumed (true) and does not finish the activity while the ad is up.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
        StandInSplash.close();
        assertTrue(splash.isFinishing());

        assertTrue(start("s2").isFinishing());
    }
}
