/*
 * Receives the view for a guest login request.
 */
package com.ixtano.tsdk.common.callback;

import android.view.View;

public interface OMoreLoginCallBack {
    void onGuestLogin(View view);
}
