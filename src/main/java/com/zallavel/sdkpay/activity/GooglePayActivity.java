/*
 * Runs one Google Play purchase or restore for a caller and reports the outcome through the
 * activity result. The launching intent supplies the app and user IDs, the product ID to buy, a
 * price and optional pass-through fields. The product lists come from the shared PayConfig, and
 * GoogleBillingUtil is wired to three listener objects. When the query listener receives product
 * details that match the requested product, it either gathers existing purchases for a restore or
 * starts the purchase flow. A successful purchase is posted to the server for verification before
 * the activity finishes. Results use 88 for a verified purchase, 2488 for a restore, and 56 with a
 * TipsInfo code for any failure.
 */
package com.zallavel.sdkpay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.gson.Gson;
import com.zallavel.sdkpay.GoogleBillingUtil;
import com.zallavel.sdkpay.R;
import com.zallavel.sdkpay.beans.PayResultMessage;
import com.zallavel.sdkpay.callback.HttpLinstener;
import com.zallavel.sdkpay.httputils.HttpUtils;
import com.zallavel.sdkpay.pay.PayConfig;
import com.zallavel.sdkpay.pay.ZallaVelSdkPayManager;
import com.zallavel.sdkpay.utils.RestoreResultMessage;
import com.zallavel.sdkpay.utils.TipsInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every exit sets a result code and an extra and then calls finish(), so a caller started with
 * startActivityForResult receives exactly the code of whichever branch finished first.
 */
public class GooglePayActivity extends AppCompatActivity {
    /**
     * Static, so the product ID is shared by all instances. The query and purchase listeners
     * compare against it and report it.
     */
    static String SKU_GAS = "";
    private String currentPrice = "0";
    private Context context;
    /**
     * Set when a matching product starts a purchase or restore, and cleared by every purchase
     * callback, so a repeated query result cannot launch a second flow.
     */
    private boolean isPaying = false;
    private String extinfo = "";
    private String appId,userId,notify_url,packageName;
    private String signature,originalJson,googleOrderId;
    private GoogleBillingUtil googleBillingUtil2;
    private boolean isRestore;
    /**
     * The listeners are inner classes, so they read and write this activity's fields directly.
     * They must exist before toPay() registers them.
     */
    private MyOnPurchaseFinishedListener mOnPurchaseFinishedListener = new MyOnPurchaseFinishedListener();
    private MyOnQueryFinishedListener mOnQueryFinishedListener = new MyOnQueryFinishedListener();
    private MyOnStartSetupFinishedListener mOnStartSetupFinishedListener = new MyOnStartSetupFinishedListener();

    /**
     * onStart runs each time the activity becomes visible, not only after onCreate, so the extras
     * are re-read and the billing helper is rebuilt on every start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        context = this;
        Intent intent = getIntent();
        appId = intent.getStringExtra("appId");
        userId = intent.getStringExtra("uid");
        packageName = intent.getStringExtra("packageName");
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("userId", userId);
        params.put("packageName", packageName);
        toPay();

    }

    /**
     * Registers the listeners, then copies the request extras and the configured product lists
     * into the helper. The product chosen to buy is picked later, in the query listener.
     */
    private void toPay() {
        // The same helper instance from getInstance(context) gets the three listeners chained onto
        // it before build().
        googleBillingUtil2 = GoogleBillingUtil.getInstance(context)
                .setOnPurchaseFinishedListener(mOnPurchaseFinishedListener)//添加内购支付监听
                .setOnQueryFinishedListener(mOnQueryFinishedListener)
                .setOnStartSetupFinishedListener(mOnStartSetupFinishedListener)
                .build();

        Intent intent = getIntent();
        // 支付类别字符串
        SKU_GAS = intent.getStringExtra("payId");
        // 支付金额
        currentPrice = intent.getStringExtra("currentPrice");
        // 是否恢复内购
        isRestore = intent.getBooleanExtra("isRestore", false);
        // 透传参数
        extinfo = intent.getStringExtra("extinfo");
        notify_url = intent.getStringExtra("notify_url");

        // Product lists come from the SDK-wide manager's config rather than from the intent, so
        // they must be configured before this activity starts.
        PayConfig config = ZallaVelSdkPayManager.getInstance().getConfig();

        // Copies the in-app ID list into an array, as setInAppSKUS expects. An empty list returns
        // code 91 instead.
        if (config.inAppIds.size()>0){

            String [] mInAppSKUS = new String[config.inAppIds.size()];

            for (int i = 0; i < config.inAppIds.size(); i++){
                mInAppSKUS[i] = config.inAppIds.get(i);
            }

            // 设置商品ID
            googleBillingUtil2.setInAppSKUS(mInAppSKUS);
        }else {
            // Code 91 with result 56 marks missing configuration. The same code is reused later
            // when appId or userId is absent.
            TipsInfo tipsInfo = new TipsInfo();
            tipsInfo.setCode(91);
            tipsInfo.setMessage("没有设置商品计费点");
            Intent myIntent = new Intent();
            myIntent.putExtra("tipsInfo", tipsInfo);
            setResult(56,myIntent);
            finish();
        }

        // 设置订阅商品ID
        if (config.subIds != null && config.subIds.size() > 0){
            // Subscriptions are optional. A null or empty subIds list skips this step and does not
            // fail.
            String [] mSubsSKUS = new String[config.subIds.size()];

            for (int i = 0; i < config.subIds.size(); i++){
                mSubsSKUS[i] = config.subIds.get(i);
            }

            googleBillingUtil2.setSubsSKUS(mSubsSKUS);
        }


        // Defaults apply only to a null or empty extra, so a caller that passes any value keeps
        // it.
        if(extinfo == null || extinfo.isEmpty()){
            extinfo = "google_pay";
        }

        // Without a currentPrice extra, the verify request reports "6".
        if(currentPrice == null || currentPrice.isEmpty()){
            currentPrice = "6";
        }

        // A relative path. HttpUtils is assumed to resolve it against its own base address, like
        // the verify path below.
        if(notify_url == null || notify_url.isEmpty()){
            notify_url = "PlatformPay/googlePay/callback";
        }

    }

    /**
     * requestWindowFeature must come before setContentView, otherwise Android throws when the
     * title feature is requested after content is added.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles the purchase outcome. Success starts server verification, and either failure path
     * ends the activity with code 104.
     */
    private class MyOnPurchaseFinishedListener implements GoogleBillingUtil.OnPurchaseFinishedListener {
        @Override
        public void onPurchaseSuccess(List<Purchase> purchases) {
            // Clearing the flag first means a later query result can start a new flow if the
            // activity is still alive.
            isPaying = false;
            for (Purchase purchase : purchases) {
                originalJson = purchase.getOriginalJson();
                googleOrderId = purchase.getOrderId();
                String signature  =purchase.getSignature();
                Log.i("GooglePay: ", "付款成功：originalJson=" + originalJson);
                Log.i("GooglePay: ", "付款成功：signature=" + signature);
                // The server receives the purchase JSON and its signature joined by "##". For
                // example, JSON {"a":1} with signature xyz becomes {"a":1}##xyz.
                String originalJson2 = originalJson + "##" + signature;
                // Checked per purchase, after the purchase has already completed on Google's side.
                // Without the IDs, nothing is sent for verification.
                if (appId == null || userId == null){
                    TipsInfo tipsInfo = new TipsInfo();
                    tipsInfo.setCode(91);
                    tipsInfo.setMessage("没有设置appId 或者 userId");
                    Intent intent = new Intent();
                    intent.putExtra("tipsInfo", tipsInfo);
                    setResult(56,intent);
                    finish();
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("appId", appId);
                params.put("userId", userId);
                params.put("notifyUrl", notify_url);
                params.put("currentPrice", currentPrice);
                params.put("originalJson", originalJson2);
                params.put("googleOrderId",googleOrderId);
                params.put("productId",SKU_GAS);
                params.put("extinfo", extinfo);
                params.put("packageName", packageName);
                //验证请求
                HttpUtils.doPost(params, "PlatformPay/googlePay/v2/verifyPurchase", new HttpLinstener() {
                    // Runs once per purchase in the list, and each response calls finish(). The
                    // result set by the first response to arrive is the one the caller most likely
                    // sees.
                    @Override
                    public void onRespose(boolean success, String respose) {
                        if (!success) {
                            TipsInfo tipsInfo = new TipsInfo();
                            tipsInfo.setCode(90);
                            tipsInfo.setMessage("验证请求失败");
                            Intent intent = new Intent();
                            intent.putExtra("tipsInfo", tipsInfo);
                            setResult(56, intent);
                            finish();
                            return;
                        }
                        // The response body is parsed as a PayResultMessage whatever its content,
                        // so a successful HTTP call with an unexpected body yields fields that
                        // Gson left unset.
                        Gson gson = new Gson();
                        PayResultMessage payResultMessage = gson.fromJson(respose, PayResultMessage.class);
                        Intent intent = new Intent();
                        intent.putExtra("googlePayInfo", payResultMessage);
                        intent.putExtra("originalJson", originalJson);
                        intent.putExtra("signature", signature);
                        // Result 88 carries the parsed server reply plus the raw JSON and
                        // signature, so the caller can check them itself. The signature here is
                        // this purchase's local variable, not the field.
                        setResult(88, intent);
                        finish();
                    }
                });
            }

        }

        /**
         * Both failure callbacks give the same toast and code 104. The responseCode is not passed
         * to the caller.
         */
        @Override
        public void onPurchaseFail(int responseCode) {
            isPaying = false;
            Toast.makeText(getApplication(),"购买出错",Toast.LENGTH_SHORT).show();
            TipsInfo tipsInfo = new TipsInfo();
            tipsInfo.setCode(104);
            tipsInfo.setMessage("购买出错");
            Intent intent = new Intent();
            intent.putExtra("tipsInfo", tipsInfo);
            setResult(56,intent);
            finish();
        }
        @Override
        public void onPurchError() {
            isPaying = false;
            Toast.makeText(getApplication(),"购买出错",Toast.LENGTH_SHORT).show();
            TipsInfo tipsInfo = new TipsInfo();
            tipsInfo.setCode(104);
            tipsInfo.setMessage("购买出错");
            Intent intent = new Intent();
            intent.putExtra("tipsInfo", tipsInfo);
            setResult(56,intent);
            finish();
        }
    }


    /**
     * Only setup failure has an effect here: code 93 ends the activity. Success just logs.
     */
    private class MyOnStartSetupFinishedListener implements GoogleBillingUtil.OnStartSetupFinishedListener {

        @Override
        public void onSetupSuccess() {
            Log.i("GooglePay: ", "服务初始化 onSetupSuccess");
        }

        @Override
        public void onSetupFail(int responseCode) {
            Log.i("GooglePay: ", "服务初始化 onSetupFail");
            Toast.makeText(getApplication(),"服务初始化错误",Toast.LENGTH_SHORT).show();
            TipsInfo tipsInfo = new TipsInfo();
            tipsInfo.setCode(93);
            tipsInfo.setMessage("服务初始化 onSetupError");
            Intent intent = new Intent();
            intent.putExtra("tipsInfo", tipsInfo);
            setResult(56,intent);
            finish();
        }

        @Override
        public void onSetupError() {
            Log.i("GooglePay: ", "服务初始化 onSetupError");
            Toast.makeText(getApplication(),"服务初始化错误",Toast.LENGTH_SHORT).show();
            TipsInfo tipsInfo = new TipsInfo();
            tipsInfo.setCode(93);
            tipsInfo.setMessage("服务初始化 onSetupError");
            Intent intent = new Intent();
            intent.putExtra("tipsInfo", tipsInfo);
            setResult(56,intent);
            finish();
        }
    }

    /**
     * Picks the requested product out of the query results and branches on isPaying and isRestore
     * to start at most one purchase or restore.
     */
    private class MyOnQueryFinishedListener implements GoogleBillingUtil.OnQueryFinishedListener {

        @Override
        public void onQuerySuccess(List<SkuDetails> skuDetailsList) {
            Log.i("GooglePay SKU_GAS: ", SKU_GAS);
            // Products whose ID differs from SKU_GAS are only logged. If none match, nothing
            // happens and the activity stays open.
            for (SkuDetails skuDetails : skuDetailsList) {
                Log.i("GooglePay:查询成功-- ", skuDetails.getSku());

                if (skuDetails.getSku().equals(SKU_GAS)) {
                    // An empty branch: a match that arrives while a flow is running is ignored.
                    if (isPaying == true) { // 正在支付中，跳过
                    } else if (isRestore) {
                        // 恢复内购
                        Log.i("GooglePay: ", "开始恢复内购");
                        // The flag is set before the purchase lookup, so a second matching result
                        // during a restore is skipped.
                        isPaying = true;
                        //查询已购订阅
                        List<Purchase> purchases = googleBillingUtil2.queryPurchasesSubs();
                        if (purchases != null && purchases.size() > 0) {
                            // The loop only logs each purchase and leaves the last one's order ID,
                            // JSON and signature in the fields. The full list goes to the caller.
                            for (Purchase purchase : purchases) {
                                purchase.getSku();
                                googleOrderId = purchase.getOrderId();
                                originalJson = purchase.getOriginalJson();
                                signature = purchase.getSignature();
                                Log.i("GooglePay: ", "有需要恢复内购的商品：" + originalJson);
                            }
                            // Code 800 in the restore message means purchases were found, and 404
                            // below means none. Both use result 2488, so the caller tells them
                            // apart by that code.
                            RestoreResultMessage restoreResultMessage = new RestoreResultMessage();
                            restoreResultMessage.setCode(800);
                            restoreResultMessage.setMessage("有需要恢复内购的商品");
                            restoreResultMessage.setPurchases(purchases);
                            Intent intent = new Intent();
                            intent.putExtra("restoreInfo", restoreResultMessage);
                            setResult(2488, intent);
                            finish();
                        } else {
                            Log.i("GooglePay: ", "没有需要恢复的商品");
                            RestoreResultMessage restoreResultMessage = new RestoreResultMessage();
                            restoreResultMessage.setCode(404);
                            restoreResultMessage.setMessage("没有需要恢复的商品");
                            Toast.makeText(getApplication(),"没有需要恢复的商品",Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("restoreInfo", restoreResultMessage);
                            setResult(2488, intent);
                            finish();
                        }
                    } else {
                        // The normal purchase path. The flag stays set until a purchase callback
                        // clears it.
                        isPaying = true;
                        Log.i("GooglePay: ", "开始付款");
                        if (skuDetails != null) {
                            // The context was set to this activity in onStart, so the cast to
                            // Activity holds, and the purchase screen opens over this activity.
                            googleBillingUtil2.purchaseInApp((Activity) context, skuDetails);
                        } else {
                            Toast.makeText(getApplication(),"计费点没有设置",Toast.LENGTH_SHORT).show();
                            TipsInfo tipsInfo = new TipsInfo();
                            tipsInfo.setCode(91);
                            tipsInfo.setMessage("计费点没有设置");
                            Intent intent = new Intent();
                            intent.putExtra("tipsInfo", tipsInfo);
                            setResult(56,intent);
                            finish();
                        }
                    }
                }
            }
        }

        /**
         * Both query failures give code 92. The responseCode is only part of the callback
         * signature.
         */
        @Override
        public void onQueryFail(int responseCode) {
            Log.i("GooglePay: ", "查询失败");
            Toast.makeText(getApplication(),"查询失败",Toast.LENGTH_SHORT).show();
            TipsInfo tipsInfo = new TipsInfo();
            tipsInfo.setCode(92);
            tipsInfo.setMessage("查询错误");
            Intent intent = new Intent();
            intent.putExtra("tipsInfo", tipsInfo);
            setResult(56,intent);
            finish();
        }
        /**
         * Same outcome as onQueryFail, for errors that come without a response code.
         */
        @Override
        public void onQueryError() {
            Log.i("GooglePay: ", "查询错误");
            Toast.makeText(getApplication(),"查询错误",Toast.LENGTH_SHORT).show();
            TipsInfo tipsInfo = new TipsInfo();
            tipsInfo.setCode(92);
            tipsInfo.setMessage("查询错误");
            Intent intent = new Intent();
            intent.putExtra("tipsInfo", tipsInfo);
            setResult(56,intent);
            finish();
        }
    }

}
