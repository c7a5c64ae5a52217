/*
 * Connects one ad-network interstitial, created by class name through
 * CustomEventInterstitialFactory, to a TradPlusInterstitial. The constructor fills localExtras
 * with unit, type, bidding payload and privacy values. The caller sets an
 * InterstitialAdapterListener and then calls loadInterstitial, which arms a timeout on the
 * interstitial's mHandler and starts the network load. Network callbacks are forwarded to that
 * listener, and load outcomes are reported through a LoadNetworkRequest sent to PushCenter.
 * invalidate clears the listener and sets the destroyed flag, after which most callbacks do
 * nothing.
 */
package com.tradplus.ads.mobileads;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tradplus.ads.common.FSAdReport;
import com.tradplus.ads.common.LifecycleListener;
import com.tradplus.ads.common.Preconditions;
import com.tradplus.ads.common.logging.MoPubLog;
import com.tradplus.ads.common.util.CustomLogUtils;
import com.tradplus.ads.common.util.DeviceUtils;
import com.tradplus.ads.common.util.LogUtil;
import com.tradplus.ads.mobileads.factories.CustomEventInterstitialFactory;
import com.tradplus.ads.pushcenter.PushCenter;
import com.tradplus.ads.pushcenter.reqeust.LoadNetworkRequest;
import com.tradplus.ads.pushcenter.utils.PushMessageUtils;
import com.tradplus.ads.pushcenter.utils.RequestUtils;
import com.tradplus.ads.pushcenter.utils.SendMessageUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * An adapter for handling the various interactions between Custom Events and {@link TradPlusInterstitial}.
 * It is responsible for creating the appropriate Custom Event, loading it with desired targeting information,
 * and routing callbacks back.
 */

public class CustomEventInterstitialAdapter implements CustomEventInterstitial.CustomEventInterstitialListener {
    /**
     * Kept after invalidate; its mHandler carries the timeout and its view controller supplies the
     * network name and placement id for reports.
     */
    private final TradPlusInterstitial interstitial;
    /**
     * Fails with NETWORK_TIMEOUT before invalidating, because onInterstitialFailed ignores a
     * destroyed adapter and clears nothing itself.
     */
    private final Runnable timeoutRunnable;
    private Context context;
    /**
     * Null when the factory throws and after invalidate; load, show and getLifecycleListener then
     * do nothing.
     */
    @Nullable
    private CustomEventInterstitial customEventInterstitial;
    private Map<String, Object> localExtras;
    private Map<String, String> serverExtras;
    /**
     * Required for failures to be reported at all; see onInterstitialFailed.
     */
    @Nullable private InterstitialAdapterListener listener;
    private boolean destroyed;
    private LoadNetworkRequest loadNetworkRequest;
    /**
     * Set on the adapter-not-found path and on every failure. getLoadTime prefers it over the
     * request's lt.
     */
    private String loadTime = "";

    public CustomEventInterstitialAdapter(@NonNull TradPlusInterstitial interstitial,
                                   @NonNull final String className,
                                   @NonNull Map<String, String> serverExtras,
                                   final long broadcastIdentifier,
                                   @Nullable final FSAdReport report) {
        Preconditions.checkNotNull(serverExtras);

        this.interstitial = interstitial;
        this.context = interstitial.getActivity();

        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                CustomLogUtils.getInstance().log(className, CustomLogUtils.TradPlusLog.LOAD_TIMEOUT);
                onInterstitialFailed(TradPlusErrorCode.NETWORK_TIMEOUT);
                invalidate();
            }
        };

        CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.LOAD_ADAPTER, className);

        try {
            customEventInterstitial = CustomEventInterstitialFactory.create(className);
        } catch (Exception exception) {
            CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.NOTFOUNT_ADAPTER, className);
            String adUnitID = this.interstitial.getAdUnitId();
            String channelName = this.interstitial.getMoPubInterstitialView().getAdViewController().getNetworkName();
            String pid = this.interstitial.getMoPubInterstitialView().getAdViewController().getPlacementId();
            SendMessageUtil.getInstance().sendLoadAdNetworkStart(context, adUnitID, channelName, pid);

            // A local request, not the field, so this failure leaves the field null. invalidate
            // then marks the adapter destroyed, and later callbacks are ignored.
            LoadNetworkRequest loadNetworkRequest = new LoadNetworkRequest(context, PushMessageUtils.PushStatus.EV_LOAD_NETWORK_AD.getValue());
            loadNetworkRequest.setLuid(adUnitID);
            loadNetworkRequest.setAs(channelName);
            loadNetworkRequest.setAsu(pid);
            // Kept in the field so that getLoadTime can report the time of this early failure.
            loadTime = RequestUtils.getInstance().countRuntime(loadNetworkRequest.getCreateTime()) + "";
            loadNetworkRequest.setLt(loadTime);
            loadNetworkRequest.setEc("13");
            loadNetworkRequest.setFill("1");
            LogUtil.ownShow("no adapter 800 ec = " + loadNetworkRequest.getEc());
            PushCenter.getInstance().sendMessageToCenter(context, loadNetworkRequest);
            invalidate();
            return;
        }

        this.serverExtras = new TreeMap<String, String>(serverExtras);
        this.localExtras = this.interstitial.getLocalExtras();
        if (this.interstitial.getLocation() != null) {
            this.localExtras.put("location", this.interstitial.getLocation());
        }
        this.localExtras.put("broadcastIdentifier", broadcastIdentifier);
        this.localExtras.put("mopub-intent-ad-report", report);
        this.localExtras.put("com_mopub_ad_unit_id", this.interstitial.getAdUnitId());
        this.localExtras.put("com_mopub_ad_type", this.interstitial.getAdType());

        // The payload is added only when both the bidding waterfall and its bid exist; otherwise
        // the key is absent.
        if (this.interstitial.getBiddingWaterfall() != null) {
            if (this.interstitial.getBiddingWaterfall().getBid() != null) {
                LogUtil.ownShow("put bidding payload");
                this.localExtras.put("Bidding-Payload", this.interstitial.getBiddingWaterfall().getBid().getPayload());
            }
        }

        Log.i("privacy", "CustomEventBannerAdapter coppa: " + TradPlus.IsCOPPAChild(context) + ":ccpa:" + TradPlus.getCCPAValue(context));

        // Privacy values are read once, at construction.
        this.localExtras.put("isue", TradPlus.isEUTraffic(context));
        this.localExtras.put("gdpr_consent", TradPlus.getGDPRUploadDataLevel(context));
        this.localExtras.put("COPPA", TradPlus.IsCOPPAChild(context));
        this.localExtras.put("CCPA", TradPlus.getCCPAValue(context));
        this.localExtras.put("gdpr_child", TradPlus.getGDPRChild(context));
    }


    private void reportNoConnection() {
        if (!DeviceUtils.isNetworkAvailable(context)) {
            if (interstitial == null)
                return;

            // The request is filled here but sent only by onInterstitialFailed, which does nothing
            // without a listener.
            loadNetworkRequest.setEc("7");
            loadNetworkRequest.setLuid(interstitial.getAdUnitId());
            loadNetworkRequest.setAs(interstitial.getMoPubInterstitialView().getAdViewController().getNetworkName());
            loadNetworkRequest.setFill("1");
            loadNetworkRequest.setAsu(interstitial.getMoPubInterstitialView().getAdViewController().getPlacementId());
            loadNetworkRequest.setLt(RequestUtils.getInstance().countRuntime(loadNetworkRequest.getCreateTime()) + "");

            LogUtil.ownShow("nonetwork 800 ec = " + loadNetworkRequest.getEc());
            onInterstitialFailed(TradPlusErrorCode.NO_CONNECTION);
        }
    }

    private void cancelTimeout() {
        // Removes the pending timeoutRunnable from the interstitial's shared handler.
        interstitial.mHandler.removeCallbacks(timeoutRunnable);
    }

    private int getTimeoutDelay() {
        // The delay is given in seconds and converted to ms; for example, 30 gives 30000. A null
        // or negative value falls back to 60000 ms.
        if (interstitial != null
                && interstitial.getAdTimeoutDelay() != null
                && interstitial.getAdTimeoutDelay() >= 0) {
            return interstitial.getAdTimeoutDelay() * 1000;
        }
        return 60000;
    }

    /**
     * errorCode must be non-null. A code "5" with an empty message gives "errCode:5,errMsg:", and
     * when both are empty the fixed unknown-error text is used.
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

    void loadInterstitial() {
        String channelName = interstitial.getMoPubInterstitialView().getAdViewController().getNetworkName();
        String pid = interstitial.getMoPubInterstitialView().getAdViewController().getPlacementId();
        // The start event, a new request and the no-connection check all run before the destroyed
        // and adapter checks. A failure from a destroyed adapter is still ignored by
        // onInterstitialFailed.
        SendMessageUtil.getInstance().sendLoadAdNetworkStart(context, interstitial.getAdUnitId(), channelName, pid);
        loadNetworkRequest = new LoadNetworkRequest(context, PushMessageUtils.PushStatus.EV_LOAD_NETWORK_AD.getValue());

        LogUtil.ownShow(loadNetworkRequest.getCreateTime() + "========loadInterstitialTradplus");
        reportNoConnection();

        // Returns before arming the timeout, so a skipped load leaves nothing pending on mHandler.
        if (isDestroyed() || customEventInterstitial == null || !DeviceUtils.isNetworkAvailable(context)) {
            return;
        }

        Log.i("getAdTimeoutDelay", "loadInterstitial: " + getTimeoutDelay() + "::" + interstitial.getAdTimeoutDelay());

        // Armed just before the network call; the load, fail and timeout paths cancel it.
        interstitial.mHandler.postDelayed(timeoutRunnable, getTimeoutDelay());

        try {
            customEventInterstitial.loadInterstitial(context, this, localExtras, serverExtras);
        } catch (Exception e) {
            CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.LOAD_ADAPTER_EXCEPTION, e.toString());
            // A synchronous exception from the network adapter is reported as INTERNAL_ERROR
            // through the normal failure path.
            onInterstitialFailed(TradPlusErrorCode.INTERNAL_ERROR);
        }
    }

    void setListener(InterstitialAdapterListener listener) {
        // Set before loadInterstitial; invalidate clears it.
        this.listener = listener;
    }

    void show() {
        if (isDestroyed() || customEventInterstitial == null) {
            return;
        }

        try {
            customEventInterstitial.showInterstitial();
        } catch (Exception e) {
            CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.SHOW_NETWORK_EXCEPTION, e.toString());
            // A show failure goes through onInterstitialFailed, so it is reported with ec "2" when
            // a listener is set.
            onInterstitialFailed(TradPlusErrorCode.INTERNAL_ERROR);
        }
    }

    LifecycleListener getLifecycleListener() {
        // Returns null when destroyed, when no adapter exists, or when the network's own call
        // throws; in the last case INTERNAL_ERROR is also reported.
        if (!isDestroyed() && customEventInterstitial != null) {
            try {
                return customEventInterstitial.getLifecycleListener();
            } catch (Exception e) {
                MoPubLog.d("Showing a custom event interstitial threw an exception.", e);
                onInterstitialFailed(TradPlusErrorCode.INTERNAL_ERROR);
            }
        }

        return null;
    }

    void invalidate() {
        if (customEventInterstitial != null) {
            try {
                customEventInterstitial.onInvalidate();
            } catch (Exception e) {
                MoPubLog.d("Invalidating a custom event interstitial threw an exception.", e);
            }
        }

        // interstitial is final and kept; only the network object, context, extras and listener
        // are released.
        customEventInterstitial = null;
        context = null;

        serverExtras = null;
        localExtras = null;
        listener = null;

        destroyed = true;
    }

    boolean isDestroyed() {
        return destroyed;
    }

    public CustomEventInterstitial getCustomEventInterstitial() {
        return customEventInterstitial;
    }

    public String getLoadTime() {
        // Priority order: the stored failure time, then the lt of the current request, then a
        // single space.
        if (!TextUtils.isEmpty(loadTime)) {
            return loadTime;
        }

        if (loadNetworkRequest != null) {
            String lt = loadNetworkRequest.getLt();
            if (lt != null) {
                return loadNetworkRequest.getLt();
            }
        }
        return " ";
    }

    /**
     * Implementation of the adapter delegate.
     */
    @Override
    public void onInterstitialClicked() {
        if (isDestroyed())
            return;

        if (listener != null)
            listener.onCustomEventInterstitialClicked();
    }

    @Override
    public void onInterstitialDismissed() {
        if (isDestroyed())
            return;

        if (listener != null) {
            listener.onCustomEventInterstitialDismissed();
        }
    }

    /**
     * Nothing happens without a listener: no report and no timeout cancel. A null code becomes
     * UNSPECIFIED. The report uses ec "3" for a timeout, "7" for no connection and "2" otherwise.
     */
    @Override
    public void onInterstitialFailed(TradPlusErrorCode errorCode) {
        if (isDestroyed())
            return;

        if (listener != null) {
            if (errorCode == null)
                errorCode = TradPlusErrorCode.UNSPECIFIED;
            // Throws NullPointerException if interstitial is null; the null check further down
            // does not guard this line.
            MoPubLog.d(interstitial.toString());
            // The report is sent only after loadInterstitial has created a request; the listener
            // still gets the failure either way.
            if (loadNetworkRequest != null) {
                if (interstitial != null) {
                    loadNetworkRequest.setLuid(interstitial.getAdUnitId());
                    loadNetworkRequest.setAs(interstitial.getMoPubInterstitialView().getAdViewController().getNetworkName());
                    loadNetworkRequest.setAsu(interstitial.getMoPubInterstitialView().getAdViewController().getPlacementId());
                    loadTime = RequestUtils.getInstance().countRuntime(loadNetworkRequest.getCreateTime()) + "";
                    loadNetworkRequest.setLt(loadTime);
                    loadNetworkRequest.setFill("1");
                    // NETWORK_TIMEOUT maps to "3", NO_CONNECTION to "7", and any other code to
                    // "2", with fill "1".
                    loadNetworkRequest.setEc(errorCode == TradPlusErrorCode.NETWORK_TIMEOUT ? "3" : errorCode == TradPlusErrorCode.NO_CONNECTION ? "7" : "2");

                    LogUtil.ownShow("failed 800 ec = " + loadNetworkRequest.getEc());

                    String errorMessage = buildErrorMessage(errorCode);
                    loadNetworkRequest.setEmsg(errorMessage);
                    PushCenter.getInstance().sendMessageToCenter(context, loadNetworkRequest);
                }
            }

            // The timeout is cancelled after the report and before the listener runs, so a
            // listener that reloads at once is not hit by the old timeout.
            cancelTimeout();
            listener.onCustomEventInterstitialFailed(errorCode);
        }
    }

    /**
     * Not guarded by isDestroyed; nothing is forwarded once the listener is cleared.
     */
    @Override
    public void onInterstitialLoad() {
        if (listener != null)
            listener.onCustomEventInterstitialLoad();
    }

    @Override
    public void onInterstitialLoaded() {
        // The timeout is cancelled before the ready check, so a duplicate load callback still
        // clears it.
        if (isDestroyed())
            return;
        cancelTimeout();

        // When the interstitial is already ready, the callback returns without a report and
        // without notifying the listener.
        if (interstitial.isReady())
            return;

        // The listener is notified only inside this block, so a load callback that arrives before
        // loadInterstitial created a request is not forwarded.
        if (loadNetworkRequest != null && interstitial != null) {
            loadNetworkRequest.setLuid(interstitial.getAdUnitId());
            loadNetworkRequest.setAs(interstitial.getMoPubInterstitialView().getAdViewController().getNetworkName());
            loadNetworkRequest.setAsu(interstitial.getMoPubInterstitialView().getAdViewController().getPlacementId());
            loadNetworkRequest.setLt(RequestUtils.getInstance().countRuntime(loadNetworkRequest.getCreateTime()) + "");

            LogUtil.ownShow(loadNetworkRequest.getLt() + "=============onInterstitialLoaded", "Tradplus");

            // Success is reported as ec "1" with fill "2".
            loadNetworkRequest.setEc("1");
            loadNetworkRequest.setFill("2");
            PushCenter.getInstance().sendMessageToCenter(context, loadNetworkRequest);

            LogUtil.ownShow("success 800 ec = " + loadNetworkRequest.getEc());

            if (listener != null) {
                listener.onCustomEventInterstitialLoaded();
            }
        }

    }

    @Override
    public void onInterstitialRewarded(String currencyType, int amount) {
        if (isDestroyed())
            return;

        if (listener != null) {
            listener.onCustomEventInterstitialRewarded(currencyType, amount);
        }
    }

    @Override
    public void onInterstitialShown() {
        if (isDestroyed())
            return;

        if (listener != null) {
            listener.onCustomEventInterstitialShown();
        }
    }

    @Override
    public void onLeaveApplication() {
        // Leaving the application is counted as a click and forwarded as
        // onCustomEventInterstitialClicked.
        onInterstitialClicked();
    }

    /**
     * Receives the forwarded network events. It is set by setListener and cleared by invalidate,
     * so no event reaches it after invalidation.
     */
    interface InterstitialAdapterListener {
        void onCustomEventInterstitialLoad();

        void onCustomEventInterstitialLoaded();

        void onCustomEventInterstitialFailed(TradPlusErrorCode errorCode);

        void onCustomEventInterstitialShown();

        void onCustomEventInterstitialClicked();

        void onCustomEventInterstitialRewarded(String currency, int currencyAmount);

        void onCustomEventInterstitialDismissed();
    }
}
