/*
 * Shows a dialog that fills most of the screen with a rounded web view loading the configured
 * off_url page, with the common request params, app id and access token added to its query string.
 * onCreate calls initView to build the layout and wire the page's callbacks, and refreshView calls
 * it again to rebuild everything. Page events lead to file picking, payment, logout, closing, or
 * clearing the stored account before logging out. A tap on the margin outside the web view closes
 * the dialog, but the back key does not.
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
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.hc.v.RoundWebView;
import com.ixtano.tsdk.common.utils.NetWorkUtils;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.http.SORequestParams;

import java.util.HashMap;

public class OOffAccDialog extends Dialog {
    private RelativeLayout mRootLayout;
    private Activity mActivity;
    private RoundWebView mBaseWebView;

    public OOffAccDialog(Activity activity) {
        super(activity, SOCommonUtil.getRes4Sty(activity, "OSDKDialog"));
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        getWindow().setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity, "OSDK_dialog_animation"));
    }

    private View initView() {
        // Root view of the dialog, held in a field so that refreshView can empty it before
        // building again; being clickable lets taps on the area around the web content reach the
        // dismiss listener.
        mRootLayout = new RelativeLayout(mActivity);
        mRootLayout.setFocusableInTouchMode(false);
        mRootLayout.setFocusable(false);
        mRootLayout.setClickable(true);
        mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout mWebViewContent = new LinearLayout(mActivity);
        mWebViewContent.setGravity(Gravity.CENTER_HORIZONTAL);
        mWebViewContent.setOrientation(LinearLayout.VERTICAL);
        int height = SODensityUtil.getScreenHeight(mActivity);
        int width = SODensityUtil.getScreenWidth(mActivity);

        RelativeLayout.LayoutParams wcParams;
        // The size follows orientation, e.g. a 1080x2340 portrait screen gives 972x1638, and a
        // 2340x1080 landscape screen gives 1872x972.
        if (height > width) {
            wcParams = new RelativeLayout.LayoutParams((int) (width * 0.9), (int) (height * 0.7));
        } else {
            wcParams = new RelativeLayout.LayoutParams((int) (width * 0.8), (int) (height * 0.9));
        }
        wcParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mBaseWebView = new RoundWebView(mActivity);
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mBaseWebView.addWebEventListener(new HCWebCallBack() {

            @Override
            public void onOpenFileChooser(Intent intent, int code) {
                // Launched from the host activity, so the file chooser result arrives in that
                // activity's onActivityResult, not in this dialog.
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
            }

            @Override
            public void onOffAccount() {
                // The last login account is cleared for every user; the guest-only steps below run
                // only when the current user model is a guest, and any exception there is
                // swallowed so that dismiss and logout still run.
                Utils.getInstance().setLastTimeLoginAccount("");
                try {
                    UserModel userModel = HCUtils.getUserModel();
                    if (userModel != null && userModel.isGuest()) {
                        Utils.getInstance().setGuestAccount(null);
                        HCUtils.getUserModelList().remove(userModel);
                        Utils.getInstance().saveDevOverseaAccount(mActivity);
                        NetWorkUtils.getInstance().guestDelete(mActivity);
                    }
                } catch (Exception e) {
                }
                dismiss();
                HC.getInstance().logout();
            }
        });

        // Stays empty if reading the config throws, in which case the loaded url is just '?'
        // followed by the param string.
        String off_url = "";
        try {
            off_url = HCUtils.getConfigModel().getOff_url();
        } catch (Exception e) {
        }
        HashMap<String, String> params = HCUtils.getCommonParams(mActivity);
        params.put("app_id", HCUtils.getAppID());
        params.put("accesstoken", HCUtils.getAccesstoken());

        SORequestParams requestParams = new SORequestParams(off_url, params);
        // The joiner keeps the url valid: a base with no query gets '?' and then the params, while
        // a base that already has one gets '&'.
        String url = off_url + (off_url.contains("?") ? "&" : "?") + requestParams.getParamsStr();

        // initDefaultUrl is given the same url as loadUrl, so the view's default page and the
        // first page it loads match.
        mBaseWebView.initDefaultUrl(url);
        mBaseWebView.loadUrl(url);
        mWebViewContent.addView(mBaseWebView, webViewParams);
        mRootLayout.addView(mWebViewContent, wcParams);
        return mRootLayout;
    }

    public WebView getWebView() {
        return mBaseWebView;
    }

    /**
     * Builds a new web view and reloads the url with the current token; the old one is destroyed.
     * getWebView returns the new instance afterwards.
     */
    public void refreshView() {
        mRootLayout.removeAllViews();
        mBaseWebView.destroy();
        setContentView(initView());
    }

    @Override
    public void show() {
        try {
            // System bars are hidden before the window is shown; if either step throws, the
            // message is only logged and the dialog is not displayed.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception ex) {
            Log.d("HCSDK >>>>", "show OOffAccDialog: " + ex.getMessage());
        }
    }

    @Override
    public void onBackPressed() {

    }
}
