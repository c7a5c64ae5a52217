package com.zallavel.sdkpay.pay;

public class PayParams {
    public String payId;//支付类型的id
    public String extInfo; //扩展字段（当该字段为空时，自动补充当前订单号）
    public String userId;//用户的 id 如果是连接版必填
    public String price;//支付的 币种(必填)
    public String callbackUrl;
    public boolean isRestore;//是否恢复内购（恢复已购买的订阅）
}
