/*
 * Plain holder for the app id and google_outh_id; both fields are public and mutable.
 */
package com.zallavel.sdklogin.login;

public class PlatfromConfig {
    public String appId;
    public String google_outh_id;
    public PlatfromConfig(String appId,String google_outh_id){
        this.appId=appId;
        this.google_outh_id=google_outh_id;
    }

    public PlatfromConfig() {
    }
}
