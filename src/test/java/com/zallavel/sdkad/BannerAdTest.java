/*
 * Checks BannerAd placement in a FrameLayout: calls made before a load, then load-and-show, hide,
 * show, resize and remove on one container view, and finally a load that runs after connectivity
 * is gone. Positions and sizes passed in are read back from the container view.
 */
package com.zallavel.sdkad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zallavel.AdUnits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    @Test
    public void placesHidesShowsResizesAndRemovesBanner() throws Exception {
        AdUnits.reset();
        AdUnits.store("b1", "banner", "standin:p1", "standin:p2");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout layout = new FrameLayout(activity);
        layout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        BannerAd banner = new BannerAd(activity, "b1");
        // Hiding and resizing before any banner exists must not throw.
        banner.hideBanner();
        banner.resizeBanner(5, 6, 200, 40);
        boolean[] loaded = {false};
        // Arguments are x 10, y 20, width 300 and height 50. The asserts below read y and width
        // back from the container view.
        banner.loadShowBanner(layout, 10, 20, 300, 50, ok -> loaded[0] = ok);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loaded[0]);
        // The banner sits in a ViewGroup that is the layout's first child, holding one ad view.
        ViewGroup view = (ViewGroup) layout.getChildAt(0);
        assertEquals(1, view.getChildCount());
        assertEquals(20f, view.getY(), 0);
        assertEquals(300, view.getLayoutParams().width);

        banner.hideBanner();
        assertEquals(View.GONE, view.getVisibility());
        banner.showExistBanner();
        assertEquals(View.VISIBLE, view.getVisibility());
        // Resize arguments (5, 6, 200, 40) become x 5 and height 40 on the container.
        banner.resizeBanner(5, 6, 200, 40);
        assertEquals(5f, view.getX(), 0);
        assertEquals(40, view.getLayoutParams().height);
        banner.removeBanner();
        // Removal empties the container but leaves the container itself in the layout.
        assertEquals(0, view.getChildCount());
        assertEquals(1, layout.getChildCount());

        // offline by the time the network loads: the failure is the only answer
        AdUnits.store("b2", "banner", "standin:p1");
        boolean[] offline = {false};
        new BannerAd(activity, "b2").loadShowBanner(layout, 0, 0, 300, 50, ok -> offline[0] = ok);
        // The active network is cleared after loadShowBanner but before idling, so the queued load
        // runs offline and must report false.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(offline[0]);
    }
}
