/*
 * A plain holder for one product's details. productId, productType, title, description and
 * freePeriod can be set but have no getters, so only the price, the micros amount and the currency
 * code can be read back.
 */
package com.ixtano.hc.m;

/**
 * One store product as handed to HCOSkuDetailsCallBack. Prices in micros are text.
 */
public class OSkuDetails {

    private String productId;
    private String productType;
    private String title;
    private String description;
    private String freePeriod;
    private String price;
    /**
     * Millionths of the currency unit, as text: "1990000" is 1.99. Parse it to a long before
     * dividing.
     */
    private String price_amount_micros;
    private String price_currency_code;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFreePeriod(String freePeriod) {
        this.freePeriod = freePeriod;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_amount_micros() {
        return price_amount_micros;
    }

    public void setPrice_amount_micros(String price_amount_micros) {
        this.price_amount_micros = price_amount_micros;
    }

    public String getPrice_currency_code() {
        return price_currency_code;
    }

    public void setPrice_currency_code(String price_currency_code) {
        this.price_currency_code = price_currency_code;
    }
}
