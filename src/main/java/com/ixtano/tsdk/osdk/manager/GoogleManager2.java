/*
 * Connects the SDK's login and payment flows to Google Sign-In and Google Play Billing through one
 * shared instance. For login, initGoogleLogin builds the sign-in client, and googleLogin opens the
 * sign-in screen. The host forwards the result to onActivityResult, which goes through
 * handleSignInResult to updateUI; that method fills the shared login map and then either binds a
 * guest account or sends the login UID. For payment, the public googlePay queries product details,
 * and a handler message then launches the billing flow. Purchase results go through
 * handlePurchase, then consumePay, then the consume listener, which finishes the locally stored
 * order. Boolean flags record which query to resume once the billing connection is ready, and
 * initGoogleLogin must run first because it sets the activity every other path uses.
 */
package com.ixtano.tsdk.osdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.ThreadManager;
import com.ixtano.tsdk.common.CMSDK;
import com.ixtano.tsdk.common.callback.ONetWorkCallBack;
import com.ixtano.tsdk.common.utils.AnalyticsUtils;
import com.ixtano.tsdk.common.utils.AppsFlyerUtils;
import com.ixtano.tsdk.common.utils.NetWorkUtils;
import com.ixtano.tsdk.osdk.OSDK;
import com.ixtano.tsdk.osdk.utils.OSDKUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.date.DateUtils;
import com.ixtano.util.http.SOCallBack;
import com.ixtano.util.http.SOHttpConnection;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * A single shared object that holds all the login and billing state. Every callback reads and
 * writes the same fields, so a request started later overwrites the context of one still in
 * flight.
 */
public class GoogleManager2 {
    /**
     * Created lazily by getInstance. Nothing in this class resets it, and googlePayDestroy leaves
     * it in place.
     */
    private static GoogleManager2 mInstance = null;
    private final String TAG = this.getClass().getName();
    /**
     * Set only by initGoogleLogin. It serves as the context for the billing client, toasts,
     * localized strings and runOnUiThread, so payment calls made before initGoogleLogin have no
     * activity to use.
     */
    private Activity mActivity;
    /**
     * Decides whether a sign-in outcome goes to guest binding or to a normal login. It is written
     * by checkGoogleAccessToken and googleLogin and read later in asynchronous callbacks, so the
     * most recent caller's value applies.
     */
    private boolean mIsBindAccount;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Used only on the binding path in updateUI. It is stored by googleLogin, so
     * checkGoogleAccessToken reuses whatever an earlier googleLogin left here.
     */
    private ONetWorkCallBack mNetWorkCallBack;

    private BillingClient mBillingClient;
    /**
     * While true, every successful billing setup reruns queryPurchasesAsync. Only
     * queryProductListDetails and the public googlePay set it back to false.
     */
    private boolean mIsQueryCachePurchase; //查询未结算消耗商品
    /**
     * Set by the public googlePay so that a billing setup finishing later resumes the product
     * query for that payment.
     */
    private boolean mIsQueryProductID; //查询商品ID
    /**
     * Set by queryProductListDetails and cleared once the result or failure has been passed to
     * OSDK, so the list callbacks fire at most once per request.
     */
    private boolean mIsQueryProductDetailsList; //查询商品详情List
    /**
     * When product details arrive while this is true, the callback clears it and posts to
     * mGooglePayHandler, which launches the billing flow.
     */
    private boolean mIsPayHandler; //支付延迟处理
    /**
     * Changes only when a caller passes exactly INAPP or SUBS; any other value keeps the previous
     * type. handlePurchase reads it to choose the subscription path or the consume path.
     */
    private String mProduct_Type = BillingClient.ProductType.INAPP; //默认内购类型
    /**
     * Replaced as a whole by each non-empty product details response. The private googlePay builds
     * billing parameters from every entry in it.
     */
    private List<ProductDetails> mProductDetails = new ArrayList<>(); //存储商品详情
    /**
     * The product query list, rebuilt from scratch by queryProductListDetails and by the public
     * googlePay before each query.
     */
    private List<QueryProductDetailsParams.Product> mProductIdList = new ArrayList<>();
    /**
     * Cleared and refilled on the worker thread each time the billing flow is launched.
     */
    private List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
    private String mOut_orderNo;

    /**
     * Double-checked locking: the synchronized block runs only while the instance is still null,
     * and the second check stops two threads from each creating one.
     */
    public static GoogleManager2 getInstance() {
        if (mInstance == null) {
            synchronized (GoogleManager2.class) {
                if (mInstance == null) {
                    mInstance = new GoogleManager2();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化谷歌登录
     *
     * @param mActivity
     */
    public void initGoogleLogin(Activity mActivity) {
        // Stored before the try block, so the activity is kept even when building the sign-in
        // client fails.
        this.mActivity = mActivity;
        try {
            // Configure Google Sign In
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(HCUtils.getGoogle_web_client_id())
                    .build();
            // The ID token is requested for the same web client ID that updateUI later sends as
            // google_client_id. If this throws, the exception is only logged and
            // mGoogleSignInClient stays null; googleLogin then fails inside its own try and shows
            // the error toast.
            mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG,"init google login exception: "+e.getMessage());
        }
    }

    /**
     * 初始化Google 支付
     */
    public void initGooglePay() {
        SOLogUtil.d(TAG, "initGooglePay()");
        try {
            // The client is built once and reused. Its listener sends every purchase result to
            // mPurchasesUpdatedListener, and pending purchases are enabled for it.
            if (mBillingClient == null) {
                mBillingClient = BillingClient.newBuilder(mActivity).enablePendingPurchases().setListener(mPurchasesUpdatedListener).build();
            }
            // When the client is already connected, any pending product query runs at once. The
            // callers set these two flags so that at most one of them is true.
            if (mBillingClient.isReady()) {
                if (mIsQueryProductID) queryProductDetails();
                if (mIsQueryProductDetailsList) queryProductDetails();
            } else {
                // Resets the retry counter so that mBillingClientStateListener allows up to three
                // reconnects for this new connection attempt.
                mConnectCount = 0;
                mBillingClient.startConnection(mBillingClientStateListener);
            }
        }catch (Exception e){
            e.printStackTrace();
            SOLogUtil.e(TAG, "Google Pay init exception" + e.getMessage());
        }
    }

    /**
     * 检查谷歌AccessToken
     * @param mIsBindAccount
     * @return
     */
    public boolean checkGoogleAccessToken(boolean mIsBindAccount) {
        // Stored first, so that updateUI, which is called synchronously below, routes a cached
        // account to binding or to login. A true result means the login has moved forward without
        // any UI; false means the caller still has to start googleLogin.
        this.mIsBindAccount = mIsBindAccount;
        try {
            //检查登录状态
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mActivity);
            SOLogUtil.d(TAG,"google already login "+(account != null));
            if (account != null) {
                updateUI(account,"");
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
            SOLogUtil.e(TAG,"checkGoogleAccessToken() Exception: "+e.getMessage());
        }
        return false;
    }

    /**
     * 发起请求Google 登录
     *
     * @param mIsBindAccount
     * @param mNetWorkCallBack
     */
    public void googleLogin(boolean mIsBindAccount, ONetWorkCallBack mNetWorkCallBack) {
        this.mIsBindAccount = mIsBindAccount;
        this.mNetWorkCallBack = mNetWorkCallBack;
        try {
            // The result comes back through the host activity's onActivityResult with RC_SIGN_IN,
            // so the host must forward it to this class's onActivityResult.
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            mActivity.startActivityForResult(signInIntent,RC_SIGN_IN);
        } catch (Exception e) {
            // Reached when, for example, mGoogleSignInClient is null because initGoogleLogin
            // failed or was never called. Binding gets only a generic toast, while login also
            // shows the exception message.
            SOLogUtil.e(TAG,"google login error: "+e.toString());
            if (mIsBindAccount) {
                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity,"o_google_bind_onError"));
            } else {
                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity,"o_google_login_exception")+": "+e.getMessage());
            }
        }
    }

    /**
     * 谷歌登出
     * @throws Exception
     */
    public void googleLogOut() throws Exception {
        // Does nothing when no account is cached. Otherwise it signs out and, once that completes,
        // revokes access, so the next googleLogin has to pick an account and grant access again.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mActivity);
        if (account != null) {
            SOLogUtil.d(TAG,"googleSignOut");
            Task<Void> signOut = mGoogleSignInClient.signOut();
            signOut.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    revokeAccess();
                }
            });
        }
    }

    /**
     * Chained after signOut by googleLogOut. Its completion handler is empty.
     */
    private void revokeAccess() {
        mGoogleSignInClient.revokeAccess().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                //这里最好重新更新UI
            }
        });
    }

    /**
     * 处理谷歌登录回调
     *
     * @param completedTask
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        SOLogUtil.d(TAG,"handleSignInResult()");
        try {
            // getResult throws ApiException when sign-in failed. The catch below then passes the
            // status code and message to updateUI, joined by a comma, and updateUI appends them to
            // the login error text.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            updateUI(account,"");
        } catch (ApiException e) {
            SOLogUtil.e(TAG,"signInResult:failed code=" + e.getStatusCode());
            updateUI(null,""+e.getStatusCode()+","+e.getMessage());
        }
    }

    /**
     * A non-null account starts a bind or login request with the account's data. A null account
     * reports failure in the way that fits mIsBindAccount; ret_message is used only in the login
     * failure text.
     */
    private void updateUI(GoogleSignInAccount account,String ret_message) {
        SOLogUtil.d(TAG,"updateUI(): "+JSON.toJSONString(account));
        if (account != null) {
            // Hides the progress indicator before the network request is started.
            HCUtils.showProgress(mActivity, false, 0L);
            // Cleared first so that no field from an earlier third-party login stays behind, such
            // as third_email when the new account has no email.
            CMSDK.getInstance().mLoginMap.clear();
            CMSDK.getInstance().mLoginMap.put("third_openid", account.getId());
            CMSDK.getInstance().mLoginMap.put("third_type", "google");
            CMSDK.getInstance().mLoginMap.put("third_ext", JSON.toJSONString(account));
            CMSDK.getInstance().mLoginMap.put("third_name", account.getDisplayName());
            CMSDK.getInstance().mLoginMap.put("google_client_id", HCUtils.getGoogle_web_client_id());
            if (!TextUtils.isEmpty(account.getEmail())) {
                CMSDK.getInstance().mLoginMap.put("third_email", account.getEmail());
            }

            // Binding sends the map through NetWorkUtils together with the stored callback. A
            // normal login hands it to OSDK tagged with TYPE_OSDK.
            if (mIsBindAccount) {
                NetWorkUtils.getInstance().doGuestBindThirdAccount(mActivity, CMSDK.getInstance().mLoginMap, mNetWorkCallBack);
            } else {
                OSDK.getInstance().sendLoginUID(mActivity, CMSDK.getInstance().mLoginMap, HCConfigInfo.TYPE_OSDK);
            }
        } else {
            if (mIsBindAccount) {
                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_bind_onError"));
            } else {
                // Login failures go to OSDK.loginFailure, while bind failures get only a toast.
                OSDK.getInstance().loginFailure(SOCommonUtil.getRes4LocaleStr(mActivity,"o_google_login_error")+": "+ret_message);
            }
        }
    }

    /**
     * 查询商品详情
     *
     * @param productIds
     */
    public void queryProductListDetails(List<String> productIds, String product_Type) {
        // Sets the flags so that only the list-query branches in queryProductDetails react to the
        // result, then rebuilds the product list. If billing is not ready, checkGooglePayInit
        // starts the connection and onBillingSetupFinished resumes the query, because
        // mIsQueryProductDetailsList is true.
        SOLogUtil.d(TAG, "queryProductListDetails()");
        mIsQueryProductDetailsList = true;
        mIsQueryProductID = false;
        mIsQueryCachePurchase = false;
        mIsPayHandler = false;
        mProductIdList.clear();
        // A null, empty or unknown type leaves mProduct_Type as it was. Every ID in the list is
        // then built with that single type.
        if (!TextUtils.isEmpty(product_Type)){
            if (product_Type.equals(BillingClient.ProductType.INAPP)) mProduct_Type = BillingClient.ProductType.INAPP;
            if (product_Type.equals(BillingClient.ProductType.SUBS)) mProduct_Type = BillingClient.ProductType.SUBS;
        }

        for (String productId : productIds) {
            mProductIdList.add(QueryProductDetailsParams.Product.newBuilder() // 商品ID
                    .setProductId(productId)
                    .setProductType(mProduct_Type)
                    .build());
        }

        // Returns early when billing is not ready; the setup listener resumes the query later.
        if (!checkGooglePayInit()) return;
        queryProductDetails();
    }

    /**
     * Set to true only by the public googlePay and cleared after the first empty-details message.
     * So an empty product response gives at most one toast and payFailure per payment request.
     */
    private boolean isShowGPErrorCodeMsg;
    /**
     * 查询商品详情
     */
    private void queryProductDetails() {
        SOLogUtil.d(TAG, "queryProductDetails()");
        try {
            if (!checkGooglePayInit()) return;
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(mProductIdList)
                            .build();

            mBillingClient.queryProductDetailsAsync(
                    queryProductDetailsParams,
                    new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(BillingResult billingResult,
                                                             List<ProductDetails> productDetailsList) {
                            // Success needs both an OK response code and a non-null list. Any
                            // other result falls into the failure branch.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
                                //成功返回, querySkuDetailsResponse() 发送数据
                                SOLogUtil.d(TAG, "Find product details: " + JSON.toJSONString(productDetailsList));
                                // An empty list returns without touching mProductDetails or any
                                // flag. For a list query this means no querySkuDetails callback at
                                // all, and for a payment the message below is shown only once.
                                if (productDetailsList.size() <= 0) {
                                    if (isShowGPErrorCodeMsg){
                                        isShowGPErrorCodeMsg = false;
                                        // runOnUiThread posts the toast and payFailure to the
                                        // activity's UI thread.
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                SOToastUtil.showShort(" Find product details size: " + productDetailsList.size());
                                                OSDK.getInstance().payFailure(" Find product details size: " + productDetailsList.size());
                                            }
                                        });
                                    }
                                    return;
                                }

                                // Replaced rather than appended, so the billing launch uses only
                                // the products from this response.
                                mProductDetails.clear();
                                mProductDetails.addAll(productDetailsList);

                                // The flag is cleared before the message is posted, so a later
                                // response does not launch a second billing flow. The Handler was
                                // created without a Looper, so handleMessage runs on the looper of
                                // the thread that created this instance and then calls the private
                                // googlePay.
                                if (mIsPayHandler) {
                                    mIsPayHandler = false;
                                    mGooglePayHandler.sendEmptyMessage(0);
                                }
                                // Reports the list only once per queryProductListDetails call.
                                // Details fetched for a payment do not reach
                                // querySkuDetailsResponse.
                                if (mIsQueryProductDetailsList) {
                                    mIsQueryProductDetailsList = false;
                                    OSDK.getInstance().querySkuDetailsResponse(productDetailsList);
                                }
                            } else {
                                // A list query gets querySkuDetailsFailed with the response code
                                // in parentheses. Any other caller gets a toast and payFailure on
                                // the UI thread.
                                SOLogUtil.e(TAG, "Google pay query failed: " + billingResult.getDebugMessage());
                                if (mIsQueryProductDetailsList) {
                                    mIsQueryProductDetailsList = false;
                                    OSDK.getInstance().querySkuDetailsFailed(SOCommonUtil.getRes4LocaleStr(mActivity,"o_google_query_product_exception")+"("+billingResult.getResponseCode()+")");
                                } else {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity,"o_google_query_product_exception")+"("+billingResult.getResponseCode()+")");
                                            OSDK.getInstance().payFailure(SOCommonUtil.getRes4LocaleStr(mActivity,"o_google_query_product_exception")+"("+billingResult.getResponseCode()+")");
                                        }
                                    });
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "Google pay query failed: " + e.getMessage());
            // Exceptions are split the same way as response failures, but the payment path shows
            // the exception message in the toast and passes only the localized text to payFailure.
            if (mIsQueryProductDetailsList) {
                mIsQueryProductDetailsList = false;
                OSDK.getInstance().querySkuDetailsFailed(
                        SOCommonUtil.getRes4LocaleStr(mActivity,"o_google_query_product_exception")+"("+e.getMessage()+")");
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SOToastUtil.showShort("Google pay query failed: " + e.getMessage());
                        OSDK.getInstance().payFailure(SOCommonUtil.getRes4LocaleStr(mActivity,"o_google_query_product_exception"));
                    }
                });
            }
        }
    }

    /**
     * 查询未消耗
     */
    public void queryPurchasesAsync() {
        // Recovers INAPP purchases that are still outstanding, for example after a crash between
        // purchase and consume, or after ITEM_ALREADY_OWNED. Setting mIsQueryCachePurchase lets
        // onBillingSetupFinished rerun this once the connection is ready.
        try {
            //查询商品成功回调处理，先关闭
            mIsQueryProductID = false;
            mIsQueryProductDetailsList = false;
            mIsQueryCachePurchase = true;
            if (!checkGooglePayInit()) return;
            QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();
            mBillingClient.queryPurchasesAsync(queryPurchasesParams,
                    new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            // The response code is not checked; the list alone decides the work,
                            // and an empty list ends it.
                            SOLogUtil.d(TAG, "queryPurchasesAsync: " + list.size());
                            if (list.size() <= 0) return;
                            // Local order records, each a key mapped to a JSON string of the
                            // fields that setSendPayParam produces.
                            HashMap<String, String> googleOrderInfoList = OSDKUtils.getInstance().getGoogleOrderInfoList(mActivity);
                            for (Purchase purchase : list) {
                                SOLogUtil.d(TAG, "queryPurchasesAsync: " + purchase.toString());
                                //补单上报用户信息
                                try {
                                    // Each purchase is reported to the server with the message
                                    // "query order" before recovery. Exceptions are swallowed so
                                    // that a reporting failure cannot stop the consume.
                                    reportGooglePurchase(setReportGoogleParam(purchase), "query order");
                                } catch (Exception e) {
                                }

                                // Stays false unless a stored record matches this purchase and the
                                // purchase is still unacknowledged; false makes the code below
                                // create a new record.
                                boolean isConsume = false;
                                for (String key : googleOrderInfoList.keySet()) {
                                    try {
                                        HashMap<String, String> map = JSON.parseObject(googleOrderInfoList.get(key), new TypeReference<HashMap<String, String>>() {
                                        });
                                        // Both the purchase token and the order ID must match. A
                                        // record missing either key makes get return null, and
                                        // equals then throws; the catch below logs this and skips
                                        // the record.
                                        if (map.get("purchaseToken").equals(purchase.getPurchaseToken()) && map.get("orderId").equals(purchase.getOrderId())) {
                                            if (!purchase.isAcknowledged()) { //未消费或者未确认
                                                isConsume = true;
                                                // Reports success with the stored key and false,
                                                // then consumes. When the consume succeeds,
                                                // mConsumeResponseListener reports again with true
                                                // and removes the record.
                                                OSDK.getInstance().sendPaySuccess(mActivity, setSendPayParam(purchase), key, false);
                                                consumePay(purchase.getPurchaseToken());
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        SOLogUtil.e(TAG, "queryPurchasesAsync() 序列化订单异常: " + e.getMessage());
                                    }
                                }

                                // No matching unacknowledged record was found, so the purchase is
                                // handled like a fresh one. A record is stored under the Google
                                // order ID, success is reported with that ID, and the purchase is
                                // consumed so the consume listener can find it by token.
                                if (!isConsume) {
                                    //上次没消费成功的话，把消费的流程重跑一遍
                                    //生成订单
                                    OSDKUtils.getInstance().addGoogleOrderInfo(mActivity, purchase.getOrderId(), setSendPayParam(purchase));
                                    OSDK.getInstance().sendPaySuccess(mActivity, setSendPayParam(purchase), purchase.getOrderId(), false);
                                    consumePay(purchase.getPurchaseToken());
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "queryPurchasesAsync exception: " + e.getMessage());
        }
    }

    /**
     * 发起请求支付
     *
     * @param productId
     * @param out_orderNo 系统生成订单号
     */
    public void googlePay(String productId, String product_Type, String out_orderNo) {
        // Entry point for a purchase: it sets up a single-product query and the flags, so that the
        // details response launches the billing flow through mGooglePayHandler.
        SOLogUtil.d(TAG, "googlePay()");
        mProductIdList.clear();
        if (!TextUtils.isEmpty(product_Type)){
            if (product_Type.equals(BillingClient.ProductType.INAPP)) mProduct_Type = BillingClient.ProductType.INAPP;
            if (product_Type.equals(BillingClient.ProductType.SUBS)) mProduct_Type = BillingClient.ProductType.SUBS;
        }
        mProductIdList.add(QueryProductDetailsParams.Product.newBuilder() // 商品ID
                .setProductId(productId)
                .setProductType(mProduct_Type)
                .build());

        // Must be stored before the query, because the billing launch, the stored order record and
        // the server report all read it later.
        this.mOut_orderNo = out_orderNo;
        mIsQueryProductID = true;
        mIsQueryProductDetailsList = false;
        mIsQueryCachePurchase = false;
        // Together these flags make onBillingSetupFinished resume the query and make the details
        // callback post the launch message, instead of the list or recovery branches running.
        mIsPayHandler = true;

        // Allows one empty-details toast and payFailure for this request.
        isShowGPErrorCodeMsg = true;
        // If billing is not ready, this returns after starting the connection, and the flags set
        // above carry the payment through onBillingSetupFinished.
        queryProductDetails();
    }


    /**
     * 检查GoogleBilling是否初始化
     *
     * @return
     */
    private boolean checkGooglePayInit() {
        // Returns true only when a client exists and is connected. Otherwise it starts the
        // connection and returns false, and callers rely on onBillingSetupFinished and the flags
        // to resume the work.
        if (mBillingClient == null) {
            initGooglePay();
            return false;
        } else {
            if (!mBillingClient.isReady()) {
                mConnectCount = 0;
                mBillingClient.startConnection(mBillingClientStateListener);
                return false;
            } else {
                //已经初始化
                return true;
            }
        }
    }

    /**
     * 发起Google支付
     */
    private void googlePay() {
        // Checked again here because the connection can drop between the details response and the
        // handler message. If it is not ready, the flow is not launched and this request is not
        // resumed, since mIsPayHandler was already cleared.
        if (!checkGooglePayInit()) return;

        // Runs on a pooled worker thread. mProductDetails and productDetailsParamsList are read
        // and written off the thread that handled the details response.
        ThreadManager.getInstance().getCachePoolThread().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    productDetailsParamsList.clear();
                    for (ProductDetails productDetails : mProductDetails) {
                        // Prices are in micros, so 990000 with currency USD stands for 0.99
                        // dollars. This pair is reported per product through reportLocaleTrade
                        // before the billing flow opens.
                        long pricePrecent = 0;
                        String currencyCode = "";
                        // Subscriptions use the first offer's token. The price comes from the last
                        // pricing phase with a positive amount, so a free phase at 0 followed by
                        // one at 4990000 reports 4990000.
                        if (productDetails.getProductType().equals(BillingClient.ProductType.SUBS)) {
                            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                                    .build());
                            List<ProductDetails.PricingPhase> productDetailsList = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
                            for (ProductDetails.PricingPhase list : productDetailsList) {
                                if (list.getPriceAmountMicros() > 0) {
                                    pricePrecent = list.getPriceAmountMicros();
                                    currencyCode = list.getPriceCurrencyCode();
                                }
                            }
                        } else {
                            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .build());
                            // One-time products have no offer token, so only the product details
                            // are set and the price comes from the one-time offer.
                            ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetails.getOneTimePurchaseOfferDetails();
                            pricePrecent = oneTimePurchaseOfferDetails.getPriceAmountMicros();
                            currencyCode = oneTimePurchaseOfferDetails.getPriceCurrencyCode();
                        }

                        // Sent once per product in mProductDetails, before launchBillingFlow. The
                        // report is tied to the current mOut_orderNo.
                        NetWorkUtils.getInstance().reportLocaleTrade(mActivity, mOut_orderNo, pricePrecent, currencyCode);
                    }

                    BillingFlowParams billingFlowParams =
                            BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productDetailsParamsList)
                                    .setObfuscatedAccountId(HCUtils.getUserModel().getOpenid())
                                    .setObfuscatedProfileId(mOut_orderNo)
                                    .setIsOfferPersonalized(true)
                                    .build();

                    // The purchase result is delivered to mPurchasesUpdatedListener, not returned
                    // here.
                    mBillingClient.launchBillingFlow(mActivity, billingFlowParams);

                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e(TAG, "Google initiated payment exception: " + e.getMessage());
                    // Failures are posted to the UI thread, because this code runs on a worker
                    // thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            OSDK.getInstance().payFailure("Google initiated payment exception: " + e.getMessage());
                        }
                    });
                }
            }
        });
    }


    /**
     * 处理谷歌支付
     *
     * @param purchase
     */
    private void handlePurchase(Purchase purchase) {
        // Only PURCHASED purchases are processed. Subscriptions are reported to the app and
        // analytics; one-time purchases are recorded, reported and consumed.
        SOLogUtil.d(TAG, "handlePurchase(): " + purchase);
        try {
            // A PENDING purchase gets no action in this method.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // 判断商品类型
                if (mProduct_Type.equals(BillingClient.ProductType.SUBS)) {
                    HCUtils.getHCCallback().paySuccess();
                    //上报AF
                    try {
                        PayReportModel payReportModel = new PayReportModel();
                        payReportModel.setProduct_id(purchase.getProducts().get(0));
                        // The amount comes from matchProductIDPrice for the first product ID; the
                        // report and the amount sit inside their own try, so a reporting failure
                        // does not reach the outer payFailure.
                        payReportModel.setAppfly_report_amount(OSDKUtils.getInstance().matchProductIDPrice(purchase.getProducts().get(0))); //真实支付金额
                        payReportModel.setOutTradeNO(mOut_orderNo);
                        AppsFlyerUtils.getInstance().reportAFPurchase(mActivity, payReportModel);
                        AnalyticsUtils.getInstance().reportGAPurchase(mActivity, payReportModel);
                    } catch (Exception e) {
                        SOLogUtil.d("HCSDK >>>>", "subs report Exception: " + e.getMessage());
                    }
                } else {
                    //生成订单
                    OSDKUtils.getInstance().addGoogleOrderInfo(mActivity, mOut_orderNo, setSendPayParam(purchase));
                    OSDK.getInstance().sendPaySuccess(mActivity, setSendPayParam(purchase), mOut_orderNo, false);
                    consumePay(purchase.getPurchaseToken());
                }
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            }
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "Google confirms abnormal payment: " + e.getMessage());
            // Any exception, including one from the subscription success callback, is reported as
            // a failed payment confirmation.
            OSDK.getInstance().payFailure(SOCommonUtil.getRes4LocaleStr(mActivity,"o_google_confirms_abnormal_payment"));
        }
    }


    /**
     * 消耗
     *
     * @param purchaseToken
     */
    private void consumePay(String purchaseToken) {
        // Consuming lets the same INAPP product be bought again. The result is handled by
        // mConsumeResponseListener, which completes the stored order.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        mBillingClient.consumeAsync(consumeParams, mConsumeResponseListener);
    }

    /**
     * 确认
     * @param purchaseToken
     * @param orderId
     */
    private void acknowledgePay(String purchaseToken,String orderId) {
        // Acknowledges a purchase without consuming it. The listener only logs success.
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, mAcknowledgePurchaseResponseListener);
    }


    /**
     * 设置参数
     *
     * @param purchase
     * @return
     */
    private HashMap<String, String> setSendPayParam(Purchase purchase) {
        // Builds the stored order record and the success payload; queryPurchasesAsync and the
        // consume listener match records by the purchaseToken and orderId keys. If a getter
        // throws, the map keeps the entries added before it. sku holds the list's toString, such
        // as "[coins_100]".
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("originalJson", purchase.getOriginalJson());
            map.put("signature", purchase.getSignature());
            map.put("sku", purchase.getSkus().toString());
            map.put("orderId", purchase.getOrderId());
            map.put("packageName", purchase.getPackageName());
            map.put("purchaseToken", purchase.getPurchaseToken());
            map.put("purchaseState", "" + purchase.getPurchaseState());
            map.put("purchaseTime", "" + purchase.getPurchaseTime());
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "setSendPayParam() Exception: " + e.getMessage());
        }
        return map;
    }

    /**
     * Builds the server report. The time is formatted as a date string, and product_id is read
     * from the purchase's original JSON. Any failure leaves only the entries added before it, and
     * the map is still returned.
     */
    private HashMap<String, String> setReportGoogleParam(Purchase purchase) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            map.put("purchase_time", DateUtils.stampToDate(purchase.getPurchaseTime(), "yyyy-MM-dd HH:mm:ss"));
            map.put("token", purchase.getPurchaseToken());
            map.put("out_trade_no", mOut_orderNo);
            map.put("trade_no", purchase.getOrderId());
            JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
            map.put("product_id", jsonObject.getString("productId")); //商品id
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.d("HCSDK >>>>", "setReportGoogleParam() Exception: " + e.getMessage());
        }
        return map;
    }


    /**
     * 活动回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the sign-in request code is handled, so the host can forward every activity result
        // here.
        if (requestCode == RC_SIGN_IN) {
            try {
                // The Task returned from this call is always completed, no need to attach
                // a listener.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
            } catch (Exception e) {
                if (mIsBindAccount) {
                    SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity,"o_google_bind_onError"));
                } else {
                    SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity,"o_google_login_error")+": "+e.getMessage());
                }
            }
        }
    }


    /**
     * 上报用户信息
     *
     * @param reportParam
     * @param message
     */
    private void reportGooglePurchase(HashMap<String, String> reportParam, String message) {
        // Adds the message, the common parameters, the app ID and the access token into the
        // caller's map, which changes it, then sends a GET request. The outcome is only logged and
        // nothing waits for it.
        SOLogUtil.d(TAG, "reportGooglePurchase()");
        try {
            if (!TextUtils.isEmpty(message)) {
                reportParam.put("message", message);
            }
            reportParam.putAll(HCUtils.getCommonParams(mActivity));
            reportParam.put("app_id", HCUtils.getAppID());
            reportParam.put("accesstoken", HCUtils.getAccesstoken());
            SORequestParams params = new SORequestParams("https://api.example/v1/third/googleTradeConfirm", reportParam);
            SOHttpConnection.get(mActivity, params, new SOCallBack.SOCommonCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    SOLogUtil.d(TAG, "ReportGooglePurchase() onSuccess(): " + result);
                }

                @Override
                public void onHttpError(Throwable throwable, boolean isOnCallback) {
                    SOLogUtil.d(TAG, "ReportGooglePurchase() onHttpError(): " + throwable.getMessage());
                }

                @Override
                public void onCodeError(SOCallBack.CodeErrorException e) {
                    SOLogUtil.d(TAG, "ReportGooglePurchase() onCodeError(): " + e.getMessage());
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "ReportGooglePurchase() Exception: " + e.getMessage());
        }
    }

    /**
     * Google支付销毁
     */
    public void googlePayDestroy() {
        // Ends the connection only if it is ready, then drops the clients, handler and state
        // listener. Pending handler messages are removed first, so a queued billing launch cannot
        // run after this. The sign-in client is gone as well, so initGoogleLogin must run again
        // before the next googleLogin.
        SOLogUtil.d(TAG, "googlePayDestroy()");
        if (mBillingClient != null && mBillingClient.isReady()) {
            SOLogUtil.d(TAG, "BillingClient can only be used once -- closing connection");
            mBillingClient.endConnection();
        }
        mBillingClient = null;
        mGoogleSignInClient = null;
        mGooglePayHandler.removeCallbacksAndMessages(null);
        mGooglePayHandler = null;
        mBillingClientStateListener = null;
    }

    //登录请求码
    private final static int RC_SIGN_IN = 1000;
    /**
     * Counts reconnect attempts after a disconnect. It is reset to 0 each time a new connection is
     * started.
     */
    private int mConnectCount;
    /**
     * Its only message launches the billing flow. It is posted once product details for a payment
     * have arrived.
     */
    private Handler mGooglePayHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            googlePay();
        }
    };


    /**
     * 创建客户端以与Play商店建立连接。
     */
    private BillingClientStateListener mBillingClientStateListener = new BillingClientStateListener() {
        // On OK, resumes whichever work the flags describe: a payment's product query, a list
        // query, or purchase recovery.
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            SOLogUtil.d(TAG,"onBillingSetupFinished: "+billingResult.getResponseCode());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // The BillingClient is ready. You can query purchases here.
                SOLogUtil.d(TAG,"The BillingClient is ready");
                if (mIsQueryProductID) queryProductDetails();
                if (mIsQueryProductDetailsList) queryProductDetails();
                if (mIsQueryCachePurchase) queryPurchasesAsync();
            }else {
                // A failed setup only clears the one-time message flag. No failure callback is
                // sent to OSDK from here.
                if (isShowGPErrorCodeMsg){
                    isShowGPErrorCodeMsg = false;
                }
            }
        }
        @Override
        public void onBillingServiceDisconnected() {
            // 断开后最多重连3次
            SOLogUtil.d(TAG,"onBillingServiceDisconnected");
            // Allows three reconnects per connection start: the count goes 0, 1, 2, 3, and the
            // fourth disconnect in a row returns without retrying.
            if (mConnectCount >= 3) return;
            mConnectCount++;
            mBillingClient.startConnection(this);
        }
    };

    /**
     * 创建PurchasesUpdatedListener实例
     * Google支付回调
     */
    private PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // Every purchase is reported to the server first. The response code then decides
            // between handling the purchases, cancelling, recovering an owned item, or failing.
            SOLogUtil.d(TAG, "onPurchasesUpdated(): " + billingResult.getResponseCode());
            //上报用户信息
            try {
                // The purchase list can be null on error codes; the loop would then throw, and the
                // empty catch skips reporting so the result handling below still runs.
                for (Purchase purchase : purchases) {
                    reportGooglePurchase(setReportGoogleParam(purchase), billingResult.getResponseCode() + " ; " + billingResult.getDebugMessage());
                }
            } catch (Exception e) {
            }

            // OK with a null list does not fall into the branches below, because the first else-if
            // checks only USER_CANCELED. It ends in the generic failure branch.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                OSDK.getInstance().payCancel();
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // The product is still owned from an earlier unconsumed purchase. Recovery reports
                // that purchase and consumes it instead of reporting an error.
                queryPurchasesAsync();
            } else {
                OSDK.getInstance().payFailure(SOCommonUtil.getRes4LocaleStr(mActivity,"o_google_pay_error")+
                        " code:"+billingResult.getResponseCode()+" msg: "+billingResult.getDebugMessage());
            }
        }
    };

    /**
     * On OK, every stored record whose purchaseToken matches is completed: success is sent with
     * true, then the record is removed. On failure the record stays, so queryPurchasesAsync can
     * retry it.
     */
    private ConsumeResponseListener mConsumeResponseListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                HashMap<String, String> googleOrderInfoList = OSDKUtils.getInstance().getGoogleOrderInfoList(mActivity);
                for (String key : googleOrderInfoList.keySet()) {
                    try {
                        HashMap<String, String> map = JSON.parseObject(googleOrderInfoList.get(key), new TypeReference<HashMap<String, String>>() {
                        });
                        // A record without a purchaseToken makes get return null, and equals then
                        // throws. The catch logs it, and the other records are still checked.
                        if (map.get("purchaseToken").equals(purchaseToken)) {
                            SOLogUtil.e(TAG, "google Consume confirm success");
                            OSDK.getInstance().sendPaySuccess(mActivity, map, key,true);
                            OSDKUtils.getInstance().removeGoogleOrderInfo(mActivity, key);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SOLogUtil.e(TAG, "onConsumeResponse() 序列化订单异常" + e.getMessage());
                    }
                }
            } else {
                SOLogUtil.e(TAG, "google Consume confirm failed");
            }
        }
    };


    /**
     * 确认
     */
    private AcknowledgePurchaseResponseListener mAcknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        // Only a successful acknowledgement is logged. A failure gives no callback or log.
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                SOLogUtil.d(TAG, "google Acknowledge confirm success");
            }
        }
    };


}
