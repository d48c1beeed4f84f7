/*
 * Package-private contract covering init and splash, login and account switching, payment results,
 * role reporting, the ball menu, language, backend reports and the host Activity's lifecycle
 * callbacks. Because it is declared without public, only types in com.ixtano.hc.sdk can use it.
 */
package com.ixtano.hc.sdk;

import android.app.Activity;
import android.content.Intent;

import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.c.HCInsideCallback;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.m.RoleModel;

import java.util.HashMap;

import org.json.JSONException;

/**
 * interface
 */

interface ISDK {

    void init(Activity activity, AppModel model);

    void splash(Activity activity);

    void activate(Activity activity);

    void dismissDialog();

    void showBallMenu(Activity activity, int location);

    void hideBallMenu();

    void exit();

    void exit(Activity activity);

    void identity(Activity activity);

    void loginRole(Activity activity, RoleModel roleModel);

    void login(Activity activity);

    void loginSuccess();

    void loginFailure(String errMsg);

    void loadUserInfo(Activity activity);

    void switchAccount();

    void pay(Activity activity, RoleModel roleModel, HashMap<String, String> extra);

    /**
     * This is the only method here that declares JSONException, so a caller must catch or rethrow
     * it.
     */
    void paySuccess(PayReportModel payReportModel) throws JSONException;

    void payFailure(String errMsg);

    void payCancel();

    void createRole(Activity activity, RoleModel roleModel);

    void upgradeRole(Activity activity, RoleModel roleModel);

    void logout();

    void updateLanguage(String language, String nation);

    //report uid to backend
    void sendLoginUID(final Activity activity, final HashMap<String, String> channelParams, final int sdkType);

    /**
     * Unlike sendLoginUID, this takes no sdkType and adds a product id and a boolean first-payment
     * flag.
     */
    void sendPaySuccess(Activity activity, HashMap<String, String> channelParams, String productId, boolean firstTrade);

    HCCallback getCallback();

    HCInsideCallback getInsideCallback();

    /***********Life cycle method**************/
    void onCreate(Activity activity, Intent intent);

    /**
     * Like onActivityResult and onBackPressed, this gets no Activity, so an implementation that
     * needs one must keep its own reference.
     */
    void onStart();

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();
}
