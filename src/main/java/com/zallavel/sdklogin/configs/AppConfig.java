/*
 * Constants shared across the SDK: integer request and result codes for activity results, a base
 * domain, relative endpoint paths and stored-preference keys.
 */
package com.zallavel.sdklogin.configs;

public class AppConfig {
    public static final int CODE_CHANGEPWD_REQUEST = 8006;
    public static final int CODE_GOOGLE_REQUEST = 8008;
    public static final int CODE_GOOGLE_RESULT = 8007;
    public static final int CODE_CHANGEPWD_RESULT = 8007;
    public static final int CODE_QUICKREGISTER_RESULT = 8004;
    public static final int CODE_QUICKREGISTER_REQUEST = 8005;
    public static final int CODE_REGISTER_RESULT = 8003;
    public static final int CODE_REGISTER_REQUEST = 8002;
    /**
     * ZallaVelSdkLoginManager delivers a login only when the request code equals
     * LOGIN_REQUEST_CODE and the result code equals LOGIN_RESULT_CODE.
     */
    public static final int LOGIN_REQUEST_CODE = 8000;
    public static final int LOGIN_RESULT_CODE = 8001;
    /**
     * Not final, so it can be reassigned at runtime; it ends with a slash, and the endpoint paths
     * below have no leading slash.
     */
    public static String doMain = "https://api.sdk.example:8080/";
    public static final String LOGIN = "PlatformLogin/user/appLogin";
    public static final String PAY = "PlatformPay/googlePay/v2/verifyPurchase";
    public static final String REGISTER = "PlatformLogin/user/accountRegister";//账号注册
    public static final String QUICKREGISTER = "PlatformLogin/user/appQuickRegister";//快速注册
    public static final String CHANGEPWD = "PlatformLogin/user/changlepwd";//修改密码
    public static final String THIRDLOGIN = "PlatformLogin/user/googleLogin";//第三方登录
    public static final String SP_ZALLAVEL_ACCOUNT = "SP_ZALLAVEL_ACCOUNT";//保存的账号
    public static final String SP_ZALLAVEL_PWD = "SP_ZALLAVEL_PWD";//保存的密码
}
