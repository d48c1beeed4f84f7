// Stands in for Play Billing's ProductDetails. The Play Console catalogue is not here, so a product is
// answered for any id asked: its title is the id, and its price is the id's trailing digits read as
// hundredths (the convention the app itself reads ids by), in the currency of the default locale.
// A subscription has one offer with one monthly phase at that price.
package com.android.billingclient.api;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProductDetails {
    private final String productId;
    private final String productType;
    private final long priceAmountMicros;
    private final String currencyCode;
    private final String formattedPrice;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
        Matcher m = Pattern.compile("\\d+$").matcher(productId);
        // Play Billing's prices come from the Play Console; here "gem_99" gives 99 × 10,000 =
        // 990,000 micros, and an id with no trailing digits gives 0.
        priceAmountMicros = m.find() ? Long.parseLong(m.group()) * 10_000L : 0L;
        Currency currency;
        try {
            currency = Currency.getInstance(Locale.getDefault());
        } catch (IllegalArgumentException e) {
            currency = Currency.getInstance("USD");
        }
        currencyCode = currency.getCurrencyCode();
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        format.setCurrency(currency);
        formattedPrice = format.format(priceAmountMicros / 1_000_000.0);
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getTitle() {
        return productId;
    }

    public String getDescription() {
        return "";
    }

    /** Null for a subscription, as in Play Billing. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return BillingClient.ProductType.SUBS.equals(productType) ? null : new OneTimePurchaseOfferDetails();
    }

    /** Null for a one-time product, as in Play Billing. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return BillingClient.ProductType.SUBS.equals(productType)
                ? Collections.singletonList(new SubscriptionOfferDetails()) : null;
    }

    public class OneTimePurchaseOfferDetails {
        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return currencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }

    public class SubscriptionOfferDetails {
        public String getOfferToken() {
            // Built from the id here; Play Billing's offer token is an opaque string from Play.
            return productId + ":offer";
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases();
        }
    }

    public class PricingPhases {
        public List<PricingPhase> getPricingPhaseList() {
            return Collections.singletonList(new PricingPhase());
        }
    }

    /**
     * Extends OneTimePurchaseOfferDetails here to reuse its price getters; in Play Billing the two
     * are unrelated classes.
     */
    public class PricingPhase extends OneTimePurchaseOfferDetails {
        public String getBillingPeriod() {
            return "P1M";
        }
    }
}
