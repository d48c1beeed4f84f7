/*
 * Delivers a generated account and password, or a failure message.
 */
package com.ixtano.hc.c;

/**
 * Answer of HCNetWorkUtils.createRandomAccount.
 */
public interface HCRandomAccountCallback {

    void onSuccess(String account, String password);

    void onFailed(String msg);
}
