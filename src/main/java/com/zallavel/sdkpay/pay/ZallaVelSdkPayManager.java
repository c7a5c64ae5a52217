/*
 * Runs a payment flow through one shared manager. initSdk stores the host activity and PayConfig
 * and, in single-game mode, performs a silent login that caches a device id and the returned user
 * id. startPay stores the caller's listener and launches GooglePayActivity for a result, passing
 * the price, ids and flags as extras. The host activity must hand its result to onActivityResult,
 * which uses the result code and the serialized result object to choose a listener method. initSdk
 * must run before startPay.
 */
package com.zallavel.sdkpay.pay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.zallavel.sdkpay.activity.GooglePayActivity;
import com.zallavel.sdkpay.beans.PayResultMessage;
import com.zallavel.sdkpay.beans.ResultMessage;
import com.zallavel.sdkpay.callback.HttpLinstener;
import com.zallavel.sdkpay.config.AppPayConfig;
import com.zallavel.sdkpay.database.DataCache;
import com.zallavel.sdkpay.httputils.HttpUtils;
import com.zallavel.sdkpay.utils.PayCode;
import com.zallavel.sdkpay.utils.RestoreResultMessage;
import com.zallavel.sdkpay.utils.TipsInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ZallaVelSdkPayManager {

    /**
     * Created on the first getInstance call and then shared by every caller, so config, activity
     * and listener are common to all of them.
     */
    private static ZallaVelSdkPayManager instance;
    /**
     * config and activity are set only by initSdk; startPay dereferences both, so calling it first
     * throws NullPointerException.
     */
    private PayConfig config;//配置信息
    /**
     * Replaced on every startPay call, so only the most recent caller's listener receives results,
     * including results for an earlier purchase still in progress.
     */
    private SfSdkPayListener payListener;//回调
    private Activity activity;

    private ZallaVelSdkPayManager() {
    }

    public static ZallaVelSdkPayManager getInstance() {
        if (instance == null) {
            instance = new ZallaVelSdkPayManager();
        }
        return instance;
    }

    public PayConfig getConfig() {
        return config;
    }

    /**
     * 初始化 SDK
     */
    public void initSdk(Activity activity, PayConfig payConfig) {
        this.config = payConfig;
        this.activity = activity;
        // Only single-game configs log in here; otherwise initSdk just stores the two references.
        if (payConfig.isSigleGame) {
            //单机版 第三方静默登陆 如果是 连接版 在前台登陆即可享受 第三方登陆
            DataCache.getInstance().initSdk(activity);
            String sid = DataCache.getInstance().getString("sid", null);
            // A new id is generated only when none is cached, so later calls reuse the stored
            // value and the server sees the same username.
            if (sid == null) {
                String uuid = UUID.randomUUID().toString();
                // Drops the four hyphens of the 36-character UUID text, at positions 8, 13, 18 and
                // 23, leaving 32 hex digits: 123e4567-e89b-12d3-a456-426614174000 becomes
                // 123e4567e89b12d3a456426614174000.
                sid = uuid.substring(0, 8) + uuid.substring(9, 13) + uuid.substring(14, 18) + uuid.substring(19, 23) + uuid.substring(24);
                DataCache.getInstance().setString("sid", sid);
            }
            Map<String, String> params = new HashMap<>();
            params.put("appid", payConfig.appId);
            params.put("appId", payConfig.appId);
            params.put("username", sid);
            params.put("password", "*****");
            params.put("platform", "android");
            // The outcome is handled only inside this callback; initSdk reports nothing to its
            // caller, and a failed request is silently dropped.
            HttpUtils.doPost(params, AppPayConfig.THIRDLOGIN, new HttpLinstener() {
                @Override
                public void onRespose(boolean isOk, String msg) {
                    if (isOk) {
                        ResultMessage resultMessage = new Gson().fromJson(msg, ResultMessage.class);
                        // Only a 200 code stores suid; other codes and failed requests keep any
                        // value cached earlier.
                        if (resultMessage.getCode() == 200) {
                            String userId = resultMessage.getData().getUserId();
                            DataCache.getInstance().setString("suid", userId);
                        }
                    }
                }
            });
        }
    }

    /**
     * 开始支付 发起支付
     */
    public void startPay(PayParams params, SfSdkPayListener payListener) {
        this.payListener = payListener;
        Intent intent = new Intent(activity, GooglePayActivity.class);
        intent.putExtra(PayCode.CURRENTPRICE, params.price);
        intent.putExtra(PayCode.EXTINFO, params.extInfo);
        intent.putExtra(PayCode.APPID, config.appId);
        intent.putExtra(PayCode.UID, params.userId);
        intent.putExtra(PayCode.PACKAGENAME, config.packageName);
        intent.putExtra(PayCode.ISRESTORE, params.isRestore);
        // The notify URL extra is added only when the caller set one; otherwise the pay activity
        // receives no such extra.
        if (params.callbackUrl!=null){
            intent.putExtra(PayCode.NOTIFY_URL,params.callbackUrl);
        }
        // In debug mode the requested payId is ignored and a fixed test product id is sent
        // instead.
        if (config.isDebug) {
            intent.putExtra(PayCode.PAYID, "android.test.purchased");//测试品
        } else {
            intent.putExtra(PayCode.PAYID, params.payId);
        }
        // The result returns to the host activity, which must forward its onActivityResult
        // arguments to this manager.
        activity.startActivityForResult(intent, PayCode.REQUEST_CODE);
    }

    /**
     * Three independent checks on the result code: 88 carries a paid purchase, 56 a failure
     * message and 2488 restore data. Any other result code, such as a cancel, calls no listener.
     * Each matched branch assumes that data and its extra are non-null.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        //支付成功才会回调
        if (requestCode == PayCode.REQUEST_CODE && resultCode == PayCode.RESPONSE_CODE) {
            PayResultMessage googlePayInfo = (PayResultMessage) data.getSerializableExtra(PayCode.GOOGLEPAYINFO);
            // Code 200 means paid and verified, and 102 means paid but not verified. Both pass the
            // raw JSON and signature and differ only in the flag; any other code in this branch
            // calls nothing.
            if (googlePayInfo.getCode() == PayCode.PAYE_SUCCESS_CODE)//支付成功
            {
                String originalJson = data.getStringExtra(PayCode.ORIGINALJSON);
                String signature = data.getStringExtra(PayCode.SIGNATURE);
                System.out.println(googlePayInfo.toString());
                System.out.println(originalJson);
                System.out.println(signature);
                Toast.makeText(activity, "支付成功 验证成功", Toast.LENGTH_LONG).show();
                //支付成功的回调
                if (payListener != null) {
                    payListener.payCallback(true, originalJson, signature);
                }
            } else if (googlePayInfo.getCode() == PayCode.PAYEVIFY_FAIL_CODE)//验证失败
            {
                String originalJson = data.getStringExtra(PayCode.ORIGINALJSON);
                String signature = data.getStringExtra(PayCode.SIGNATURE);
                System.out.println(googlePayInfo.toString());
                System.out.println(originalJson);
                System.out.println(signature);
                Toast.makeText(activity, "支付成功 验证错误代表刷的订单", Toast.LENGTH_LONG).show();
                //支付成功 验证失败的回调
                if (payListener != null) {
                    payListener.payCallback(false, originalJson, signature);
                }
            }
        }

        //支付失败
        if (requestCode == PayCode.REQUEST_CODE && resultCode == PayCode.TIP_CODE) {
            TipsInfo tipsInfo = (TipsInfo) data.getSerializableExtra(PayCode.TIPSINFO);
            System.out.println("支付失败:  " + tipsInfo.getMessage());
            Toast.makeText(activity, tipsInfo.getMessage(), Toast.LENGTH_SHORT).show();
            if (payListener != null) {
                payListener.payError(tipsInfo.getMessage());
            }
        }
        //内购恢复
        if (requestCode == PayCode.REQUEST_CODE && resultCode == PayCode.RESTORE_CODE) {
            RestoreResultMessage restoreInfo = (RestoreResultMessage) data.getSerializableExtra(PayCode.RESTOREINFO);
            // 404 reports that there are no earlier purchases by calling onRestore with null; 800
            // sends the purchase list as JSON.
            if (restoreInfo.getCode() == PayCode.RESTORT_NOHAVE_CODE) {
                System.out.println("恢复内购：" + restoreInfo.getMessage());
                if (payListener != null) {
                    payListener.onRestore(null);
                }
            } else if (restoreInfo.getCode() == PayCode.RESTORT_SUCCESS_CODE) {
                List<Purchase> purchases = restoreInfo.getPurchases();
                // Gson turns the list into a JSON array with one object per Purchase; for example,
                // two restored purchases give a two-element array.
                String json = new Gson().toJson(purchases);
                if (payListener != null) {
                    payListener.onRestore(json);
                }

                //以下是SDK 给的json 数组
                for (Purchase purchase : purchases) {
                    String sku = purchase.getSku();//商品 id
                    String signature = purchase.getSignature();//签名
                    String originalJson = purchase.getOriginalJson();//支付详情json
                    String orderId = purchase.getOrderId();//订单id
                    String packageName = purchase.getPackageName();//包名
                    long purchaseTime = purchase.getPurchaseTime();//支付时间
                    String purchaseToken = purchase.getPurchaseToken();//token
                    Log.i("GOOGLE_PAY", "sku: " + sku);
                    Log.i("GOOGLE_PAY", "signature: " + signature);
                    Log.i("GOOGLE_PAY", "originalJson: " + originalJson);
                    Log.i("GOOGLE_PAY", "orderId: " + orderId);
                    Log.i("GOOGLE_PAY", "packageName: " + packageName);
                    Log.i("GOOGLE_PAY", "purchaseTime: " + purchaseTime);
                    Log.i("GOOGLE_PAY", "purchaseToken: " + purchaseToken);
                }
            }
        }
    }
}
