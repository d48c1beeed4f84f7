/*
 * Network result callback: either a failure message or success without data.
 */
package com.ixtano.tsdk.common.callback;

public interface ONetWorkCallBack {
    void onFailure(String message);

    void onSuccess();
}
