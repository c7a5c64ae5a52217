/*
 * Gson fills the private fields from the reply's JSON by name; there are getters only. A key left
 * out stays null, or 0 for code, and QuickRegisterActivity treats 0 as a failure because it checks
 * for 200.
 */
package com.zallavel.sdklogin.beans;

/**
 * 登录服务器返回的数据 {code, message, data}
 */
public class ResultMessage {
    private int code;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String userId;
        private String accessToken;
        private String username;//快速注册生成的账号
        private String password;//快速注册生成的密码

        public String getUserId() {
            return userId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }
    }
}
