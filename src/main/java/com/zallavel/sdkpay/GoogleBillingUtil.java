/*
 * Keeps one BillingClient for the app and reports each step through three listener interfaces. The
 * expected order is to set the listeners and product ids, then call build to connect. On success,
 * build queries details for both product types, and purchaseInApp is then called with a SkuDetails
 * from that query. Purchase results come back to onPurchasesUpdated, which consumes each purchase
 * and only then reports it. Listeners are called without null checks, so each must be set before
 * its callback can fire.
 */
package com.zallavel.sdkpay;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Google 内购工具：连接计费服务，查询商品，购买并消耗内购商品，查询已购订阅
 */
public class GoogleBillingUtil implements PurchasesUpdatedListener {
    private static GoogleBillingUtil instance;
    private BillingClient billingClient;
    private Context context;
    /**
     * Empty by default, so a type with no ids set is never queried.
     */
    private String[] inAppSKUS = new String[0];
    private String[] subsSKUS = new String[0];
    private OnPurchaseFinishedListener onPurchaseFinishedListener;
    private OnQueryFinishedListener onQueryFinishedListener;
    private OnStartSetupFinishedListener onStartSetupFinishedListener;

    private GoogleBillingUtil() {
    }

    /**
     * Each call replaces the stored context with the application context; only the first build
     * uses it, to create the client.
     */
    public static GoogleBillingUtil getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleBillingUtil();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * The setters return this so they can be chained before build.
     */
    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        onPurchaseFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        onQueryFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        onStartSetupFinishedListener = listener;
        return this;
    }

    public void setInAppSKUS(String[] inAppSKUS) {
        this.inAppSKUS = inAppSKUS;
    }

    public void setSubsSKUS(String[] subsSKUS) {
        this.subsSKUS = subsSKUS;
    }

    /**
     * 连接计费服务；连接成功后查询所设商品（内购和订阅）的详情
     */
    public GoogleBillingUtil build() {
        // The client is created once and reused; each build call starts a new connection on it.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Setup success is reported before the queries start. Each product type is queried
                // on its own, so onQuerySuccess can be called twice: once for in-app products and
                // once for subscriptions.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    onStartSetupFinishedListener.onSetupSuccess();
                    querySkuDetails(BillingClient.SkuType.INAPP, inAppSKUS);
                    querySkuDetails(BillingClient.SkuType.SUBS, subsSKUS);
                } else {
                    onStartSetupFinishedListener.onSetupFail(billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A dropped connection is only reported. Nothing here reconnects, so build has to
                // be called again.
                onStartSetupFinishedListener.onSetupError();
            }
        });
        return this;
    }

    /**
     * An empty id array returns at once, and no query listener call follows.
     */
    private void querySkuDetails(String skuType, String[] skus) {
        if (skus.length == 0) {
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Arrays.asList(skus)).setType(skuType).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // There are three outcomes: a non-OK code goes to onQueryFail, an OK reply without
                // a list goes to onQueryError, and anything else goes to onQuerySuccess.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    onQueryFinishedListener.onQueryFail(billingResult.getResponseCode());
                } else if (skuDetailsList == null) {
                    onQueryFinishedListener.onQueryError();
                } else {
                    onQueryFinishedListener.onQuerySuccess(skuDetailsList);
                }
            }
        });
    }

    /**
     * Needs build to have created billingClient; the result arrives later in onPurchasesUpdated.
     */
    public void purchaseInApp(Activity activity, SkuDetails skuDetails) {
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
    }

    /**
     * 购买结果：成功的内购商品先消耗，再回调 onPurchaseSuccess
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancelled flow comes back with a non-OK code, so it also ends in onPurchaseFail.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            onPurchaseFinishedListener.onPurchaseFail(billingResult.getResponseCode());
            return;
        }
        // Each purchase is consumed on its own and reported on its own success, wrapped as a
        // one-item list. Two purchases mean two consume calls and up to two onPurchaseSuccess
        // calls.
        for (final Purchase purchase : purchases) {
            ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.consumeAsync(params, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult result, String purchaseToken) {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        onPurchaseFinishedListener.onPurchaseSuccess(Collections.singletonList(purchase));
                    } else {
                        onPurchaseFinishedListener.onPurchError();
                    }
                }
            });
        }
    }

    /**
     * 查询已购买的订阅
     */
    public List<Purchase> queryPurchasesSubs() {
        // Reads subscriptions through the client's synchronous queryPurchases call, so a built
        // client is needed.
        return billingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList();
    }

    /**
     * onPurchaseFail carries the purchase flow's response code; onPurchError has no code and means
     * a consume did not succeed.
     */
    public interface OnPurchaseFinishedListener {
        void onPurchaseSuccess(List<Purchase> purchases);

        void onPurchaseFail(int responseCode);

        void onPurchError();
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(List<SkuDetails> skuDetailsList);

        void onQueryFail(int responseCode);

        void onQueryError();
    }

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();

        void onSetupFail(int responseCode);

        void onSetupError();
    }
}
