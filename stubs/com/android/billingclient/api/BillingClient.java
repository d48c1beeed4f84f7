// Stands in for Play Billing's BillingClient (com.android.billingclient). There is no Play Store here:
// connecting succeeds, product details are answered for every id asked (see ProductDetails), and a
// billing flow ends as cancelled by the user unless a test has called setPaid(productId) for that
// product first. Such a flow ends with a Purchase, which stays owned (listed by queryPurchasesAsync,
// refused as ITEM_ALREADY_OWNED by a new flow) until it is consumed. Listeners run on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BillingClient {
    private static final Set<String> paidProducts = new HashSet<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static int orderCount;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    /** Test hook: the next billing flow for productId is paid instead of cancelled. */
    public static synchronized void setPaid(String productId) {
        paidProducts.add(productId);
    }

    /**
     * The context is ignored here; Play Billing keeps it to reach the Play Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always succeeds and never calls onBillingServiceDisconnected; Play Billing can report a
     * failed setup or a lost connection.
     */
    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        if (ready) {
            for (QueryProductDetailsParams.Product product : params.products) {
                details.add(new ProductDetails(product.productId, product.productType));
            }
        }
        BillingResult result = ready ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        mainHandler.post(() -> listener.onProductDetailsResponse(result, details));
    }

    /**
     * Shows no purchase screen, never checks isReady, uses the activity only for its package name,
     * and buys only the first product; Play Billing returns SERVICE_DISCONNECTED when not
     * connected.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails product = params.productDetailsParamsList.get(0).productDetails;
        BillingResult result;
        List<Purchase> purchases = null;
        synchronized (BillingClient.class) {
            if (find(product.getProductId()) != null) {
                result = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item already owned");
            } else if (paidProducts.remove(product.getProductId())) {
                Purchase purchase = new Purchase(product.getProductId(), "GPA.STANDIN-" + (++orderCount),
                        activity.getPackageName(), UUID.randomUUID().toString(), System.currentTimeMillis(),
                        params.obfuscatedAccountId, params.obfuscatedProfileId);
                purchase.productType = product.getProductType();
                owned.add(purchase);
                purchases = new ArrayList<>();
                purchases.add(purchase);
                result = new BillingResult(BillingResponseCode.OK, "");
            } else {
                result = new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled");
            }
        }
        BillingResult flowResult = result;
        List<Purchase> flowPurchases = purchases;
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(flowResult, flowPurchases));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /**
     * Answers OK even when not connected, whereas Play Billing reports SERVICE_DISCONNECTED.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : owned) {
                if (purchase.productType.equals(params.productType)) purchases.add(purchase);
            }
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), purchases));
    }

    /**
     * Like acknowledgePurchase, this has no connection check; Play Billing answers
     * SERVICE_DISCONNECTED then.
     */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        boolean consumed;
        synchronized (BillingClient.class) {
            consumed = owned.remove(findByToken(params.purchaseToken));
        }
        BillingResult result = consumed ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        mainHandler.post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Purchase purchase;
        synchronized (BillingClient.class) {
            purchase = findByToken(params.purchaseToken);
            if (purchase != null) purchase.acknowledged = true;
        }
        BillingResult result = purchase != null ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    private static Purchase find(String productId) {
        for (Purchase purchase : owned) {
            if (purchase.getProducts().contains(productId)) return purchase;
        }
        return null;
    }

    private static Purchase findByToken(String token) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(token)) return purchase;
        }
        return null;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * No listener check here; Play Billing's build throws IllegalArgumentException when
         * setListener was not called.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }
}
