/*
 * Callbacks to the integrating app: one receives a login's uid and token, the other a payment
 * result.
 */
package com.zallavel.sdklogin.login;

import com.zallavel.sdkpay.beans.PayResultMessage;

/**
 * 描述：定义从sdk 接入者传入的数据 ,和回掉的方法
 */

public interface LoginLinstener {
    void loginLisetnerSuccess(String uid, String token);
    void IssueOrders(PayResultMessage payResultMessage);

}
