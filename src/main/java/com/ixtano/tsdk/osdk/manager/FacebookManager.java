/*
 * Handles Facebook sign-in for two purposes, logging into an account or binding one to a guest
 * account, and also opens system share sheets. Both a cached unexpired token found by
 * checkFacebookAccessToken and a fresh LoginManager success lead into setLoginMap. That method
 * asks the Graph API for the profile, fills CMSDK's shared mLoginMap with third_* entries, then
 * either binds through NetWorkUtils or logs in through OSDK. The bind-or-login mode and the result
 * callback are kept in fields, so the most recent call's values apply when the asynchronous
 * response arrives.
 */
package com.ixtano.tsdk.osdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.CMSDK;
import com.ixtano.tsdk.common.callback.ONetWorkCallBack;
import com.ixtano.tsdk.common.utils.NetWorkUtils;
import com.ixtano.tsdk.osdk.OSDK;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.file.SOFileUtil;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Singleton for Facebook login, bind and share. initFacebookLogin must run first: facebookLogin and
 * faceBookLogOut use the managers it creates; onActivityResult passes results to them only once it
 * has run.
 */
public class FacebookManager {

    /**
     * Created lazily on the first getInstance call, using a second null check inside the class
     * lock.
     */
    private static FacebookManager mInstance;

    /**
     * Request code used for every share chooser, so onActivityResult can pick out share results
     * from login results.
     */
    private static final int FB_SHARE_CODE = 36864;

    /**
     * True means the next Graph result binds a guest account instead of logging in. It also picks
     * which toast text cancel and error show.
     */
    private boolean mIsBindAccount;
    /**
     * Set by initFacebookLogin. It is the activity used for the login UI, toasts, progress and the
     * bind/login calls. facebookDestroy clears it.
     */
    private Activity mActivity;
    private CallbackManager mCallbackManager;
    private LoginManager mLoginManager;
    private ONetWorkCallBack mNetWorkCallBack;

    public static FacebookManager getInstance() {
        if (mInstance == null) {
            synchronized (FacebookManager.class) {
                if (mInstance == null) {
                    mInstance = new FacebookManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 检查用户是否已经登录facebook
     * @param isBindAccount true facebook帐号绑定 false facebook帐号登录
     * @param netWorkCallBack told the bind result in bind mode
     * @return
     */
    public boolean checkFacebookAccessToken(boolean isBindAccount, ONetWorkCallBack netWorkCallBack) {
        // Stored because the Graph callback in setLoginMap reads them later to choose between bind
        // and login, and to report the bind.
        mIsBindAccount = isBindAccount;
        mNetWorkCallBack = netWorkCallBack;
        // A true return means the login continues through setLoginMap with the cached token, so
        // the caller must not also start facebookLogin. False means no valid token was found, or
        // reading it failed.
        boolean isLoggedIn = false;
        try {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            isLoggedIn = accessToken != null && !accessToken.isExpired();
            SOLogUtil.d("HCSDK >>>>", "facebook already login " + isLoggedIn);
            if (isLoggedIn) {
                // Empty permission sets are passed because no permission prompt ran, so nothing
                // was newly granted or denied.
                setLoginMap(new HashSet<>(), new HashSet<>(), accessToken);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e("HCSDK >>>>", "checkFacebookAccessToken exception: " + e.getMessage());
        }
        return false;
    }

    /**
     * facebook初始化
     * @param activity
     */
    public void initFacebookLogin(final Activity activity) {
        mActivity = activity;
        try {
            // This manager receives the activity results that onActivityResult forwards, and it
            // dispatches them to the callback registered below.
            mCallbackManager = CallbackManager.Factory.create();  //Create a callbackManager to handle the login responses
            mLoginManager = LoginManager.getInstance();  //创建LoginManager对象
            mLoginManager.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
                //授权成功时回调
                @Override
                public void onSuccess(final LoginResult loginResult) {
                    SOLogUtil.d("HCSDK >>>>", "facebook onSuccess");
                    setLoginMap(loginResult.getRecentlyGrantedPermissions(), loginResult.getRecentlyDeniedPermissions(), loginResult.getAccessToken());
                }

                //用户主动取消时回调
                @Override
                public void onCancel() {
                    SOLogUtil.d("HCSDK >>>>", "facebook onCancel");
                    // Toasts are posted to the UI thread through the activity, so the toast call
                    // runs there.
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (mIsBindAccount) {
                                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "o_facebook_bind_onCancel"));
                            } else {
                                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "o_facebook_onCancel"));
                            }
                        }
                    });
                }

                //授权出现异常时回调
                @Override
                public void onError(final FacebookException exception) {
                    SOLogUtil.e("HCSDK >>>>", "facebook onError " + exception.toString());
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (mIsBindAccount) {
                                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "o_facebook_bind_onError"));
                            } else {
                                // In login mode the error reaches the SDK's login-failure path
                                // with the exception message appended. In bind mode it only shows
                                // a toast.
                                OSDK.getInstance().loginFailure(SOCommonUtil.getRes4LocaleStr(activity, "o_facebook_onError") + ": " + exception.getMessage());
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e("HCSDK >>>>", "init facebook login exception: " + e.getMessage());
        }
    }

    /**
     * 请求用户信息
     *
     * @param recentlyGrantedPermissions
     * @param recentlyDeniedPermissions
     */
    private void setLoginMap(final Set<String> recentlyGrantedPermissions, final Set<String> recentlyDeniedPermissions, final AccessToken accessToken) {
        // Shows a progress indicator before the asynchronous Graph request starts.
        HCUtils.showProgress(mActivity, false, 0);
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                //回调
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        //设置账号登录map
                        CMSDK.getInstance().mLoginMap.clear();
                        // Collects token metadata plus every returned profile field. It is sent as
                        // a JSON string under third_ext.
                        com.alibaba.fastjson.JSONObject exJsonOb = new com.alibaba.fastjson.JSONObject();
                        exJsonOb.put("userId", accessToken.getUserId());
                        exJsonOb.put("applicationId", accessToken.getApplicationId());
                        exJsonOb.put("graphDomain", accessToken.getGraphDomain());
                        exJsonOb.put("expires", accessToken.getExpires());
                        exJsonOb.put("lastRefresh", accessToken.getLastRefresh());
                        exJsonOb.put("source", accessToken.getSource());
                        exJsonOb.put("permissions", accessToken.getPermissions());
                        exJsonOb.put("dataAccessExpirationTime", accessToken.getDataAccessExpirationTime());
                        exJsonOb.put("declinedPermissions", accessToken.getDeclinedPermissions());
                        exJsonOb.put("expiredPermissions", accessToken.getExpiredPermissions());
                        exJsonOb.put("accesstoken", accessToken.getToken());
                        exJsonOb.put("recentlyDeniedPermissions", recentlyDeniedPermissions);
                        exJsonOb.put("recentlyGrantedPermissions", recentlyGrantedPermissions);
                        Log.d("HCSDK >>>>", "onCompleted" + object);
                        if (object != null){
                            // Each Graph field is copied into the extra JSON as a string. For
                            // example, a response {"id":"7","name":"A"} adds id "7" and name "A"
                            // to third_ext, and also sets third_name to "A".
                            Iterator<String> iteratorkeys = object.keys();
                            while(iteratorkeys.hasNext()){
                                String key = iteratorkeys.next();
                                if (key.equals("name")){
                                    CMSDK.getInstance().mLoginMap.put("third_name", object.optString(key));
                                }
                                exJsonOb.put(key, object.optString(key));
                            }
                            // If the user did not share an email, optString gives "", so
                            // third_email is present but empty.
                            CMSDK.getInstance().mLoginMap.put("third_email", object.optString("email"));
                        }
                        // openid and type are set even when the Graph response object is null, so
                        // a bind or login still gets the token's user ID.
                        CMSDK.getInstance().mLoginMap.put("third_openid", accessToken.getUserId());
                        CMSDK.getInstance().mLoginMap.put("third_type", "facebook");
                        CMSDK.getInstance().mLoginMap.put("third_ext", exJsonOb.toString());

                        // mNetWorkCallBack is the one the last checkFacebookAccessToken or
                        // facebookLogin call was given.
                        if (mIsBindAccount) {
                            NetWorkUtils.getInstance().doGuestBindThirdAccount(mActivity, CMSDK.getInstance().mLoginMap, mNetWorkCallBack);
                        } else {
                            OSDK.getInstance().sendLoginUID(mActivity, CMSDK.getInstance().mLoginMap, HCConfigInfo.TYPE_OSDK);
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // These are the profile fields asked from the Graph API; only fields the granted
        // permissions allow come back.
        parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * facebook授权登录
     *
     * @param isBindAccount true 绑定账号 false登录账号
     */
    public void facebookLogin(boolean isBindAccount, ONetWorkCallBack netWorkCallBack) {
        mIsBindAccount = isBindAccount;
        mNetWorkCallBack = netWorkCallBack;
        try {
            // The result returns through onActivityResult to mCallbackManager and then to the
            // callback from initFacebookLogin. If init has not run, mLoginManager is null and the
            // exception lands in the catch below.
            mLoginManager.logInWithReadPermissions(mActivity, Arrays.asList("public_profile", "email"));
        } catch (Exception e) {
            SOLogUtil.e("facebook login ERROR", e.toString());
            if (mIsBindAccount) {
                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_facebook_bind_onError"));
            } else {
                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_facebook_login_exception") + ": " + e.getMessage());
            }
        }
    }

    /**
     * facebook 注销
     */
    public void faceBookLogOut() throws Exception {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if (isLoggedIn) {
            SOLogUtil.d("HCSDK >>>>", "faceBookSingOut()");
            // mLoginManager comes from initFacebookLogin. Failures here propagate to the caller
            // through the throws clause. Nothing is done when there is no valid token.
            mLoginManager.logOut();
        }
    }

    /**
     * @param activity
     * @param bitmaps  need share images
     * @param urlList
     * @param description
     * @param msg      text Share msg
     * @param hashtag
     * @param type     text/plain
     *                 image/*
     */
    public void shareFacebook(Activity activity, List<Bitmap> bitmaps, List<String> urlList, String description, String msg, String hashtag, String type) {

        if (TextUtils.isEmpty(msg)) {
            // msg is made non-null so it can serve as the extra text or chooser title without null
            // checks.
            msg = "";
        }

        // Only these two type strings start a share; any other value returns without doing
        // anything.
        switch (type) {
            case "text/plain":
                try {
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(msg) ? "" : msg);
                    share.setType("text/plain");
                    activity.startActivityForResult(Intent.createChooser(share, "share"), FB_SHARE_CODE);
                } catch (Exception e) {
                    OSDK.getInstance().getCallback().shareFailure("share error: " + e.getMessage());
                }
                break;
            case "image/*":
                try {
                    ArrayList<Uri> imageUriList = new ArrayList<>();
                    for (Bitmap bitmap : bitmaps) {
                        File file = SOFileUtil.saveBitmapFile(activity, bitmap);
                        // Each bitmap is saved to a file and exposed as a content URI under the
                        // authority packageName + ".provider". For package com.example.game that
                        // is "com.example.game.provider", which the app's manifest must declare.
                        imageUriList.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file));
                    }
                    // A single image uses ACTION_SEND with msg as the chooser title. Any other
                    // count, including zero, goes through ACTION_SEND_MULTIPLE with a fixed
                    // "share" title.
                    if (imageUriList.size() == 1) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUriList.get(0));
                        activity.startActivityForResult(Intent.createChooser(shareIntent, msg), FB_SHARE_CODE);
                    } else {
                        // Share images
                        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriList);
                        shareIntent.setType("image/*");
                        activity.startActivityForResult(Intent.createChooser(shareIntent, "share"), FB_SHARE_CODE);
                    }
                } catch (Exception e) {
                    OSDK.getInstance().getCallback().shareFailure("share error: " + e.getMessage());
                }
                break;
        }
    }

    public void onActivityResult(int requestCode, int result, Intent intent) {
        // Login results go to Facebook's callback manager; the null check skips this before init
        // and after facebookDestroy.
        if (mCallbackManager != null) mCallbackManager.onActivityResult(requestCode, result, intent);
        // Any result carrying the share request code is reported to OSDK's callback as a share
        // success, whatever its result code.
        if (requestCode == FB_SHARE_CODE) {
            OSDK.getInstance().getCallback().shareSuccess("");
        }
    }

    public void facebookDestroy() {
        SOLogUtil.d("HCSDK >>>>", "facebookDestroy()");
        // After this call, initFacebookLogin must run again before login or logout.
        mLoginManager = null;
        mCallbackManager = null;
        mActivity = null;
    }
}
