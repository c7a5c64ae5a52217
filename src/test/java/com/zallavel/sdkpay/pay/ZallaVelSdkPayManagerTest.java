/*
 * Drives the pay manager end to end under Robolectric against the stub Play Billing client and a
 * local PlatformServer. Each test sets the stub's static answers, calls initSdk through init, then
 * runs purchases through pay, which hands the started GooglePayActivity's result back to the
 * manager. Outcomes are read from the string the listener last wrote into got. The manager is a
 * singleton and the stub's answers are static fields, so both carry over between calls; setUp
 * resets the billing answers and the server address before each test.
 */
package com.zallavel.sdkpay.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.zallavel.Await;
import com.zallavel.sdkpay.GoogleBillingUtil;
import com.zallavel.sdkpay.activity.GooglePayActivity;
import com.zallavel.sdkpay.config.AppPayConfig;
import com.zallavel.sdkpay.database.DataCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import platformserver.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class ZallaVelSdkPayManagerTest {
    private Activity host;
    /**
     * Holds the last listener outcome as one string, so each assertion compares a single value;
     * each callback overwrites it.
     */
    private String got;
    /**
     * Not final: errorsReachPayError sets it to null to reach the missing-userId error, then sets
     * it back for the later cases.
     */
    private String userId = "10001";
    private final SfSdkPayListener listener = new SfSdkPayListener() {
        public void payCallback(boolean ok, String json, String signature) {
            got = ok + " " + json + " " + signature;
        }

        public void payError(String msg) {
            got = "error " + msg;
        }

        public void onRestore(String json) {
            got = "restore " + json;
        }
    };

    @Before
    public void setUp() {
        AppPayConfig.doMain = PlatformServer.start();
        BillingClient.setupResponse = 0;
        BillingClient.queryResponse = 0;
        BillingClient.nextPurchase = null;
        // The list is static and restoreListsOwnedSubscriptions adds to it, so it is cleared here
        // before each test.
        BillingClient.ownedSubs.clear();
        host = Robolectric.setupActivity(Activity.class);
    }

    private void init(boolean sigleGame, String... inAppIds) {
        PayConfig config = new PayConfig();
        config.inAppIds = Arrays.asList(inAppIds);
        config.subIds = Arrays.asList("vip_month");
        config.appId = "7";
        config.packageName = "com.game";
        config.isSigleGame = sigleGame;
        ZallaVelSdkPayManager.getInstance().initSdk(host, config);
    }

    private void pay(String payId, boolean restore) {
        PayParams params = new PayParams();
        params.payId = payId;
        params.userId = userId;
        params.price = "USD";
        params.isRestore = restore;
        ZallaVelSdkPayManager.getInstance().startPay(params, listener);
        // Robolectric records the started activity but does not launch it, so the activity is
        // built from the recorded intent, awaited until it finishes, and its result code and
        // intent go back under the original request code, as the framework would deliver them.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        Activity pay = Robolectric.buildActivity(GooglePayActivity.class, started.intent).setup().get();
        Await.until(pay::isFinishing);
        ZallaVelSdkPayManager.getInstance().onActivityResult(started.requestCode, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
    }

    private static Purchase purchase(String orderId, String productId) {
        // The token and signature are derived from the order id: GPA.1 gives token tGPA.1 and
        // signature sigGPA.1, which the assertions rely on.
        return new Purchase("{\"orderId\":\"" + orderId + "\",\"productId\":\"" + productId
                + "\",\"packageName\":\"com.game\",\"purchaseTime\":1700000000000,\"purchaseToken\":\"t" + orderId + "\"}", "sig" + orderId);
    }

    private static String suid() {
        return DataCache.getInstance().getString("suid", null);
    }

    @Test
    public void initSdkLogsTheDeviceInSilentlyUnderOneAccount() {
        init(true, "gem_10");
        // Login completes asynchronously; the suid appearing in DataCache marks it as done.
        Await.until(() -> suid() != null);
        String first = suid();
        // Clearing the cached suid forces the second init to log in again instead of reusing it,
        // so equal values show that the device maps back to the same account.
        DataCache.getInstance().setString("suid", null);
        init(true, "gem_10");
        Await.until(() -> suid() != null);
        assertEquals(first, suid());
    }

    @Test
    public void purchaseIsVerifiedOrRefused() {
        init(false, "gem_10", "gem_50");
        Purchase bought = purchase("GPA.1", "gem_50");
        BillingClient.nextPurchase = bought;
        pay("gem_50", false);
        assertEquals("true " + bought.getOriginalJson() + " sigGPA.1", got);
        // The store reports a gem_10 purchase while gem_50 was asked for, so the callback returns
        // ok false with the same JSON and signature.
        Purchase forged = purchase("GPA.2", "gem_10");
        BillingClient.nextPurchase = forged;
        pay("gem_50", false);
        assertEquals("false " + forged.getOriginalJson() + " sigGPA.2", got);
    }

    @Test
    public void errorsReachPayError() {
        // a fresh process: no in-app ids were ever set
        GoogleBillingUtil.getInstance(host).setInAppSKUS(new String[0]);
        init(false);
        pay("gem_10", false);
        assertEquals("error 没有设置商品计费点", got);
        init(false, "gem_10", "gem_50");
        // The ids are now set but nextPurchase is null, so the stub ends the flow as cancelled and
        // the manager reports it as an error.
        pay("gem_10", false);
        assertEquals("error 购买出错", got);
        // A nonzero setup code fails the connection; it is reset afterwards, or every later pay
        // would fail at this step too.
        BillingClient.setupResponse = 3;
        pay("gem_10", false);
        assertEquals("error 服务初始化 onSetupError", got);
        BillingClient.setupResponse = 0;
        BillingClient.queryResponse = 6;
        pay("gem_10", false);
        assertEquals("error 查询错误", got);
        BillingClient.queryResponse = 0;
        userId = null;
        // launchBillingFlow consumes nextPurchase, so each case that needs a bought item sets a
        // new one.
        BillingClient.nextPurchase = purchase("GPA.5", "gem_10");
        pay("gem_10", false);
        assertEquals("error 没有设置appId 或者 userId", got);
        userId = "10001";
        // The same server with an extra path segment, under which the verification request does
        // not succeed.
        AppPayConfig.doMain = PlatformServer.start() + "down/";
        BillingClient.nextPurchase = purchase("GPA.6", "gem_10");
        pay("gem_10", false);
        assertEquals("error 验证请求失败", got);
    }

    @Test
    public void restoreListsOwnedSubscriptions() {
        init(false, "gem_10");
        pay("vip_month", true);
        // With no owned subscriptions, onRestore receives a null json.
        assertEquals("restore null", got);
        BillingClient.ownedSubs.addAll(Arrays.asList(purchase("GPA.3", "vip_month"), purchase("GPA.4", "vip_month")));
        pay("vip_month", true);
        // substring(8) drops the "restore " prefix (seven letters and a space), which leaves the
        // JSON array.
        Purchase[] restored = new Gson().fromJson(got.substring(8), Purchase[].class);
        assertEquals(2, restored.length);
        // The order follows ownedSubs, so the second entry is GPA.4, with its signature kept
        // through the JSON round trip.
        assertEquals("GPA.4 sigGPA.4", restored[1].getOrderId() + " " + restored[1].getSignature());
    }
}
