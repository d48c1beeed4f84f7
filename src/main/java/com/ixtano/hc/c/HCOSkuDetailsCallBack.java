/*
 * The two outcomes of a product details query: the product list, or a failure message.
 */
package com.ixtano.hc.c;

import com.ixtano.hc.m.OSkuDetails;

import java.util.List;

/**
 * Answer of HC.addOnQuerySkuListDetailsListener.
 */
public interface HCOSkuDetailsCallBack {

    void onSkuDetailsResponse(List<OSkuDetails> skuDetails);

    void onSkuDetailsFailed(String msg);
}
