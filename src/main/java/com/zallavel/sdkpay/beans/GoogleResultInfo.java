/*
 * Bundles the seven values used to request verification of an in-app purchase into one
 * Serializable bean, so an instance can be put in an Intent extra or written out by Java
 * serialization. Callers either pass every value to the full constructor or start from the empty
 * one and fill fields through the setters. toString prints all seven values for logging.
 */
package com.zallavel.sdkpay.beans;

import java.io.Serializable;

/**
 * 请求校验 内购商品的Bean
 */
public class GoogleResultInfo implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing
     * or retyping a field changes it, and older serialized copies then fail to read.
     */
    private String userId; //用户游戏Id
    private String currentPrice;//币种
    private String googleOrderId;//订单Id
    private String extinfo;//扩展字段
    private String productId;//产品Id
    private String out_trade_no;//支付Id
    /**
     * A primitive long, so an instance built with the empty constructor reports 0 here while every
     * String field reads null.
     */
    private long purchaseTime;//支付时间戳 毫秒级的

    public GoogleResultInfo() {
    }

    public GoogleResultInfo(String userId, String currentPrice, String googleOrderId, String extinfo, String productId, String out_trade_no, long purchaseTime) {
        this.userId = userId;
        this.currentPrice = currentPrice;
        this.googleOrderId = googleOrderId;
        this.extinfo = extinfo;
        this.productId = productId;
        this.out_trade_no = out_trade_no;
        this.purchaseTime = purchaseTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getGoogleOrderId() {
        return googleOrderId;
    }

    public void setGoogleOrderId(String googleOrderId) {
        this.googleOrderId = googleOrderId;
    }

    public String getExtinfo() {
        return extinfo;
    }

    public void setExtinfo(String extinfo) {
        this.extinfo = extinfo;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null prints as 'null'; purchaseTime is
        // printed bare.
        return "GoogleResultInfo{" +
                "userId='" + userId + '\'' +
                ", currentPrice='" + currentPrice + '\'' +
                ", googleOrderId='" + googleOrderId + '\'' +
                ", extinfo='" + extinfo + '\'' +
                ", productId='" + productId + '\'' +
                ", out_trade_no='" + out_trade_no + '\'' +
                ", purchaseTime=" + purchaseTime +
                '}';
    }
}
