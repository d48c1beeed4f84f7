/*
 * Four setup hooks an activity implements, each called once from onCreate in the stated order.
 */
package com.ixtano.hc.a;

import android.os.Bundle;

/**
 * Steps BaseActivity.onCreate runs, in this order: initExecute, initData, initView, initListener.
 */
public interface Base {

    void initExecute();

    void initData(Bundle savedInstanceState);

    void initView();

    void initListener();
}
