// Stand-in for Play Billing's Purchase: the purchase JSON (orderId, productId, packageName, purchaseTime,
// purchaseToken) and its signature; the getters read the JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

public class Purchase implements Serializable {
    private final String originalJson;
    private final String signature;

    public Purchase(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
    }

    private JSONObject json() {
        try {
            return new JSONObject(originalJson);
        } catch (JSONException e) {
            // Malformed JSON gives an empty object here, so the getters return "" or 0, unlike
            // Play Billing, whose Purchase constructor throws JSONException.
            return new JSONObject();
        }
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrderId() {
        return json().optString("orderId");
    }

    public String getSku() {
        return json().optString("productId");
    }

    public String getPackageName() {
        return json().optString("packageName");
    }

    public long getPurchaseTime() {
        return json().optLong("purchaseTime");
    }

    public String getPurchaseToken() {
        return json().optString("purchaseToken");
    }

    public static class PurchasesResult {
        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
