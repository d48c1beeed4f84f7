/*
 * Drives LINE sign-in, sign-out and sharing through one shared instance. initLineLogin must run
 * first, because it stores the activity and builds the API client that the later calls use. Silent
 * login (checkLineAccessToken) and interactive login (lineLogin, answered in onActivityResult)
 * both fill CMSDK's shared login map and pass it to OSDK, or to the guest-bind request when
 * binding. The bind flag and callback that lineLogin sets are read only when the result arrives,
 * so the host activity must forward its activity results here.
 */
package com.ixtano.tsdk.osdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.ThreadManager;
import com.ixtano.tsdk.common.CMSDK;
import com.ixtano.tsdk.common.callback.ONetWorkCallBack;
import com.ixtano.tsdk.common.utils.NetWorkUtils;
import com.ixtano.tsdk.common.utils.OCodeUtils;
import com.ixtano.tsdk.osdk.OSDK;
import com.ixtano.tsdk.osdk.model.LineModel;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.io.File;
import java.util.Arrays;

public class LineManager {
    /**
     * Callback for the guest-bind request. Each lineLogin call replaces it, and it is used only
     * when that call's sign-in succeeds in bind mode.
     */
    private ONetWorkCallBack mNetWorkCallBack;
    /**
     * Chooses between the bind path and the plain login path when a sign-in success, cancel or
     * error is handled. It keeps the value from the most recent lineLogin call.
     */
    private boolean mIsBindAccount;
    private static LineManager mInstance;

    /**
     * Activity from initLineLogin, used to launch intents, post to the UI thread and look up
     * localized strings. It stays null until init runs.
     */
    private Activity mActivity;

    private LineApiClient mLineApiClient;

    /**
     * Request code for the share chooser. onActivityResult matches it to report a share as done.
     */
    private static final int LINE_SHARE_CODE = 0x8000;

    /**
     * Creates the instance lazily. The second null check inside the lock stops two threads that
     * both saw null from each building one.
     */
    public static LineManager getInstance() {
        if (mInstance == null) {
            synchronized (LineManager.class) {
                if (mInstance == null) {
                    mInstance = new LineManager();
                }
            }
        }
        return mInstance;
    }

    public void initLineLogin(Activity activity) {
        this.mActivity = activity;
        try {
            // On failure this only logs, so mLineApiClient keeps its earlier value, which is null
            // if no init has succeeded.
            mLineApiClient = new LineApiClientBuilder(mActivity, HCUtils.getLine_channel_id()).build();
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e("HCSDK >>>>", "init line login exception: " + e.getMessage());
        }
    }

    /**
     * Silent login. If the stored token is valid, the user is logged in with no UI; otherwise the
     * SDK's login dialog is shown.
     */
    public void checkLineAccessToken() {
        try {
            ThreadManager.getInstance().getCachePoolThread().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // verifyToken and the calls after it block on the network, which is why
                        // the whole check runs on the cache pool thread.
                        LineApiResponse lineApiResponse = mLineApiClient.verifyToken();
                        if (lineApiResponse.isSuccess()) {
                            SOLogUtil.d("HCSDK >>>>", "line already login");
                            LineApiResponse<LineAccessToken> lineAccessTokenApiResponse = mLineApiClient.getCurrentAccessToken();
                            final String line_accessToken = lineAccessTokenApiResponse.getResponseData().getTokenString();
                            LineApiResponse<LineProfile> lineProfileApiResponse = mLineApiClient.getProfile();
                            final LineProfile profile = lineProfileApiResponse.getResponseData();
                            // The shared login map and the OSDK hand-off are touched only on the
                            // UI thread.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Cleared first so that keys from an earlier login do not
                                    // carry into this one.
                                    CMSDK.getInstance().mLoginMap.clear();
                                    CMSDK.getInstance().mLoginMap.put("third_openid", profile.getUserId());
                                    CMSDK.getInstance().mLoginMap.put("third_type", "line");
                                    CMSDK.getInstance().mLoginMap.put("third_name", profile.getDisplayName());
                                    // third_ext holds the JSON of a LineModel built from the
                                    // profile and the current token string.
                                    CMSDK.getInstance().mLoginMap.put("third_ext", JSON.toJSONString(new LineModel(profile, line_accessToken)));
                                    OSDK.getInstance().sendLoginUID(mActivity, CMSDK.getInstance().mLoginMap, HCConfigInfo.TYPE_OSDK);
                                }
                            });
                        } else {
                            SOLogUtil.d("HCSDK >>>>", "line no login");
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    OSDK.getInstance().showOLoginDialog(mActivity);
                                }
                            });
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        SOLogUtil.e("HCSDK >>>>", "line check token exception " + e1.getMessage());

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                OSDK.getInstance().showOLoginDialog(mActivity);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e("HCSDK >>>>", "line CachePool thread exception " + e.getMessage());
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OSDK.getInstance().showOLoginDialog(mActivity);
                }
            });
        }
    }

    /**
     * Interactive login. The flag and callback are stored before launching, because the result
     * comes back later through onActivityResult.
     */
    public void lineLogin(boolean isBindAccount, ONetWorkCallBack callBack) {
        this.mIsBindAccount = isBindAccount;
        this.mNetWorkCallBack = callBack;
        try {
            // Asks only for the PROFILE scope, with the bot prompt set to normal.
            LineAuthenticationParams linelogin = new LineAuthenticationParams.Builder().scopes(Arrays.asList(Scope.PROFILE)).botPrompt(LineAuthenticationParams.BotPrompt.normal).build();
            Intent lineLoginIntent = LineLoginApi.getLoginIntent(mActivity, HCUtils.getLine_channel_id(), linelogin);
            // The result returns to the host activity under OCodeUtils.LINE_SIGN_IN and must be
            // forwarded to onActivityResult.
            mActivity.startActivityForResult(lineLoginIntent, OCodeUtils.LINE_SIGN_IN);
        } catch (Exception e) {
            SOLogUtil.e("Line login ERROR", e.toString());
            // A failure to start the login screen shows a toast: a fixed error text when binding,
            // and the exception message appended when logging in.
            if (mIsBindAccount) {
                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_line_bind_onError"));
            } else {
                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_line_login_exception") + ": " + e.getMessage());
            }
        }
    }

    public void lineLogOut() throws Exception {
        // logout runs on the pool thread so that the client call stays off the UI thread.
        ThreadManager.getInstance().getCachePoolThread().execute(new Runnable() {
            @Override
            public void run() {
                SOLogUtil.d("HCSDK >>>>", "lineSingOut()");
                mLineApiClient.logout();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SOLogUtil.d("HCSDK >>>>", "line onActivityResult()");
        if (OCodeUtils.LINE_SIGN_IN == requestCode) {
            try {
                // Reads the login result carried by the returned intent.
                LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
                switch (result.getResponseCode()) {
                    case SUCCESS:
                        HCUtils.showProgress(mActivity, false, 0L);
                        CMSDK.getInstance().mLoginMap.clear();
                        CMSDK.getInstance().mLoginMap.put("third_openid", result.getLineProfile().getUserId());
                        CMSDK.getInstance().mLoginMap.put("third_type", "line");
                        // Unlike the silent path, third_ext here wraps the whole login result,
                        // with the token taken from its credential.
                        CMSDK.getInstance().mLoginMap.put("third_ext", JSON.toJSONString(new LineModel(result, result.getLineCredential().getAccessToken().getTokenString())));
                        CMSDK.getInstance().mLoginMap.put("third_name", result.getLineProfile().getDisplayName());

                        // In bind mode the map goes to the guest-bind request along with the
                        // stored callback; otherwise it is sent to OSDK as a login.
                        if (mIsBindAccount) {
                            NetWorkUtils.getInstance().doGuestBindThirdAccount(mActivity, CMSDK.getInstance().mLoginMap, mNetWorkCallBack);
                        } else {
                            OSDK.getInstance().sendLoginUID(mActivity, CMSDK.getInstance().mLoginMap, HCConfigInfo.TYPE_OSDK);
                        }
                        break;
                    case CANCEL:
                        SOLogUtil.d("HCSDK >>>>", "LINE Login Canceled by user");
                        if (mIsBindAccount) {
                            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_line_bind_onCancel"));
                        } else {
                            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_line_login_canceled"));
                        }
                        break;
                    // Any response code other than success or cancel is treated as a failure. Bind
                    // mode only shows a toast, while login mode reports through OSDK.loginFailure
                    // with the error message.
                    default:
                        SOLogUtil.e("HCSDK >>>>", "Line Login FAILED!" + result.getErrorData().toString());
                        if (mIsBindAccount) {
                            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_line_bind_onError"));
                        } else {
                            OSDK.getInstance().loginFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_line_login_error") + ": " + result.getErrorData().getMessage());
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                SOLogUtil.e("HCSDK >>>>", "line login Exception" + e.toString());

                if (mIsBindAccount) {
                    SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_line_bind_onError"));
                } else {
                    SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_line_login_exception") + ": " + e.getMessage());
                }
            }
        } else if (requestCode == LINE_SHARE_CODE) {
            OSDK.getInstance().getCallback().shareSuccess("");
        }
    }

    public void shareLine(Activity activity, String path, String content, String format) {
        // Null or empty content becomes "", so the text extra is never null.
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        // Only these two formats start a share; any other value starts nothing and calls no
        // callback.
        switch (format) {
            case "text/plain":
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, content);
                    intent.setType("text/plain");
                    // No target package is set, so the chooser lists every app that accepts the
                    // type.
                    activity.startActivityForResult(Intent.createChooser(intent, "share"), LINE_SHARE_CODE);
                } catch (Exception e) {
                    OSDK.getInstance().getCallback().shareFailure("share error: " + e.getMessage());
                }
                break;
            case "image/*":
                try {
                    // path is used only for image sharing.
                    File shareImgfile = new File(path);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // The file is exposed through the FileProvider whose authority is the package
                    // name plus ".provider". If that provider does not cover the file,
                    // getUriForFile throws and shareFailure is reported.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                            activity.getPackageName() + ".provider", shareImgfile));
                    // Lets the chosen app read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("image/*");
                    activity.startActivityForResult(Intent.createChooser(intent, "share"), LINE_SHARE_CODE);
                } catch (Exception e) {
                    OSDK.getInstance().getCallback().shareFailure("share error: " + e.getMessage());
                }
                break;
        }
    }

    public void lineDestroy() {
        SOLogUtil.d("HCSDK >>>>", "lineDestroy()");
        // After this, initLineLogin must run again before any method that uses the client.
        mLineApiClient = null;
    }
}
