/*
 * A Serializable tip for a failed payment. code can be set but not read back; message can be both.
 */
package com.zallavel.sdkpay.utils;

import java.io.Serializable;

/**
 * 支付出错时的提示信息
 */
public class TipsInfo implements Serializable {
    private int code;
    private String message;

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
