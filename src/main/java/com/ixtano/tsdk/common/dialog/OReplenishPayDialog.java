/*
 * Shows a dialog with a transparent rounded web view that loads the repay model's open_url, with
 * the common params, app id and access token appended. It cannot be cancelled: the back key is
 * ignored, setCancelable is false, and taps on the margin do nothing. It closes only when the page
 * asks to close or to log out. Closing marks the repay model as no longer open and posts
 * LOGIN_SUCCESS to the shared handler.
 */
package com.ixtano.tsdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixtano.hc.c.HCWebCallBack;
import com.ixtano.hc.sdk.HC;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.hc.v.RoundWebView;
import com.ixtano.tsdk.common.handler.CMHandler;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.http.SORequestParams;

import java.util.HashMap;

public class OReplenishPayDialog extends Dialog {

    private RelativeLayout mRootLayout;
    private Activity mActivity;
    private RoundWebView mBaseWebView;

    public OReplenishPayDialog(Activity activity) {
        super(activity, SOCommonUtil.getRes4Sty(activity, "OSDKDialog"));
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // Together with the empty onBackPressed, this keeps the dialog open until the page itself
        // calls onClose or onLogout.
        setCancelable(false);
        getWindow().setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity, "OSDK_dialog_animation"));
    }

    private View initView() {
        mRootLayout = new RelativeLayout(mActivity);
        mRootLayout.setFocusableInTouchMode(false);
        mRootLayout.setFocusable(false);
        // Being clickable with no listener, the root takes taps on the margin without dismissing,
        // unlike the account dialog.
        mRootLayout.setClickable(true);

        LinearLayout mWebViewContent = new LinearLayout(mActivity);
        mWebViewContent.setGravity(Gravity.CENTER_HORIZONTAL);
        mWebViewContent.setOrientation(LinearLayout.VERTICAL);
        int height = SODensityUtil.getScreenHeight(mActivity);
        int width = SODensityUtil.getScreenWidth(mActivity);

        RelativeLayout.LayoutParams wcParams;
        // The box is sized from the shorter side of the screen, so it is about the same in both
        // orientations, e.g. a 1080-wide portrait screen or a 1080-high landscape screen both give
        // 864x918.
        if (height > width) {
            wcParams = new RelativeLayout.LayoutParams((int) (width * 0.8), (int) (width * 0.85));
        } else {
            wcParams = new RelativeLayout.LayoutParams((int) (height * 0.8), (int) (height * 0.85));
        }
        wcParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mBaseWebView = new RoundWebView(mActivity);
        // A transparent web view background lets the rounded corners and page content show over
        // the dialog's style.
        mBaseWebView.setBackgroundColor(0);
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mBaseWebView.addWebEventListener(new HCWebCallBack() {

            @Override
            public void onOpenFileChooser(Intent intent, int code) {
                mActivity.startActivityForResult(intent, code);
            }

            @Override
            public void onGooglePay(RoleModel roleModel, HashMap<String, String> params) {
                HC.getInstance().pay(mActivity, roleModel, params);
            }

            @Override
            public void onLogout() {
                dismiss();
                HC.getInstance().logout();
            }

            @Override
            public void onClose() {
                dismiss();
                // is_open is reset before LOGIN_SUCCESS is sent, so the handler sees the repay
                // step as finished.
                Utils.getInstance().getRepayModel().setIs_open(0);
                Utils.getHandler().sendEmptyMessage(CMHandler.LOGIN_SUCCESS);
            }

            @Override
            public void onOffAccount() {
            }
        });


        // open_url must not be null, because contains is called on it below; the joining rule is
        // the same as in the account dialog.
        String open_url = Utils.getInstance().getRepayModel().getOpen_url();
        HashMap<String, String> params = HCUtils.getCommonParams(mActivity);
        params.put("app_id", HCUtils.getAppID());
        params.put("accesstoken", HCUtils.getAccesstoken());

        SORequestParams requestParams = new SORequestParams(open_url, params);
        String url = open_url + (open_url.contains("?") ? "&" : "?") + requestParams.getParamsStr();

        mBaseWebView.initDefaultUrl(url);
        mBaseWebView.loadUrl(url);
        mWebViewContent.addView(mBaseWebView, webViewParams);
        mRootLayout.addView(mWebViewContent, wcParams);
        return mRootLayout;
    }

    public WebView getWebView() {
        return mBaseWebView;
    }

    public void refreshView() {
        // Clears the root and builds a new web view that reloads the url with the current token,
        // after which getWebView returns the new instance.
        mRootLayout.removeAllViews();
        setContentView(initView());
    }

    @Override
    public void show() {
        try {
            // Same guarded order as the account dialog: system bars are hidden first, and any
            // exception is logged instead of thrown.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception ex) {
            Log.d("HCSDK >>>>", "show OReplenishPayDialog" + ex.getMessage());
        }
    }

    @Override
    public void onBackPressed() {

    }
}
