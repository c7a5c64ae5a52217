/*
 * Connects one ad-network ad view, created by class name through CustomEventAdViewFactory, to a
 * TradPlusView. The constructor creates that view and fills localExtras with size, layout,
 * location and privacy values. loadAd arms a timeout and starts the network load, and the
 * CustomEventAdView callbacks route the outcome back to the TradPlusView. Each outcome is written
 * into one LoadNetworkRequest and sent through PushCenter, with ec "1" for a load, "3" for a
 * timeout, "7" for no connection and "2" for other failures. The posted timeout and the destroyed
 * flag are shared state: a timeout fails the load and then invalidates, after which the load,
 * fail, click, expand and collapse callbacks do nothing.
 */
package com.tradplus.ads.mobileads;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tradplus.ads.common.FSAdReport;
import com.tradplus.ads.common.Preconditions;
import com.tradplus.ads.common.logging.MoPubLog;
import com.tradplus.ads.common.util.CustomLogUtils;
import com.tradplus.ads.common.util.DeviceUtils;
import com.tradplus.ads.common.util.FrequencyUtils;
import com.tradplus.ads.common.util.ReflectionTarget;
import com.tradplus.ads.mobileads.factories.CustomEventAdViewFactory;
import com.tradplus.ads.mobileads.util.TradPlusDataConstants;
import com.tradplus.ads.pushcenter.PushCenter;
import com.tradplus.ads.pushcenter.reqeust.LoadNetworkRequest;
import com.tradplus.ads.pushcenter.utils.PushMessageUtils;
import com.tradplus.ads.pushcenter.utils.RequestUtils;
import com.tradplus.ads.pushcenter.utils.SendMessageUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * An adapter for handling the various interactions between Custom Events and {@link TradPlusView}.
 * It is responsible for creating the appropriate Custom Event, loading it with desired targeting
 * information, and routing callbacks back to the TradPlusView.
 */

public class CustomEventBannerAdapter implements CustomEventAdView.CustomEventAdViewListenerImpl {
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the adapter; it carries the load timeout.
     */
    private final Handler handler;
    /**
     * Fails with NETWORK_TIMEOUT before invalidating, because onAdViewFailed returns early once
     * the adapter is invalidated and would then send no report.
     */
    private final Runnable timeoutRunnable;
    private TradPlusView tradPlusView;
    private Context context;
    private CustomEventAdView customEventAdView;
    /**
     * Points at the map returned by tradPlusView.getLocalExtras(); the constructor writes its
     * entries into that map.
     */
    private Map<String, Object> localExtras;
    private Map<String, String> serverExtras;
    private boolean expanded = false;
    /**
     * Auto-refresh state saved on expand and restored on collapse; it is false until the first
     * expand.
     */
    private boolean autorefreshWasEnabled;
    /**
     * Reload delay in milliseconds, used only by onAdViewExpanded; zero or negative disables that
     * reload.
     */
    private long refreshTime;
    private boolean destroyed;
    /**
     * Set by loadAd for each load, or in the constructor when the adapter class is missing; the
     * callbacks expect loadAd to have created it.
     */
    private LoadNetworkRequest loadNetworkRequest;

    public CustomEventBannerAdapter(@NonNull final TradPlusView tradPlusView,
                             @NonNull final String className,
                             @NonNull final Map<String, String> serverExtras,
                             final long broadcastIdentifier,
                             @Nullable final FSAdReport report) {
        // serverExtras must be non-null; it is read below and copied further down.
        Preconditions.checkNotNull(serverExtras);

        handler = new Handler();
        this.tradPlusView = tradPlusView;
        this.context = tradPlusView.getContext();


        // Created before the factory call, so the field is set even on the adapter-not-found path.
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                CustomLogUtils.getInstance().log(className, CustomLogUtils.TradPlusLog.LOAD_TIMEOUT);
                onAdViewFailed(TradPlusErrorCode.NETWORK_TIMEOUT);
                invalidate();
            }
        };

        // The "refreshTime" string is parsed as an int; a non-numeric value throws
        // NumberFormatException out of the constructor, and an absent key uses
        // DEFAULT_REFRESHTIME.
        refreshTime = serverExtras.get("refreshTime") != null ? Integer.parseInt(serverExtras.get("refreshTime"))
                : TradPlusDataConstants.DEFAULT_REFRESHTIME.intValue();


        CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.LOAD_ADAPTER, className);
        try {
            Log.i("drawview", "CustomEventBannerAdapter: " + className);
            customEventAdView = CustomEventAdViewFactory.create(className);
            // Only these two class names get the draw-native list listener from the view; every
            // other adapter skips it.
            if (className.equals("com.tradplus.ads.kwad_ads.KwadDrawNativeVideoList") || className.equals("com.tradplus.ads.toutiao.DrawNativeListVideo")) {
                customEventAdView.setDrawNativeListVideoView(tradPlusView.getDrawNativeListVideoViewListener());

            }
        } catch (Exception exception) {
            CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.NOTFOUNT_ADAPTER, className);
            String adUnitID = this.tradPlusView.getAdUnitId();
            String channelName = this.tradPlusView.getAdViewController().getNetworkName();
            String pid = this.tradPlusView.getAdViewController().getPlacementId();
            SendMessageUtil.getInstance().sendLoadAdNetworkStart(context, adUnitID, channelName, pid);

            loadNetworkRequest = new LoadNetworkRequest(context, PushMessageUtils.PushStatus.EV_LOAD_NETWORK_AD.getValue());
            loadNetworkRequest.setLuid(adUnitID);
            loadNetworkRequest.setAs(channelName);
            loadNetworkRequest.setAsu(pid);
            loadNetworkRequest.setLt(RequestUtils.getInstance().countRuntime(loadNetworkRequest.getCreateTime()) + "");
            loadNetworkRequest.setEc("13");
            loadNetworkRequest.setFill("1");
            PushCenter.getInstance().sendMessageToCenter(context, loadNetworkRequest);

            this.tradPlusView.loadFailUrl(TradPlusErrorCode.ADAPTER_NOT_FOUND);
            return;
        }

        // A sorted copy, so later changes to the caller's map do not reach the network adapter.
        this.serverExtras = new TreeMap<String, String>(serverExtras);
        this.localExtras = this.tradPlusView.getLocalExtras();
        if (this.tradPlusView.getLocation() != null) {
            this.localExtras.put("location", this.tradPlusView.getLocation());
        }
        // Keys beginning with com_mopub_ and the other string keys below are what the network
        // adapter reads from localExtras.
        this.localExtras.put("broadcastIdentifier", broadcastIdentifier);
        this.localExtras.put("mopub-intent-ad-report", report);
        this.localExtras.put("com_mopub_ad_width", this.tradPlusView.getAdWidth());
        this.localExtras.put("com_mopub_ad_height", this.tradPlusView.getAdHeight());
        Log.i("CustomEvent", "CustomEventBannerAdapter: " + this.tradPlusView.getAdLayoutName() + "::" + this.tradPlusView.getAdLayoutNameEx() + "::" + this.tradPlusView.getAdLayoutNativeBannerName());
        Log.i("privacy", "CustomEventBannerAdapter coppa: " + TradPlus.IsCOPPAChild(context) + ":ccpa:" + TradPlus.getCCPAValue(context));

        this.localExtras.put("com_mopub_ad_unit_id", this.tradPlusView.getAdUnitId());
        this.localExtras.put("com_mopub_ad_layout_name", this.tradPlusView.getAdLayoutName());
        this.localExtras.put("com_mopub_ad_layout_name_ex", this.tradPlusView.getAdLayoutNameEx());
        this.localExtras.put("com_ad_layout_banner_name", this.tradPlusView.getAdLayoutNativeBannerName());

        // Privacy values are read once, when the adapter is built; later changes are not passed to
        // an adapter that has already loaded.
        this.localExtras.put("isue", TradPlus.isEUTraffic(context));
        this.localExtras.put("gdpr_consent", TradPlus.getGDPRUploadDataLevel(context));
        this.localExtras.put("COPPA", TradPlus.IsCOPPAChild(context));
        this.localExtras.put("CCPA", TradPlus.getCCPAValue(context));
        this.localExtras.put("gdpr_child", TradPlus.getGDPRChild(context));
    }

    /**
     * Acts only when the device reports no network. It fills the request and fails with
     * NO_CONNECTION, which also cancels the timeout. loadAd then skips loadAdView.
     */
    private void reportNoConnection() {
        // reportNoConnection fills the request but does not send it; onAdViewFailed adds the
        // message and sends it.
        if (!DeviceUtils.isNetworkAvailable(context)) {
            if (tradPlusView == null)
                return;
            loadNetworkRequest.setEc("7");
            loadNetworkRequest.setLuid(tradPlusView.getAdUnitId());
            loadNetworkRequest.setAs(tradPlusView.getAdViewController().getNetworkName());
            loadNetworkRequest.setFill("1");
            loadNetworkRequest.setAsu(tradPlusView.getAdViewController().getPlacementId());
            loadNetworkRequest.setLt(RequestUtils.getInstance().countRuntime(loadNetworkRequest.getCreateTime()) + "");
            onAdViewFailed(TradPlusErrorCode.NO_CONNECTION);
        }
    }

    private void cancelTimeout() {
        // Removes only the pending timeoutRunnable; the reload posted by onAdViewExpanded uses a
        // separate Handler and stays pending.
        handler.removeCallbacks(timeoutRunnable);
    }

    private int getTimeoutDelay() {
        // The view's delay is in seconds. For example, 5 gives 5000 ms and 0 gives an immediate
        // timeout. A null or negative value falls back to 10000 ms.
        if (tradPlusView != null
                && tradPlusView.getAdTimeoutDelay() != null
                && tradPlusView.getAdTimeoutDelay() >= 0) {
            return tradPlusView.getAdTimeoutDelay() * 1000;
        }

        return 10000;
    }

    /**
     * False for the four listed channel names, true for every other name. onAdViewExpanded uses it
     * to decide whether a non-native ad reports adPresentedOverlay.
     */
    private boolean isAllowedChannel() {
        CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.SHOW_NETWORK, tradPlusView.getChannelName() + "  " + tradPlusView.getAdUnitId());
        return !(tradPlusView.getChannelName().equals("unityads")
                || tradPlusView.getChannelName().equals("admob")
                || tradPlusView.getChannelName().equals("mopub")
                || tradPlusView.getChannelName().equals("adcolony"));
    }

    /**
     * errorCode must be non-null; onAdViewFailed swaps null for UNSPECIFIED before calling this. A
     * code "5" with an empty message gives "errCode:5,errMsg:". When both are empty the fixed
     * "errCode:0,errMsg:unknown error" is used.
     */
    public String buildErrorMessage(TradPlusErrorCode errorCode) {
        String code = "";
        String message = "";
        if (!TextUtils.isEmpty(errorCode.getCode())) {
            code = errorCode.getCode();
            Log.i("TradPlusErrorCode", "code : " + code);
        }
        if (!TextUtils.isEmpty(errorCode.getErrormessage())) {
            message = errorCode.getErrormessage();
            Log.i("TradPlusErrorCode", "message : " + message);
        }
        String errorMessage;
        if (TextUtils.isEmpty(message) && TextUtils.isEmpty(code)) {
            errorMessage = "errCode:" + "0" + ",errMsg:" + "unknown error";
        } else {
            errorMessage = "errCode:" + code + ",errMsg:" + message;
        }
        return errorMessage;
    }

    /**
     * This method is used via reflection to actually retrieve an ad from the custom event.
     */
    @ReflectionTarget
    void loadAd() {
        if (isInvalidated() || customEventAdView == null) {
            return;
        }

        // The timeout is armed before the start report and the network check. Every early failure
        // below goes through onAdViewFailed, which cancels it.
        handler.postDelayed(timeoutRunnable, getTimeoutDelay());

        try {
            SendMessageUtil.getInstance().sendLoadAdNetworkStart(context, tradPlusView.getAdUnitId(), tradPlusView.getAdViewController().getNetworkName(), tradPlusView.getAdViewController().getPlacementId());

            // A new request for each load restarts getCreateTime, so the lt values reported by the
            // callbacks measure this load only.
            loadNetworkRequest = new LoadNetworkRequest(context, PushMessageUtils.PushStatus.EV_LOAD_NETWORK_AD.getValue());
            reportNoConnection();
            // Checked again so that the load is skipped after reportNoConnection has already
            // failed it.
            if (!DeviceUtils.isNetworkAvailable(context)) {
                return;
            }
            // Results arrive through this adapter's CustomEventAdViewListenerImpl callbacks,
            // possibly after loadAd returns.
            customEventAdView.loadAdView(context, this, localExtras, serverExtras);
        } catch (Exception e) {
            e.printStackTrace();
            CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.LOAD_ADAPTER_EXCEPTION, e.toString());
            // Any exception from the start report or the network's loadAdView is reported as
            // INTERNAL_ERROR and cancels the timeout.
            onAdViewFailed(TradPlusErrorCode.INTERNAL_ERROR);
        }
    }

    public void setExpanded(boolean isExpanded) {
        this.expanded = isExpanded;
    }

    /**
     * This method is used via reflection to invalidate the ad and release the references
     * held by this adapter.
     */
    @ReflectionTarget
    void invalidate() {
        if (customEventAdView != null) {
            try {
                customEventAdView.onInvalidate();
            } catch (Exception e) {
                MoPubLog.d("Invalidating a custom event banner threw an exception", e);
            }
        }

        // tradPlusView is kept, so the splash callbacks and onAdsSourceLoaded, which do not check
        // isInvalidated, still reach it.
        context = null;
        customEventAdView = null;
        localExtras = null;
        serverExtras = null;
        // The flag is never cleared in this class; a fresh adapter is needed for another load.
        destroyed = true;
    }

    boolean isInvalidated() {
        return destroyed;
    }

    public String getLoadTime() {
        // Returns the lt of the last request. It falls back to "1000" when no request exists or
        // its lt was never set.
        if (loadNetworkRequest != null) {
            String lt = loadNetworkRequest.getLt();
            if (lt != null) {
                return loadNetworkRequest.getLt();
            }
        }
        return "1000";
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Splash callbacks are forwarded even after invalidation; they do nothing without a view or a
     * splash listener.
     */
    @Override
    public void onADDismissed() {
        Log.i("splash test", "onADDismissed: ");
        if (tradPlusView != null) {
            TradPlusView.SplashAdViewListener splashAdViewListener = tradPlusView.getSplashAdViewListener();
            if (splashAdViewListener != null) {
                splashAdViewListener.onADDismissed();
            }
        }
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("splash test", "onADTick: " + millisUntilFinished);
        if (tradPlusView != null) {
            TradPlusView.SplashAdViewListener splashAdViewListener = tradPlusView.getSplashAdViewListener();
            if (splashAdViewListener != null) {
                splashAdViewListener.onADTick(millisUntilFinished);
            }
        }
    }

    @Override
    public void onAdViewClicked() {
        if (isInvalidated())
            return;

        if (tradPlusView != null) {
            tradPlusView.registerClick();
        }
    }

    /**
     * The adapter delegate implementation.
     */
    @Override
    public void onAdViewCollapsed() {
        if (isInvalidated())
            return;

        // If collapse comes before any expand, the saved value is false and auto-refresh is turned
        // off.
        tradPlusView.setAutorefreshEnabled(autorefreshWasEnabled);
        tradPlusView.adClosed();
    }

    @Override
    public void onAdViewExpanded() {
        if (isInvalidated())
            return;


        // Auto-refresh is paused while the ad is expanded and restored by onAdViewCollapsed.
        autorefreshWasEnabled = tradPlusView.getAutorefreshEnabled();
        tradPlusView.setAutorefreshEnabled(false);
        // The expanded flag is set only here or by setExpanded, so the overlay report is made once
        // per adapter.
        if (!isExpanded()) {
            if (tradPlusView.getAdType().equals("native") ||
                    isAllowedChannel())
                tradPlusView.adPresentedOverlay();
            setExpanded(true);
        }

        // Each expand with a positive refreshTime schedules one reload after refreshTime ms. This
        // post is not removed by cancelTimeout or invalidate, and repeated expands schedule
        // repeated reloads; once the adapter is invalidated, a pending one does nothing.
        if (refreshTime > 0 && tradPlusView != null) {
            Log.d("refreshTime", "onAdViewExpanded , refresh time start :" + refreshTime);
            CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.REFRESH_TIME, tradPlusView.getAdUnitId() + ",Time:" + refreshTime);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tradPlusView != null && !isInvalidated())
                        tradPlusView.loadAd();
                }
            }, refreshTime);
        }
    }

    /**
     * A null code becomes UNSPECIFIED. The report uses ec "3" for a timeout, "7" for no connection
     * and "2" otherwise. It is sent only when an ad view controller exists, but loadFailUrl is
     * called either way.
     */
    @Override
    public void onAdViewFailed(TradPlusErrorCode errorCode) {
        if (isInvalidated())
            return;

        // cancelTimeout is reached only when a view exists, so with a null tradPlusView the
        // timeout stays armed.
        if (tradPlusView != null) {
            if (errorCode == null)
                errorCode = TradPlusErrorCode.UNSPECIFIED;

            cancelTimeout();
            if (tradPlusView.getAdViewController() != null) {
                loadNetworkRequest.setLuid(tradPlusView.getAdUnitId());
                loadNetworkRequest.setAs(tradPlusView.getAdViewController().getNetworkName());
                loadNetworkRequest.setAsu(tradPlusView.getAdViewController().getPlacementId());
                loadNetworkRequest.setLt(RequestUtils.getInstance().countRuntime(loadNetworkRequest.getCreateTime()) + "");
                // For example, NETWORK_TIMEOUT gives "3", NO_CONNECTION gives "7", and
                // INTERNAL_ERROR or ADAPTER_NOT_FOUND gives "2". The fill value is always "1" on
                // failure.
                loadNetworkRequest.setEc(errorCode == TradPlusErrorCode.NETWORK_TIMEOUT ? "3" : errorCode == TradPlusErrorCode.NO_CONNECTION ? "7" : "2");
                loadNetworkRequest.setFill("1");

                String errorMessage = buildErrorMessage(errorCode);
                loadNetworkRequest.setEmsg(errorMessage);

                PushCenter.getInstance().sendMessageToCenter(context, loadNetworkRequest);
            }
            tradPlusView.loadFailUrl(errorCode);
        }
    }

    @Override
    public void onAdViewLoaded(View adView) {
        if (isInvalidated())
            return;
        // The timeout is cancelled before the report, so a late timeout cannot fail a load that
        // has already succeeded.
        cancelTimeout();

        if (tradPlusView != null) {
            if (tradPlusView.getAdViewController() != null) {
                loadNetworkRequest.setLuid(tradPlusView.getAdUnitId());
                loadNetworkRequest.setAs(tradPlusView.getAdViewController().getNetworkName());
                loadNetworkRequest.setAsu(tradPlusView.getAdViewController().getPlacementId());
                loadNetworkRequest.setLt(RequestUtils.getInstance().countRuntime(loadNetworkRequest.getCreateTime()) + "");
                // Success is reported as ec "1" with fill "2", the reverse of the failure reports.
                loadNetworkRequest.setEc("1");
                loadNetworkRequest.setFill("2");
                PushCenter.getInstance().sendMessageToCenter(context, loadNetworkRequest);

                // The all-networks end event is sent only while the view is not yet ready.
                if (!tradPlusView.isReady()) {
                    SendMessageUtil.getInstance().sendAllLoadNetworkAdEnd(context, tradPlusView.getAdUnitId(), "1");
                }
            }

            // The show count for this ad unit goes up by one on each load; a stored 3 becomes 4.
            int showCount = FrequencyUtils.getInstance().getFrequencyShowCount(context, tradPlusView.getAdUnitId());
            FrequencyUtils.getInstance().saveFrequencyShowCount(context, showCount + 1, tradPlusView.getAdUnitId());
            // The view is notified first; then the ad content is set, and then the request and
            // impression are tracked, in that order.
            tradPlusView.nativeAdLoaded();

            tradPlusView.setAdContentView(adView);
            tradPlusView.trackReq();
            tradPlusView.trackNativeImpression();
        }
    }

    @Override
    public void onLeaveApplication() {
    }

    @Override
    public void onAdsSourceLoaded(Object object) {
        // Not guarded by isInvalidated; it forwards straight to the view.
        tradPlusView.onAdsSourceLoaded(object);
    }
}
