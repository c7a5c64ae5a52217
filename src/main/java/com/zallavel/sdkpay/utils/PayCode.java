/*
 * Constants shared by the pay manager's Intent building and result handling: request code 30,
 * result codes that select the handling branch, Intent extra keys, and status codes read from the
 * returned result objects.
 */
package com.zallavel.sdkpay.utils;

public interface PayCode {

    /**
     * 启动方的请求码
     */
    int REQUEST_CODE = 30;

    /**
     * 返回正常的数据码
     */
    int RESPONSE_CODE = 88;

    String APPID = "appId";
    String UID = "uid";
    String PACKAGENAME = "packageName";
    String EXTINFO = "extinfo";
    String CURRENTPRICE = "currentPrice";
    String PAYID = "payId";
    String NOTIFY_URL = "notify_url";
    String ISRESTORE = "isRestore";

    String GOOGLEPAYINFO="googlePayInfo";
    String ORIGINALJSON="originalJson";
    String SIGNATURE="signature";

    String RESTOREINFO="restoreInfo"; //恢复返回信息

    String TIPSINFO="tipsInfo";  //提示信息
    /**
     * Result code for a failed payment; its message travels under the TIPSINFO key.
     */
    int TIP_CODE = 56;
    int CANCLE_CODE = 89;
    int PAYERRO_CODE = 90;
    int PAYERRO_FAIL_CODE = 104;
    int NOID_CODE = 91;
    int QUERY_ERRO_CODE = 92;
    int SETUP_ERRO_CODE = 93;
    /**
     * Used as a result code: the pay manager matches it against resultCode and then reads
     * RESTOREINFO.
     */
    int RESTORE_CODE=2488;     //数据恢复请求码

    int PAYE_SUCCESS_CODE=200;     //支付成功code
    int PAYEVIFY_FAIL_CODE= 102;   //支付成功 验证失败

    int RESTORT_NOHAVE_CODE=404;    //恢复内购没有购买记录
    int RESTORT_SUCCESS_CODE=800;    //恢复内购 的返回结果
}
