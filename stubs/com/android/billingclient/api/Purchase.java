// Stands in for Play Billing's Purchase: a paid product that the stand-in BillingClient made for a
// billing flow that a test marked paid. It has no Play signature.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String productId;
    private final String orderId;
    private final String packageName;
    private final String purchaseToken;
    private final long purchaseTime;
    private final String obfuscatedAccountId;
    /**
     * Both ids are readable only through getOriginalJson here; Play Billing also gives them
     * through getAccountIdentifiers().
     */
    private final String obfuscatedProfileId;
    String productType;
    boolean acknowledged;

    Purchase(String productId, String orderId, String packageName, String purchaseToken, long purchaseTime,
             String obfuscatedAccountId, String obfuscatedProfileId) {
        this.productId = productId;
        this.orderId = orderId;
        this.packageName = packageName;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    public int getPurchaseState() {
        // Never PENDING here; in Play Billing a purchase paid by a delayed method stays PENDING
        // until paid.
        return PurchaseState.PURCHASED;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(getProducts());
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getSignature() {
        // Always empty here; Play Billing gives Play's signature over getOriginalJson.
        return "";
    }

    public String getOriginalJson() {
        try {
            return new JSONObject().put("orderId", orderId).put("packageName", packageName)
                    .put("productId", productId).put("purchaseTime", purchaseTime)
                    .put("purchaseToken", purchaseToken).put("obfuscatedAccountId", obfuscatedAccountId)
                    .put("obfuscatedProfileId", obfuscatedProfileId).put("acknowledged", acknowledged).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + getOriginalJson();
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }
}
