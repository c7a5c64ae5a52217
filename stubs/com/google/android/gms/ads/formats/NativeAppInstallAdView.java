// Stand-in for AdMob's app-install ad container: icon, rating, price and store views besides the common ones.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

/**
 * Keeps the app-install asset views; each getter gives back the last view set, or null.
 */
public class NativeAppInstallAdView extends NativeAdView {
    private View iconView;
    private View starRatingView;
    private View priceView;
    private View storeView;

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getStarRatingView() {
        return starRatingView;
    }

    public void setStarRatingView(View view) {
        starRatingView = view;
    }

    public View getPriceView() {
        return priceView;
    }

    public void setPriceView(View view) {
        priceView = view;
    }

    public View getStoreView() {
        return storeView;
    }

    public void setStoreView(View view) {
        storeView = view;
    }
}
