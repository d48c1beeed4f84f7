/*
 * Callback with three binding actions: choose, bind and jump.
 */
package com.ixtano.tsdk.common.callback;

public interface OBindCallBack {

    void onChoose();
    void onBind();
    void onJump();
}
