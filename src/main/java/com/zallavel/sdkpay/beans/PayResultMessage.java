/*
 * Holds the pay verification reply as read from JSON. Only code has a getter, and toString shows
 * all three fields for logs.
 */
package com.zallavel.sdkpay.beans;

import java.io.Serializable;

/**
 * 支付验证接口返回的数据 {code, message, data}
 */
public class PayResultMessage implements Serializable {
    private int code;
    private String message;
    private GoogleResultInfo data;

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "PayResultMessage{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
