/*
 * Adapts Google Mobile Ads native app-install and content ads to the CustomEventAdView contract by
 * filling a host-app layout with ad assets and reporting results to the listener. loadAdView reads
 * the size and layout names from localExtras and inflates the layouts. It applies consent and
 * child settings and initializes the SDK the first time an ad unit is seen, then builds an
 * AdLoader with one callback per format. Each callback wraps a layout in the matching Google ad
 * view, populates it and hands it to the listener. Load failures and clicks arrive through the
 * inner AdListener subclass, and onInvalidate detaches and destroys both wrapper views.
 */
package com.tradplus.ads.google;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.tradplus.ads.common.util.Views;
import com.tradplus.ads.mobileads.CustomEventAdView;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.util.AppKeyManager;
import com.tradplus.ads.mobileads.util.TestDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class GooglePlayServicesNativeAdvanced extends CustomEventAdView {
    public final static String TAG=GooglePlayServicesNativeAdvanced.class.getSimpleName();
    public static final String APP_ID_KEY = "appId";
    public static final String AD_UNIT_ID_KEY = "placementId";

    /**
     * Held weakly so the adapter does not keep the caller's context alive; both populate methods
     * return without filling the view once it has been collected.
     */
    private WeakReference<Context> mContextWeakReference;
    private CustomEventAdView.CustomEventAdViewListener mNativeListener;
    private AdLoader mAdLoader;
    private RelativeLayout mNativeAdView;
    /**
     * Optional extended layout. When present it replaces mNativeAdView for app-install ads and
     * enables the star, price and store slots; content ads always use mNativeAdView.
     */
    private RelativeLayout mNativeAdViewEx;
    /**
     * Both wrappers are created on every load because the format is only known when one of the two
     * loader callbacks fires.
     */
    private NativeAppInstallAdView mNativeAppInstallAdView;
    private NativeContentAdView mNativeContentAdView;
    private String mAdLayoutName;
    private String mAdLayoutNameEx;
    
    /**
     * Screen density used to turn the requested width and height into pixels, e.g. 320 x 50 at
     * density 2.0 gives a 640 x 100 pixel layout.
     */
    private float density;
    private int mAdWidth;
    private int mAdHeight;
    private AdRequest request;

    private final static String AD_UNIT_ID = "com_mopub_ad_unit_id";
    private String mAdUnitId;
    private long mAdLoadTimeStamp;
    private String mParams;
    /**
     * Records which wrapper was last delivered so onInvalidate detaches that one from its parent.
     */
    private Boolean mIsContentAdView=false;

    @Override
    protected void loadAdView(final Context context,
                              CustomEventAdView.CustomEventAdViewListener nativeListener,
                              Map<String, Object> localExtras,
                              Map<String, String> serverExtras) {
        mNativeListener = nativeListener;
        mContextWeakReference = new WeakReference<Context>(context);
        String appId = serverExtras.get(APP_ID_KEY);
        String adUnitId = serverExtras.get(AD_UNIT_ID_KEY);
        mAdUnitId = (String) localExtras.get(AD_UNIT_ID);
        mAdLayoutName = (String) localExtras.get("com_mopub_ad_layout_name");
        mAdLayoutNameEx = (String) localExtras.get("com_mopub_ad_layout_name_ex");
        mParams = serverExtras.toString();
        mAdLoadTimeStamp = System.currentTimeMillis();
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // Taken from the context resources; the DisplayMetrics filled just above is not read
        // afterwards.
        density = context.getResources().getDisplayMetrics().density;

        // Must run before the unboxing casts below, which rely on both size entries being Integer
        // values.
        if (!localExtrasAreValid(localExtras)) {
            mNativeListener.onAdViewFailed(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }
        mAdWidth = (Integer) localExtras.get("com_mopub_ad_width");
        mAdHeight = (Integer) localExtras.get("com_mopub_ad_height");

        // A missing or empty main layout name fails the load before any inflation or SDK call.
        if (mAdLayoutName == null || mAdLayoutName.length() <= 0) {
            mNativeListener.onAdViewFailed(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }
        // getIdentifier resolves the layout by name in the app's own package and returns 0 when no
        // such layout exists; the inflated root must be a RelativeLayout or the cast throws.
        int adLayout = context.getResources().getIdentifier(mAdLayoutName, "layout", context.getPackageName());
        mNativeAdView = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate (adLayout, null);
    
        // The extended layout is optional; it is reset to null here so it does not carry over into
        // this load.
        if (mAdLayoutNameEx != null && mAdLayoutNameEx.length() > 0) {
            int layout = context.getResources().getIdentifier(mAdLayoutNameEx, "layout", context.getPackageName());
            mNativeAdViewEx = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layout, null);
        } else {
            mNativeAdViewEx = null;
        }

        mNativeAppInstallAdView = new NativeAppInstallAdView(context);
        mNativeContentAdView = new NativeContentAdView(context);

        // SDK setup runs only for a non-empty unit id that AppKeyManager has not yet recorded for
        // NATIVEADVANCED. Consent and COPPA settings are applied before MobileAds.initialize, and
        // the id is recorded afterwards so later loads skip this block.
        if(!TextUtils.isEmpty(adUnitId)&& !AppKeyManager.getInstance().isInited(adUnitId, AppKeyManager.AdType.NATIVEADVANCED)){
            supportGDPR(context,localExtras);
            MobileAds.initialize(context);
            AppKeyManager.getInstance().addAppKey(adUnitId, AppKeyManager.AdType.NATIVEADVANCED);
        }
        
            // The loader uses the unit id from serverExtras, not the one read from localExtras.
            AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd ad) {                      
                    Log.d("TradPlus", "Google Play Services native ad onAppInstallAdLoaded.");
                    try {
                           // Pixel size computed from dp and density; the cast truncates
                           // fractions, so 50 dp at density 1.5 gives 75 px.
                           RelativeLayout.LayoutParams adWidthAndHeightParams = new RelativeLayout.LayoutParams((int)(mAdWidth*density), (int)(mAdHeight*density));
                           // The extended layout takes priority. Passing false as bIsMainLayout
                           // makes the populate step also bind star rating, price and store.
                           if(mNativeAdViewEx != null) {
                                mNativeAppInstallAdView.addView(mNativeAdViewEx, adWidthAndHeightParams);
                                populateAppInstallAdView(ad, mNativeAppInstallAdView, false);
                           } else {
                                mNativeAppInstallAdView.addView(mNativeAdView, adWidthAndHeightParams);
                                populateAppInstallAdView(ad, mNativeAppInstallAdView, true);
                           }

                           // The flag is set only after the listener accepts the view, so a null
                           // listener leaves the previous value in place.
                           if (mNativeListener != null) {                          
                                mNativeListener.onAdViewLoaded(mNativeAppInstallAdView);
                                mIsContentAdView=false;
                            } 
                       } catch (Exception e) {
                           // Any exception while wrapping or populating, such as a missing view id
                           // or a layout of the wrong type, is reported as INTERNAL_ERROR instead
                           // of reaching the SDK callback.
                           if (mNativeListener != null) {
                               mNativeListener.onAdViewFailed(TradPlusErrorCode.INTERNAL_ERROR);
                           }
                       }  
                }
            });
            // Content ads always wrap the main layout, even when an extended layout was inflated.
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd ad) {
                             
                    Log.d("TradPlus", "Google Play Services native ad onContentAdLoaded.");
                      try {
                            RelativeLayout.LayoutParams adWidthAndHeightParams = new RelativeLayout.LayoutParams((int)(mAdWidth*density), (int)(mAdHeight*density));
                            mNativeContentAdView.addView(mNativeAdView, adWidthAndHeightParams);
                            populateContentAdView(ad, mNativeContentAdView);
      
                            if (mNativeListener != null) {
                                mNativeListener.onAdViewLoaded(mNativeContentAdView);
                                mIsContentAdView=true;
                            } 
                        } catch (Exception e) {
                            if (mNativeListener != null) {
                                mNativeListener.onAdViewFailed(TradPlusErrorCode.INTERNAL_ERROR);
                            }
                        }                       
                }
            });
            // Load failures and click events come through AdViewListener, while successful loads
            // are delivered by the two format callbacks above.
            mAdLoader = builder.withAdListener(new AdViewListener()).build();

            // Default request with no extras; it is replaced below only when CCPA restriction is
            // requested.
            request = new AdRequest.Builder().build();

            if(localExtras.size()>0){
                //support CCPA
                if(localExtras.containsKey("CCPA")){
                    // The value must be a Boolean, otherwise the cast throws. When true the
                    // request is rebuilt with an AdMobAdapter extras bundle holding rdp = 1, which
                    // replaces the default request.
                    boolean ccpa = (boolean) localExtras.get("CCPA");
                    Log.i(TAG, "loadAd ccpa: "+ccpa);
                    if(ccpa){
                        Bundle bundle = new Bundle();
                        bundle.putInt("rdp", 1);
                        request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
                    }
                }
            }

            // Test device ids are merged into the SDK's global request configuration, so they
            // affect every later request in the process.
            if (TestDeviceUtil.getInstance().isNeedTestDevice()) {
                MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder()
                        .setTestDeviceIds(Arrays.asList(TestDeviceUtil.getInstance().getAdmobTestDevice())).build());
            }
            // A NoClassDefFoundError from a missing Google Ads class at load time is reported as
            // NETWORK_NO_FILL rather than crashing.
            try{
                mAdLoader.loadAd(request);
            } catch (NoClassDefFoundError e) {
                mNativeListener.onAdViewFailed(TradPlusErrorCode.NETWORK_NO_FILL);
            }

 
    }

    /**
     * Applies privacy flags from localExtras to the consent library and the global SDK request
     * configuration; an empty or null map changes nothing.
     */
    private void supportGDPR(Context context,Map<String, Object> localExtras) {
        if(localExtras!=null&&localExtras.size()>0){
            // Both keys must be present, but isue is only logged. gdpr_consent must be an Integer:
            // 0 maps to PERSONALIZED and any other value, e.g. 1, maps to NON_PERSONALIZED.
            if(localExtras.containsKey("gdpr_consent")&&localExtras.containsKey("isue")){
                //set GDPR consent
                boolean consent = (int) localExtras.get("gdpr_consent")==0;
                Log.i("gdpr", "suportGDPR: "+consent+":isUe:"+(boolean)localExtras.get("isue"));
                ConsentInformation.getInstance(context).setConsentStatus(consent ? ConsentStatus.PERSONALIZED
                        : ConsentStatus.NON_PERSONALIZED);
            }
            //support child-directed settings and COPPA
            if(localExtras.containsKey("gdpr_child")){
                boolean gdprchild = (boolean)localExtras.get("gdpr_child");
                Log.i(TAG, "suportGDPR gdpr_child:  "+gdprchild);
                ConsentInformation.getInstance(context).setTagForUnderAgeOfConsent(gdprchild);
            }
            // COPPA true sets both the child-directed tag and the under-age-of-consent tag to 1,
            // and false sets both to 0. Other fields of the current global configuration are kept
            // through toBuilder.
            if(localExtras.containsKey("COPPA")){
                boolean coppa = (boolean)localExtras.get("COPPA");
                Log.i(TAG, "suportGDPR coppa: "+coppa);
                RequestConfiguration requestConfiguration = MobileAds.getRequestConfiguration()
                        .toBuilder()
                        .setTagForChildDirectedTreatment(coppa?1:0)
                        .setTagForUnderAgeOfConsent(coppa?1:0)
                        .build();
                MobileAds.setRequestConfiguration(requestConfiguration);
            }
            

        }
    }

    /**
     * Forwards SDK lifecycle events for the loader to the TradPlus listener; close and
     * leave-application events are ignored.
     */
    private class AdViewListener extends AdListener {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            Log.d("TradPlus", "Google Play Services native ad failed to load.");
            // The SDK error code is passed to GoogleErrorUtil together with NETWORK_NO_FILL to
            // produce the code reported to the listener.
            if(mNativeListener!=null)
                mNativeListener.onAdViewFailed(GoogleErrorUtil.getTradPlusErrorCode(TradPlusErrorCode.NETWORK_NO_FILL, errorCode));          
        }

        @Override
        public void onAdLoaded() {
 // Only logs, because the loaded view has already been delivered by the format callback.
 Log.d("TradPlus", "Google Play Services native ad loaded successfully. Showing ad...");
        }

        @Override
        public void onAdOpened() {
            // An opened ad is reported to the listener as a click.
            Log.d("TradPlus", "Google Play Services native ad clicked.");
            if (mNativeListener != null) {
                mNativeListener.onAdViewClicked();
            }
        }

        @Override
        public void onAdClosed() {

        }

        @Override
        public void onAdLeftApplication() {

        }
    }

    /**
     * Tears down the delivered ad. The wrapper that was shown is detached from its parent, then
     * both wrappers are cleared and destroyed, whichever one was used.
     */
    @Override
    protected void onInvalidate() {
        if(mIsContentAdView)
            Views.removeFromParent(mNativeContentAdView);
        else
            Views.removeFromParent(mNativeAppInstallAdView);
        if (mNativeContentAdView != null) {
            mNativeContentAdView.removeAllViews();
            mNativeContentAdView.destroy();
        }

        if (mNativeAppInstallAdView != null) {
            mNativeAppInstallAdView.removeAllViews();
            mNativeAppInstallAdView.destroy();
        }
    }
 
    /**
     * Binds the inflated layout's children to the app-install ad view and fills them with ad
     * assets. Views are looked up by resource name in the app's package, so the layout must define
     * native_title, native_text, native_cta_btn, native_cta_text, native_icon_image and
     * native_main_image. The extended layout must also define native_star, native_price and
     * native_store.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
            NativeAppInstallAdView adView, boolean bIsMainLayout) {
        if (mContextWeakReference.get() == null) {
            return;
        }

        Context context = mContextWeakReference.get();
        TextView headlineView;
        headlineView = (TextView) adView.findViewById(context.getResources().getIdentifier("native_title", "id", context.getPackageName()));
        adView.setHeadlineView(headlineView);

        TextView bodyView;
        bodyView = (TextView) adView.findViewById(context.getResources().getIdentifier("native_text", "id", context.getPackageName()));
        adView.setBodyView(bodyView);

        Button callToActionButton;
        // Registering each view with the ad view lets the SDK attribute clicks on it to the ad;
        // the call-to-action slot must be a Button here.
        callToActionButton = (Button) adView.findViewById(context.getResources().getIdentifier("native_cta_btn", "id", context.getPackageName()));
        adView.setCallToActionView(callToActionButton);

        TextView callToActionText;
        // The separate call-to-action text view is not registered with the SDK; it only receives
        // the same text as the button.
        callToActionText = (TextView) adView.findViewById(context.getResources().getIdentifier("native_cta_text", "id", context.getPackageName()));

        if (!bIsMainLayout) {
            View reviewsView;
            reviewsView = adView.findViewById(context.getResources().getIdentifier("native_star", "id", context.getPackageName()));
            adView.setStarRatingView(reviewsView);

            View priceView;
            priceView = adView.findViewById(context.getResources().getIdentifier("native_price", "id", context.getPackageName()));
            adView.setPriceView(priceView);

            View storeView;
            storeView = adView.findViewById(context.getResources().getIdentifier("native_store", "id", context.getPackageName()));
            adView.setStoreView(storeView);
        }

        ImageView logoView;
        logoView = (ImageView) adView.findViewById(context.getResources().getIdentifier("native_icon_image", "id", context.getPackageName()));
        adView.setIconView(logoView);

        // native_main_image must be a RelativeLayout container. A new FIT_XY ImageView that fills
        // it is added on every populate call and registered as the image asset view.
        int mainImage = context.getResources().getIdentifier("native_main_image", "id", context.getPackageName());
        RelativeLayout item = (RelativeLayout) adView.findViewById(mainImage);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        item.addView(imageView, imageParams);
        adView.setImageView(imageView);

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        callToActionText.setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        // Only the first image is shown; an empty list leaves the added ImageView blank.
        List<NativeAd.Image> nativeAppinstallImages = nativeAppInstallAd.getImages();
        if (nativeAppinstallImages.size() > 0) {
            NativeAd.Image nativeAppinstallImage = nativeAppinstallImages.get(0);
            ((ImageView) adView.getImageView()).setImageDrawable(nativeAppinstallImage.getDrawable());
        }

        if (!bIsMainLayout) {
            // Missing price, store or rating values use INVISIBLE rather than GONE, so the layout
            // keeps their space.
            if (nativeAppInstallAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
            }

            if (nativeAppInstallAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
            }

            if (nativeAppInstallAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
        }
        // Called after every asset view is registered, so the SDK sees the full set of views when
        // the ad is attached.
        adView.setNativeAd(nativeAppInstallAd);
 
    }

    /**
     * Binds the layout to the content ad view with the same resource names as the app-install
     * path. The icon slot serves as the advertiser logo, and there are no star, price or store
     * slots.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
            NativeContentAdView adView) {
        if (mContextWeakReference.get() == null) {
            return;
        }

        Context context = mContextWeakReference.get();
        TextView headlineView;
        headlineView = (TextView) adView.findViewById(context.getResources().getIdentifier("native_title", "id", context.getPackageName()));
        adView.setHeadlineView(headlineView);

        TextView bodyView;
        bodyView = (TextView) adView.findViewById(context.getResources().getIdentifier("native_text", "id", context.getPackageName()));
        adView.setBodyView(bodyView);

        // Unlike the app-install path, the call-to-action slot only needs to be a TextView.
        TextView callToActionButton;
        callToActionButton = (TextView) adView.findViewById(context.getResources().getIdentifier("native_cta_btn", "id", context.getPackageName()));
        adView.setCallToActionView(callToActionButton);

        TextView callToActionText;
        callToActionText = (TextView) adView.findViewById(context.getResources().getIdentifier("native_cta_text", "id", context.getPackageName()));

        View logoView;
        logoView = adView.findViewById(context.getResources().getIdentifier("native_icon_image", "id", context.getPackageName()));
        adView.setLogoView(logoView);

        int mainImage = context.getResources().getIdentifier("native_main_image", "id", context.getPackageName());
        // Searched in mNativeAdView directly, which is the layout added to this content wrapper in
        // onContentAdLoaded.
        RelativeLayout item = (RelativeLayout) mNativeAdView.findViewById(mainImage);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        item.addView(imageView, imageParams);
        adView.setImageView(imageView);

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        callToActionText.setText(nativeContentAd.getCallToAction());

        List<NativeAd.Image> images = nativeContentAd.getImages();
        if (images.size() > 0) {
            NativeAd.Image image = images.get(0);
            ((ImageView) adView.getImageView()).setImageDrawable(image.getDrawable());
        }

        // A content ad without a logo hides the icon slot but keeps its space.
        NativeAd.Image logoImage = nativeContentAd.getLogo();
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        /**
         * Assign native ad object to the native view.
         */
        adView.setNativeAd(nativeContentAd);

    }

    /**
     * instanceof fails for a missing key, a null value or a non-Integer value, so any of these
     * ends the load with a configuration error.
     */
    private boolean localExtrasAreValid(Map<String, Object> localExtras) {
        return localExtras.get("com_mopub_ad_width") instanceof Integer &&
                localExtras.get("com_mopub_ad_height") instanceof Integer;
    }
}
