/*
 * Full-screen splash Activity that shows one splash ad for the unit id passed in the "AdUnitId"
 * intent extra. It closes itself when the ad fails to load or is dismissed, and it swallows Back
 * and Home key presses while open.
 */
package com.zallavel.sdkad;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.zallavel.sdkads.R;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.TradPlusView;

public class SplashActivity extends AppCompatActivity {
    TradPlusView tradPlusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Intent intent = getIntent();
        // Null if the starting Intent carried no such extra. It is passed to the view as is.
        String adUnitId = intent.getStringExtra("AdUnitId");
        tradPlusView = findViewById(R.id.splash_view);

        tradPlusView.setAdUnitId(adUnitId);
        tradPlusView.setAdSize(-1, -1);
        tradPlusView.setAdViewListener(new TradPlusView.FSAdViewListener() {
            @Override
            public void onAdViewLoaded(TradPlusView tradPlusView) {

            }

            @Override
            public void onAdViewFailed(TradPlusView tradPlusView, TradPlusErrorCode tradPlusErrorCode) {
                // A failed load ends the splash at once instead of leaving an empty screen.
                finish();
            }

            @Override
            public void onAdViewExpanded(TradPlusView tradPlusView) {

            }

            @Override
            public void onAdViewClicked(TradPlusView tradPlusView) {

            }

            @Override
            public void onAdViewCollapsed(TradPlusView tradPlusView) {

            }

            @Override
            public void onAdsSourceLoaded(Object o) {

            }
        });
        tradPlusView.setSplashAdViewListener(new TradPlusView.SplashAdViewListener() {
            @Override
            public void onADDismissed() {
                // Finishing on dismissal returns the user to the Activity below this one in the
                // back stack.
                finish();
            }

            @Override
            public void onADTick(long millisUntilFinished) {

            }
        });
        tradPlusView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // Releases the ad view before the Activity is torn down.
        tradPlusView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int key_code, KeyEvent event) {
        // Returning true marks the key as handled, so the default back behaviour of finishing the
        // Activity does not run. Only the ad listeners close it.
        if (KeyEvent.KEYCODE_BACK == key_code || KeyEvent.KEYCODE_HOME == key_code) {
            return true;
        }

        return super.onKeyDown(key_code, event);
    }


}
