/*
 * Read from JSON, this keeps only the reply's code and the userId inside data; Gson skips any
 * other keys.
 */
package com.zallavel.sdkpay.beans;

/**
 * 静默登录服务器返回的数据 {code, message, data}
 */
public class ResultMessage {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String userId;

        public String getUserId() {
            return userId;
        }
    }
}
