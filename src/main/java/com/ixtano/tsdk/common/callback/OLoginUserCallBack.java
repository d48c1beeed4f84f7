/*
 * Receives an account name and password for logging in.
 */
package com.ixtano.tsdk.common.callback;

public interface OLoginUserCallBack {
    void onLogin(String account, String password);
}
