/*
 * Declares the result notifications an implementer receives for login, account switching, H5 URL
 * queries, payment, sharing and exit. Most failures carry a message string, but queryH5Failure
 * carries none.
 */
package com.ixtano.hc.c;

import java.util.HashMap;

public interface HCCallback {
    // 登录成功后会调用
    void loginSuccess(HashMap<String,Object> data);
    // 登录失败后会调用
    void loginFailure(String msg);
    // 切换账号后调用
    void switchAccount();
    void queryH5Success(String url);
    void queryH5Failure();

    void paySuccess();
    void payFailure(String msg);
    void payCancel();

    void shareSuccess(String data);
    void shareFailure(String msg);
    void shareCancel();

    void exit();


}
