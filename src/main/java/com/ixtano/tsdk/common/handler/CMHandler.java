/*
 * Turns Android Handler messages into calls on an OHandlerCallback, chosen by msg.what. The login,
 * upgrade, password-change and logout codes each reach their own callback method, and all four
 * bind codes reach onBindThirdAccount. The callback stored by the constructor receives every
 * listed message, so it must be non-null by the time one arrives. Codes not listed fall to default
 * and are dropped.
 */
package com.ixtano.tsdk.common.handler;

import android.os.Handler;
import android.os.Message;

import com.ixtano.tsdk.common.callback.OHandlerCallback;

public class CMHandler extends Handler {
    // 登录成功
    public static final int LOGIN_SUCCESS = 40;
    // 升级succ
    public static final int UPGRADE = 39;
    // 修改密码 succ
    public static final int CHANGE_PAW_SUCCESS = 60;
    // 退出
    public static final int LOGOUT = 42;
    // 绑定 google 账号
    public static final int BIND_GOOGLE_ACC = 70;
    // 绑定 facebook 账号
    public static final int BIND_FACEBOOK_ACC = 71;
    // 绑定 LINE 账号
    public static final int BIND_LINE_ACC = 72;
    // 绑定 OHW 账号
    public static final int BIND_OHW_ACC = 73;

    private OHandlerCallback mOHandlerCallback;

    public CMHandler(OHandlerCallback handlerCallback){
        this.mOHandlerCallback = handlerCallback;
    }

    @Override
    public void handleMessage(Message msg) {
        // The base Android Handler.handleMessage does nothing, so routing depends only on the
        // switch below.
        super.handleMessage(msg);
        switch (msg.what) {
            case LOGIN_SUCCESS:
                mOHandlerCallback.onLoginSuccess();
                break;
            case UPGRADE:
                mOHandlerCallback.onUpgrade();
                break;
            case CHANGE_PAW_SUCCESS:
                mOHandlerCallback.onChangePawSuccess();
                break;
            case LOGOUT:
                mOHandlerCallback.onLogout();
                break;
            // The four bind codes share one callback method and differ only in the lowercase
            // provider string passed, so the callback has to branch on that string.
            case BIND_GOOGLE_ACC:
                mOHandlerCallback.onBindThirdAccount("google");
                break;
            case BIND_FACEBOOK_ACC:
                mOHandlerCallback.onBindThirdAccount("facebook");
                break;
            case BIND_LINE_ACC:
                mOHandlerCallback.onBindThirdAccount("line");
                break;
            case BIND_OHW_ACC:
                mOHandlerCallback.onBindThirdAccount("huawei");
                break;
            default:
                break;
        }
    }
}
