// Stand-in ad network's banner adapter: fills at once with a plain placeholder view.
package com.tradplus.ads.standin;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.tradplus.ads.mobileads.CustomEventAdView;

import java.util.Map;

public class StandInBanner extends CustomEventAdView {
    @Override
    protected void loadAdView(Context context, CustomEventAdViewListener listener,
                              Map<String, Object> localExtras, Map<String, String> serverExtras) {
        listener.onAdViewLoaded(placeholder(context, "Ad"));
    }

    @Override
    protected void onInvalidate() {
    }

    static TextView placeholder(Context context, String label) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x30, 0x60, 0xA0));
        return view;
    }
}
