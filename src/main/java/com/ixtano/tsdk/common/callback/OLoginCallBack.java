/*
 * Receives a login type string together with a view.
 */
package com.ixtano.tsdk.common.callback;

import android.view.View;

public interface OLoginCallBack {

    void onAbroadLogin(String loginType, View view);
}
