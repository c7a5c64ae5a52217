/*
 * Holds the server base address and relative endpoint paths; doMain is a mutable static, while the
 * paths are final and carry no leading slash, matching the trailing slash on doMain.
 */
package com.zallavel.sdkpay.config;

public class AppPayConfig {


    public static String doMain = "https://pay.example:8080/";  //线上地址

    public final static String PAYURL = "PlatformPay/googlePay/v2/verifyPurchase";//手动发起验证
    public final static String THIRDLOGIN = "PlatformLogin/user/googleLogin";//第三方登陆
    public final static String preUrl = "PlatformPay/googlePay/v2/preOrder";//预下单接口
    public final static String defaultCallbackUrl = "PlatformPay/googlePay/callback";//默认回调地址
}
