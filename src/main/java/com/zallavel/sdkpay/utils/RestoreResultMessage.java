/*
 * A plain Serializable holder for the outcome of restoring purchases: a code, a message and the
 * purchases found, each with a getter and a setter.
 */
package com.zallavel.sdkpay.utils;

import com.android.billingclient.api.Purchase;

import java.io.Serializable;
import java.util.List;

/**
 * 恢复内购的结果
 */
public class RestoreResultMessage implements Serializable {
    private int code;
    private String message;
    private List<Purchase> purchases;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Purchase> getPurchases() {
        return purchases;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show here.
     */
    public void setPurchases(List<Purchase> purchases) {
        this.purchases = purchases;
    }
}
