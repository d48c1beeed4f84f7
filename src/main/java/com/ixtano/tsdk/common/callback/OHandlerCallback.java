/*
 * Receives login, logout, third-account binding, password change and upgrade events.
 */
package com.ixtano.tsdk.common.callback;

public interface OHandlerCallback {

    void onLoginSuccess();

    void onLogout();

    void onBindThirdAccount(String thirdAccount);

    void onChangePawSuccess();

    void onUpgrade();
}
