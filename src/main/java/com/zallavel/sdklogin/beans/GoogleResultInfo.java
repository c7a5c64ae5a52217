/*
 * Serializable, mutable holder for a purchase record, built either field by field through setters
 * after the no-arg constructor or all at once through the full constructor. Apart from the
 * getters, setters and toString, it has no logic.
 */
package com.zallavel.sdklogin.beans;

import java.io.Serializable;

/**
 * reportPurchase在google服务器上验证成功后返回的data值
 */

public class GoogleResultInfo  implements Serializable {
    /**
     * userId 登录平台的用户Id
     * currentPrice 购买商品的价格
     * googleOrderId   谷歌支付订单
     * purchaseTime  购买时间戳
     */
    private String userId;
    /**
     * The price is kept as text, so no parsing or rounding happens here.
     */
    private String currentPrice;
    private String googleOrderId;
    private String extinfo;
    private String productId;
    private String out_trade_no;
    /**
     * A primitive long, so it is 0 rather than null when never set.
     */
    private long purchaseTime;
    /**
     * Leaves every string field null and purchaseTime 0 until the setters fill them.
     */
    public GoogleResultInfo(){}
    /**
     * Parameters follow the field declaration order, so a swapped pair of String arguments
     * compiles but stores values in the wrong fields.
     */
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
        // String fields are quoted and purchaseTime is not, e.g. GoogleResultInfo{userId='u1',
        // ..., purchaseTime=0}.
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
