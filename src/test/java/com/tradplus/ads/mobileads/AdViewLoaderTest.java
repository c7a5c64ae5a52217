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
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.zallavel.AdUnits;
import com.zallavel.sdkads.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdViewLoaderTest {
    private static String text(View ad, int id) {
        return ((TextView) ad.findViewById(id)).getText().toString();
    }

    @Test
    public void missingAdapterGivesWayToAdMobNativeAdThenNoFillFails() throws Exception {
        AdUnits.reset();
        AdUnits.store("n1", "native", "none:p0", "admob:ca1");
        TradPlusView view = new TradPlusView(Robolectric.buildActivity(Activity.class).setup().get());
        view.setAdLayoutName("layout_native_ad");
        view.setAdSize(320, 250);
        view.setAdUnitId("n1");
        TradPlusErrorCode[] failure = {null};
        view.setAdViewListener(new TradPlusView.FSAdViewListener() {
            public void onAdViewLoaded(TradPlusView v) { }
            public void onAdViewFailed(TradPlusView v, TradPlusErrorCode code) { failure[0] = code; }
            public void onAdViewExpanded(TradPlusView v) { }
            public void onAdViewClicked(TradPlusView v) { }
            public void onAdViewCollapsed(TradPlusView v) { }
            public void onAdsSourceLoaded(Object o) { }
        });
        NativeAd.Image icon = new NativeAd.Image(new ColorDrawable(Color.RED));
        AdLoader.QUEUE.add(new NativeAppInstallAd("Title", "Body", "Install", icon, Arrays.asList(icon, icon)));
        view.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        View ad = view.getChildAt(0);
        assertEquals("Title", text(ad, R.id.native_title));
        assertEquals("Body", text(ad, R.id.native_text));
        assertEquals("Install", text(ad, R.id.native_cta_btn));
        assertEquals("Install", text(ad, R.id.native_cta_text));
        assertSame(icon.getDrawable(), ((ImageView) ad.findViewById(R.id.native_icon_image)).getDrawable());
        assertEquals(1, ((ViewGroup) ad.findViewById(R.id.native_main_image)).getChildCount());
        assertNull(failure[0]);

        view.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TradPlusErrorCode.NETWORK_NO_FILL, failure[0]);
    }
}
