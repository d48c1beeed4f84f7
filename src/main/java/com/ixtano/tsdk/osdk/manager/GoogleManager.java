/*
 * Runs Google sign-in and Google Play Billing for the SDK through one shared singleton. Sign-in
 * starts an activity for result, and onActivityResult passes the returned account to updateUI.
 * updateUI fills CMSDK's login map and then either binds it to a guest account or sends it for
 * login. Payment is a chain of asynchronous steps linked by boolean flags: a public call records
 * what it wants, checkGooglePayInit connects the BillingClient if needed, the setup listener
 * replays the pending request, and queryProductDetails stores the products and posts to a handler
 * that launches the billing flow. Finished purchases are saved locally, reported to OSDK and the
 * server, and consumed; the consume listener then deletes the saved entry. initGoogleLogin must
 * run first, because it stores the activity that every later step uses.
 */
package com.ixtano.tsdk.osdk.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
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
import com.ixtano.tsdk.common.utils.OCodeUtils;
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
 * The lint suppression covers the Activity in mActivity, which stays reachable through the static
 * singleton for as long as the singleton exists; only initGoogleLogin ever replaces it.
 */
@SuppressLint("StaticFieldLeak")
public class GoogleManager {

    /**
     * The log tag is the fully qualified class name, taken from the runtime class.
     */
    private final String TAG = getClass().getName();

    /**
     * Created lazily and shared by every caller, so all flags, lists and clients below are shared
     * as well.
     */
    private static GoogleManager mInstance = null;
    /**
     * Set only by googleLogin and passed to the guest-bind request in updateUI; it is still null
     * if checkGoogleAccessToken leads to a bind before googleLogin has ever been called.
     */
    private ONetWorkCallBack mNetWorkCallBack;

    /**
     * The first null check skips the lock once the instance exists. The second check, made inside
     * the lock, stops two threads that both passed the first check from each creating an instance.
     */
    public static GoogleManager getInstance() {
        if (mInstance == null) {
            synchronized (GoogleManager.class) {
                if (mInstance == null) {
                    mInstance = new GoogleManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The host activity used for sign-in, for building the billing client, for toasts and resource
     * strings, and as the key for the locally saved order list.
     */
    private Activity mActivity;

    //谷歌登录客户端
    private GoogleSignInClient mGoogleSignInClient;
    //绑定第三方账号
    private boolean mIsBindAccount;

    /**
     * Builds sign-in options that request the email address and an ID token for the web client id
     * from HCUtils. A failure is only logged, which leaves mGoogleSignInClient null; googleLogin
     * then fails inside its own try and shows a toast instead.
     */
    public void initGoogleLogin(Activity activity) {
        this.mActivity = activity;
        try {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(HCUtils.getGoogle_web_client_id())
                    .build();
            mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "init google login exception: " + e.getMessage());
        }
    }

    private boolean mIsQueryProductID;                          //是否通过商品ID查询商品，用于支付
    private boolean mIsQueryProductDetailsList;                 //是否通过商品ID查询商品,返回给外侧
    private boolean mIsQueryCachePurchase;                      //是否查询缓存中的的订单
    private String mProduct_Type = BillingClient.ProductType.INAPP;//商品类型 inapp，subs
    private BillingClient mBillingClient;
    private List<ProductDetails> mProductDetails = new ArrayList<>();      //查询到的商品信息
    private List<QueryProductDetailsParams.Product> mProductIdList = new ArrayList<>();//要查询的商品列表ID
    private List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
    /**
     * Reconnect counter for onBillingServiceDisconnected. It is reset to 0 before every
     * startConnection made here, so each new connection attempt gets up to three automatic
     * reconnects.
     */
    private int mConnectCount;
    /**
     * Armed only by googlePay. It makes an empty product result show a toast and call payFailure
     * once. Both the empty-result path and a failed billing setup clear it.
     */
    private boolean isShowGPErrorCodeMsg;
    private boolean mIsPayHandler;                                  //是否需要进行支付前操作
    /**
     * The caller's order number from the most recent googlePay call. It is used as the billing
     * profile id, as the local key for saved in-app orders in handlePurchase, and as out_trade_no
     * in server reports, so a second googlePay overwrites it for all of these.
     */
    private String mOut_orderNo;

    /**
     * Runs after a consume finishes. On OK it scans every locally saved order, sends each one
     * whose stored purchaseToken equals the consumed token s to OSDK with the last argument true,
     * and deletes it from the saved list. On any other code it only logs, so the saved entry stays
     * in place.
     */
    private ConsumeResponseListener mConsumeResponseListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                HashMap<String, String> orderList = OSDKUtils.getInstance().getGoogleOrderInfoList(mActivity);
                for (String orderID : orderList.keySet()) {
                    try {
                        // Each saved value is a JSON object string that is parsed back into a
                        // string map. If one entry fails to parse, the failure is logged and the
                        // loop goes on with the other entries.
                        HashMap<String, String> orderMap = JSON.parseObject(orderList.get(orderID),
                                new TypeReference<HashMap<String, String>>() {
                                });
                        // If an entry has no purchaseToken key, get returns null and this line
                        // throws; the catch below logs that entry and skips it.
                        if (orderMap.get("purchaseToken").equals(s)) {
                            SOLogUtil.e(TAG, "google Consume confirm success");
                            OSDK.getInstance().sendPaySuccess(mActivity, orderMap, orderID, true);
                            OSDKUtils.getInstance().removeGoogleOrderInfo(mActivity, orderID);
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
     * Answers acknowledgePay. Only the OK result is logged, and every other response code is
     * ignored.
     */
    private AcknowledgePurchaseResponseListener mAcknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                SOLogUtil.d(TAG, "google Acknowledge confirm success");
            }
        }
    };

    /**
     * Creates the BillingClient once, with pending purchases enabled and mPurchasesUpdatedListener
     * set for purchase results. If the client is already ready, it runs the pending product query
     * at once; otherwise it connects and the state listener replays the request. googlePay and
     * queryProductListDetails each clear the other's flag, so at most one of the two
     * queryProductDetails calls below runs.
     */
    public void initGooglePay() {
        SOLogUtil.d(TAG, "initGooglePay()");
        try {
            if (mBillingClient == null) {
                // Because pending purchases are enabled, they arrive with state PENDING, and
                // handlePurchase does nothing with them.
                mBillingClient = BillingClient.newBuilder(mActivity).enablePendingPurchases().setListener(mPurchasesUpdatedListener)
                        .build();
            }
            if (mBillingClient.isReady()) {
                if (mIsQueryProductID) {
                    queryProductDetails();
                }
                if (mIsQueryProductDetailsList) {
                    queryProductDetails();
                }
            } else {
                // The counter is reset so this fresh connection gets its full three reconnect
                // attempts.
                mConnectCount = 0;
                mBillingClient.startConnection(mBillingClientStateListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "Google Pay init exception" + e.getMessage());
        }
    }

    /**
     * Returns true when Google already holds a signed-in account. In that case it logs in or binds
     * with that account at once, with no sign-in screen. It returns false when there is no cached
     * account or when an exception occurs, and the caller then has to start googleLogin.
     */
    public boolean checkGoogleAccessToken(boolean isBind) {
        this.mIsBindAccount = isBind;
        try {
            GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(mActivity);
            SOLogUtil.d(TAG, "google already login " + (signInAccount != null));
            if (signInAccount != null) {
                // The code text is empty because it is only shown when the account is null.
                updateUI(signInAccount,"");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "checkGoogleAccessToken() Exception: " + e.getMessage());
        }
        return false;
    }


    /**
     * Saves the bind mode and the callback, then starts the Google sign-in screen. The result is
     * handled only when the host activity passes it on to onActivityResult below with the same
     * request code.
     */
    public void googleLogin(boolean isBind,ONetWorkCallBack mLoginHttpCallBack) {
        this.mIsBindAccount = isBind;
        this.mNetWorkCallBack = mLoginHttpCallBack;
        try {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            mActivity.startActivityForResult(signInIntent, OCodeUtils.GOOGLE_SIGN_IN);
        } catch (Exception e) {
            SOLogUtil.e(TAG, "google login error: " + e.toString());
            // In bind mode a failure shows the bind error text; in login mode it shows the login
            // exception text followed by the exception message.
            if (mIsBindAccount) {
                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_bind_onError"));
            } else {
                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_login_exception") + ": " + e.getMessage());
            }
        }
    }

    /**
     * Signs out only when Google holds a cached account. Access is revoked after the sign-out
     * completes, so the app's grant is removed as well as the local session. When no account is
     * cached, nothing is called.
     */
    public void googleLogOut() throws Exception {
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(mActivity);
        if (signInAccount != null) {
            SOLogUtil.d(TAG, "googleSignOut");
            mGoogleSignInClient.signOut().addOnCompleteListener(mActivity, task -> revokeAccess());
        }
    }

    /**
     * The completion listener is empty, so the outcome of the revoke is not checked.
     */
    private void revokeAccess() {
        mGoogleSignInClient.revokeAccess().addOnCompleteListener(mActivity, task -> {
        });
    }

    /**
     * getResult(ApiException.class) rethrows a sign-in failure as ApiException. The failure code
     * is then passed on as the status code, a comma and the message; for example, status n becomes
     * "n,<message>".
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        SOLogUtil.d(TAG, "handleSignInResult()");
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            updateUI(account,"");
        } catch (ApiException e) {
            SOLogUtil.e(TAG, "signInResult:failed code=" + e.getStatusCode());
            updateUI(null,e.getStatusCode() + "," + e.getMessage());
        }
    }

    /**
     * Clears the shared login map first, so fields from an earlier third-party login cannot carry
     * over. It then stores the Google id, name, web client id, the whole account serialized to
     * JSON as third_ext, and the email only when it is not empty. Bind mode sends the map to the
     * guest-bind request; otherwise it is sent for login. With a null account it shows the bind
     * error toast, or reports loginFailure with the code text.
     */
    private void updateUI(GoogleSignInAccount account,String code) {
        SOLogUtil.d(TAG, "updateUI(): " + (account != null));
        if (account != null) {
            //隐藏Loading页
            HCUtils.showProgress(mActivity, false, 0L);

            CMSDK.getInstance().mLoginMap.clear();
            CMSDK.getInstance().mLoginMap.put("third_openid", account.getId());
            CMSDK.getInstance().mLoginMap.put("third_type", "google");
            CMSDK.getInstance().mLoginMap.put("third_ext", JSON.toJSONString(account));
            CMSDK.getInstance().mLoginMap.put("third_name", account.getDisplayName());
            CMSDK.getInstance().mLoginMap.put("google_client_id", HCUtils.getGoogle_web_client_id());
            if (!TextUtils.isEmpty(account.getEmail())) {
                CMSDK.getInstance().mLoginMap.put("third_email", account.getEmail());
            }
            if (mIsBindAccount) {
                NetWorkUtils.getInstance().doGuestBindThirdAccount(mActivity, CMSDK.getInstance().mLoginMap, mNetWorkCallBack);
            } else {
                OSDK.getInstance().sendLoginUID(mActivity, CMSDK.getInstance().mLoginMap, HCConfigInfo.TYPE_OSDK);
            }
        } else {
            if (mIsBindAccount) {
                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_bind_onError"));
            } else {
                OSDK.getInstance().loginFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_login_error") + ": "+code);
            }
        }
    }

    /**
     * Queries product details so they can be returned to the caller through
     * OSDK.querySkuDetailsResponse, without starting a payment. The flags are set so the setup
     * listener, if it has to run, replays only this query.
     */
    public void queryProductListDetails(List<String> productIdList, String productType) {
        SOLogUtil.d(TAG, "queryProductListDetails()");
        mIsQueryProductDetailsList = true;
        mIsQueryProductID = false;
        mIsQueryCachePurchase = false;
        mIsPayHandler = false;
        mProductIdList.clear();
        // The product type changes only for exactly INAPP or SUBS. An empty or any other value
        // keeps the type from the previous call (INAPP at first). For example, a "subs" query
        // followed by googlePay with a null type still queries subscriptions.
        if (!TextUtils.isEmpty(productType)) {
            if (productType.equals(BillingClient.ProductType.INAPP) || productType.equals(BillingClient.ProductType.SUBS))
                mProduct_Type = productType;
        }

        // Every id in the list shares the single type chosen above.
        for (String mProductID : productIdList) {
            mProductIdList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(mProductID).setProductType(mProduct_Type).build());
        }

        // If the client is not ready, the check starts a connection, and the flags set above make
        // the setup listener run the query once it is connected.
        if (!checkGooglePayInit()) {
            return;
        }
        queryProductDetails();
    }

    /**
     * 查询商品信息
     */
    private void queryProductDetails() {
        SOLogUtil.d(TAG, "queryProductDetails()");
        try {
            // A false result here also starts initialisation or a reconnect, and the flags already
            // set decide what the setup listener replays.
            if (!checkGooglePayInit()) {
                return;
            }
            // The query uses mProductIdList exactly as the latest googlePay or
            // queryProductListDetails call left it.
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(mProductIdList).build();
            mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
                    if ((billingResult.getResponseCode() == BillingResponseCode.OK) && productDetailsList != null) {
                        SOLogUtil.d(TAG, "Find product details: " + JSON.toJSONString(productDetailsList));
                        // An empty list is reported only while isShowGPErrorCodeMsg is set, and
                        // then only once. Otherwise the call ends here without calling
                        // querySkuDetailsResponse, querySkuDetailsFailed or payFailure.
                        if (productDetailsList.size() <= 0) {
                            if (isShowGPErrorCodeMsg) {
                                isShowGPErrorCodeMsg = false;
                                // The toast and the payFailure report are posted to the UI thread.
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

                        // The cached details are replaced as a whole, so googlePay() builds its
                        // flow from exactly the products of the latest successful query.
                        mProductDetails.clear();
                        mProductDetails.addAll(productDetailsList);

                        // The flag is cleared before the handler message is posted, so a second
                        // response cannot launch the billing flow twice. The flow itself starts on
                        // the handler's thread.
                        if (mIsPayHandler) {
                            mIsPayHandler = false;
                            //异步支付
                            mGooglePayHandler.sendEmptyMessage(0);
                        }

                        // A list query gets the raw product list. This is independent of the pay
                        // path above, although the flags normally allow only one of them.
                        if (mIsQueryProductDetailsList) {
                            mIsQueryProductDetailsList = false;
                            OSDK.getInstance().querySkuDetailsResponse(productDetailsList);
                        }
                    } else {

                        SOLogUtil.e(TAG, "Google pay query failed: "+billingResult.getDebugMessage());
                        // For a list query, a failure goes to querySkuDetailsFailed with the
                        // response code in parentheses, for example "...(3)". The return skips the
                        // payment-failure toast.
                        if (mIsQueryProductDetailsList) {
                            mIsQueryProductDetailsList = false;
                            OSDK.getInstance().querySkuDetailsFailed(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_query_product_exception")+"("+billingResult.getResponseCode()+")");
                            return;
                        }

                        // Every other failed query, including a payment query, is reported as a
                        // payment failure on the UI thread.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_query_product_exception")+"("+billingResult.getResponseCode()+")");
                                OSDK.getInstance().payFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_query_product_exception")+"("+billingResult.getResponseCode()+")");
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "Google pay query failed: " + e.getMessage());

            // An exception is split the same way as a failed response code, except that the
            // exception message replaces the code.
            if (mIsQueryProductDetailsList) {
                mIsQueryProductDetailsList = false;
                OSDK.getInstance().querySkuDetailsFailed(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_query_product_exception")+"("+e.getMessage()+")");
                return;
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SOToastUtil.showShort("Google pay query failed: " + e.getMessage());
                    OSDK.getInstance().payFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_query_product_exception"));
                }
            });
        }
    }

    /**
     * 查询已完成购买的订单
     */
    public void queryPurchasesAsync() {
        try {
            // The cache flag makes the setup listener call this method again after a connection,
            // and the product flags are cleared so that reconnect does not repeat an old product
            // query. Nothing here clears mIsQueryCachePurchase, so every later successful setup
            // also reruns this method.
            mIsQueryProductID = false;
            mIsQueryProductDetailsList = false;
            mIsQueryCachePurchase = true;
            if (!checkGooglePayInit()) {
                return;
            }

            // Only in-app purchases are asked for; subscriptions are not recovered here.
            QueryPurchasesParams queryPurchases = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();

            mBillingClient.queryPurchasesAsync(queryPurchases, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                    SOLogUtil.d(TAG, "queryPurchasesAsync: " + list.size());
                    // With no owned purchases there is nothing to recover or report.
                    if (list.size() <= 0) {
                        return;
                    }
                    // The saved orders are loaded once and then matched against every returned
                    // purchase.
                    HashMap<String, String> orderList = OSDKUtils.getInstance().getGoogleOrderInfoList(mActivity);
                    for (Purchase mPurchase : list) {
                        SOLogUtil.d(TAG, "queryPurchasesAsync: " + mPurchase.toString());
                        try {
                            // Each owned purchase is reported to the server with the message
                            // "query order". Failures are swallowed so that a report error cannot
                            // stop the recovery below.
                            reportGooglePurchase(setReportGoogleParam(mPurchase), "query order");
                        } catch (Exception e) {
                        }
                        boolean isPayResult = false;
                        for (String orderID : orderList.keySet()) {
                            try {
                                HashMap<String, String> orderMap = JSON.parseObject(orderList.get(orderID),
                                        new TypeReference<HashMap<String, String>>() {
                                        });
                                // An entry matches only when its token and order id both equal the
                                // purchase's and the purchase is not yet acknowledged. A matched
                                // purchase is sent under the saved key and consumed, and the
                                // consume listener later deletes that entry.
                                if (orderMap.get("purchaseToken").equals(mPurchase.getPurchaseToken())
                                        && orderMap.get("orderId").equals(mPurchase.getOrderId())
                                        && !mPurchase.isAcknowledged()) {
                                    isPayResult = true;
                                    OSDK.getInstance().sendPaySuccess(mActivity, setSendPayParam(mPurchase), orderID, false);
                                    consumePay(mPurchase.getPurchaseToken());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                SOLogUtil.e(TAG, "queryPurchasesAsync() 序列化订单异常: " + e.getMessage());
                            }
                        }
                        // A purchase with no match is saved under its Google order id, sent with
                        // that id as the key, and consumed. An acknowledged purchase can never
                        // match, so it also takes this path even when a saved entry has the same
                        // token.
                        if (!isPayResult) {
                            OSDKUtils.getInstance().addGoogleOrderInfo(mActivity, mPurchase.getOrderId(), setSendPayParam(mPurchase));
                            OSDK.getInstance().sendPaySuccess(mActivity, setSendPayParam(mPurchase), mPurchase.getOrderId(), false);
                            consumePay(mPurchase.getPurchaseToken());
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
     * Every message, whatever its content, starts googlePay(). The no-argument Handler binds to
     * the Looper of the thread that builds the singleton, so getInstance must first be called on a
     * thread that has a Looper.
     */
    private Handler mGooglePayHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            googlePay();
        }
    };

    /**
     * Starts a purchase of one product. It records the product, the type and the order number,
     * arms the pay flags and the empty-result message, then queries the details. The billing flow
     * launches only after the details arrive, by way of the handler.
     */
    public void googlePay(String productID, String productType, String outOrderNo) {
        SOLogUtil.d(TAG, "googlePay()");
        mProductIdList.clear();
        if (!TextUtils.isEmpty(productType)) {
            if (productType.equals(BillingClient.ProductType.INAPP) || productType.equals(BillingClient.ProductType.SUBS))
                mProduct_Type = productType;
        }

        // Earlier ids were cleared above, so the query, and therefore the flow, holds only this
        // single product.
        mProductIdList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productID).setProductType(mProduct_Type).build());
        this.mOut_orderNo = outOrderNo;
        mIsQueryProductID = true;
        mIsQueryProductDetailsList = false;
        mIsQueryCachePurchase = false;
        mIsPayHandler = true;

        isShowGPErrorCodeMsg = true;
        queryProductDetails();
    }

    /**
     * Returns true only when the client exists and is ready. If the client is null it calls
     * initGooglePay; if the client is not ready it reconnects with a reset counter. Either way it
     * returns false, and the caller stops and relies on the setup listener and the flags to resume
     * the request.
     */
    private boolean checkGooglePayInit() {
        if (mBillingClient == null) {
            initGooglePay();
            return false;
        } else if (!mBillingClient.isReady()) {
            mConnectCount = 0;
            mBillingClient.startConnection(mBillingClientStateListener);
            return false;
        }
        return true;
    }

    /**
     * Builds one flow entry per cached product and reports each product's price before launching
     * the flow. All of this runs on a pool thread, and any exception becomes a payFailure call on
     * the UI thread.
     */
    private void googlePay() {
        if (!checkGooglePayInit()) {
            return;
        }

        ThreadManager.getInstance().getCachePoolThread().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    productDetailsParamsList.clear();
                    for (ProductDetails productDetails : mProductDetails) {
                        long subPrice = 0L;
                        String currencyCode = "";
                        // Subscriptions need an offer token. Only the first offer is used, so a
                        // product with no offers throws here and ends in the catch below.
                        if (productDetails.getProductType().equals(BillingClient.ProductType.SUBS)) {
                            productDetailsParamsList.add(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                            .setProductDetails(productDetails)
                                            // to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
                                            // for a list of offers that are available to the user
                                            .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                                            .build());

                            // Keeps the last pricing phase with a price above zero. For example,
                            // phases of 0 micros (trial) and 4990000 micros in "USD" give subPrice
                            // 4990000 and "USD".
                            for (ProductDetails.PricingPhase pricingPhase : productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList()) {
                                if (pricingPhase.getPriceAmountMicros() > 0) {
                                    subPrice = pricingPhase.getPriceAmountMicros();
                                    currencyCode = pricingPhase.getPriceCurrencyCode();
                                }
                            }
                        } else {
                            productDetailsParamsList.add(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                            .setProductDetails(productDetails)
                                            .build());
                            // For one-time products the price comes straight from the single
                            // offer; for example, 1.99 USD arrives as 1990000 micros and "USD".
                            ProductDetails.OneTimePurchaseOfferDetails mOneTimePurchaseOfferDetails = productDetails.getOneTimePurchaseOfferDetails();
                            subPrice = mOneTimePurchaseOfferDetails.getPriceAmountMicros();
                            currencyCode = mOneTimePurchaseOfferDetails.getPriceCurrencyCode();
                        }

                        // The price is reported once per product, and every report carries the
                        // same order number.
                        NetWorkUtils.getInstance().reportLocaleTrade(mActivity, mOut_orderNo,subPrice,currencyCode);
                    }

                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).setObfuscatedAccountId(HCUtils.getUserModel().getOpenid())
                            .setObfuscatedProfileId(mOut_orderNo).setIsOfferPersonalized(true)
                            .build();

                    mBillingClient.launchBillingFlow(mActivity, billingFlowParams);

                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e(TAG, "Google initiated payment exception: " + e.getMessage());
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
     * Acts only on state 1, which the existing comment in setSendPayParam calls paid; pending and
     * other states are left alone. The branch follows mProduct_Type, the type of the last query,
     * not the purchase's own type. Subscriptions only report success and analytics, with no
     * consume or acknowledge here. In-app purchases are saved, sent and consumed.
     */
    private void handlePurchase(Purchase purchase) {
        SOLogUtil.d(TAG, "handlePurchase(): " + purchase);
        try {
            if (purchase.getPurchaseState() == 1) {
                if (mProduct_Type.equals(BillingClient.ProductType.SUBS)) {
                    HCUtils.getHCCallback().paySuccess();
                    try {
                        // 判断是否订阅付费，则上报订阅信息
                        PayReportModel model = new PayReportModel();
                        // Only the first product of the purchase is reported, with the price that
                        // OSDKUtils matches for that product id.
                        model.setProduct_id(purchase.getProducts().get(0));
                        model.setAppfly_report_amount(OSDKUtils.getInstance().matchProductIDPrice(purchase.getProducts().get(0)));
                        model.setOutTradeNO(mOut_orderNo);
                        AppsFlyerUtils.getInstance().reportAFPurchase(mActivity, model);
                        AnalyticsUtils.getInstance().reportGAPurchase(mActivity, model);
                    } catch (Exception e) {
                        SOLogUtil.d("HCSDK >>>>", "subs report Exception: " + e.getMessage());
                    }
                } else {
                    // The order is saved before it is sent and consumed, so if the consume fails
                    // the record stays for later recovery.
                    OSDKUtils.getInstance().addGoogleOrderInfo(mActivity, mOut_orderNo, setSendPayParam(purchase));
                    OSDK.getInstance().sendPaySuccess(mActivity, setSendPayParam(purchase), mOut_orderNo, false);
                    consumePay(purchase.getPurchaseToken());
                }
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                //Tell the user that they have a pending purchase
            }
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "Google confirms abnormal payment: " + e.getMessage());
            // An exception in any step above is reported as a failed payment confirmation.
            OSDK.getInstance().payFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_confirms_abnormal_payment"));
        }
    }

    /**
     * 设置发送给接入方的支付数据
     */
    private HashMap<String, String> setSendPayParam(Purchase purchase) {
        // Builds the map sent to the integrator. If a getter throws, the keys already added are
        // kept and a partial map is returned. sku is the List's toString form, so one product
        // "gem_100" becomes "[gem_100]".
        HashMap<String, String> param = new HashMap<>();
        try {
            param.put("originalJson", purchase.getOriginalJson());                //原始数据
            param.put("signature", purchase.getSignature());                      //签名
            param.put("sku", purchase.getSkus().toString());                      //商品ID
            param.put("orderId", purchase.getOrderId());                          //订单ID
            param.put("packageName", purchase.getPackageName());                  //packageName
            param.put("purchaseToken", purchase.getPurchaseToken());              //purchaseToken
            param.put("purchaseState", purchase.getPurchaseState() + "");         //订单的状态，1是已支付
            param.put("purchaseTime", purchase.getPurchaseTime() + "");           //订单时间
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "setSendPayParam() Exception: " + e.getMessage());
        }
        return param;
    }

    //消耗凭证，消耗凭证就可以再次进行购买，==》消耗型
    private void consumePay(String mPurchaseToken) {
        // Consuming lets the same product be bought again. The result goes to
        // mConsumeResponseListener, which deletes the saved order that has this token.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(mPurchaseToken).build();
        mBillingClient.consumeAsync(consumeParams, mConsumeResponseListener);
    }

    //确认购买，谷歌强制要求，不消耗凭证，不能再次进行购买，==》非消耗型
    private void acknowledgePay(String mPurchaseToken, String mProductID) {
        // Only the token is sent; the product id parameter is not part of the request. The result
        // goes to mAcknowledgePurchaseResponseListener.
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(mPurchaseToken).build();
        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, mAcknowledgePurchaseResponseListener);
    }

    private HashMap<String, String> setReportGoogleParam(Purchase purchase) {
        // Builds the server report from the purchase. The time is formatted from epoch
        // milliseconds, and product_id is read from the "productId" field of the original JSON. If
        // that field is missing, the map is returned without product_id. out_trade_no is always
        // the last googlePay's order number, even for purchases recovered by queryPurchasesAsync.
        HashMap<String, String> param = new HashMap<>();
        try {
            param.put("purchase_time", DateUtils.stampToDate((purchase.getPurchaseTime()), "yyyy-MM-dd HH:mm:ss"));
            param.put("token", purchase.getPurchaseToken());
            param.put("out_trade_no", mOut_orderNo);
            param.put("trade_no", purchase.getOrderId());
            JSONObject sub = new JSONObject(purchase.getOriginalJson());
            param.put("product_id", sub.getString("productId"));
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.d("HCSDK >>>>", "setReportGoogleParam() Exception: " + e.getMessage());
        }
        return param;
    }

    @SuppressLint("HardwareIds")
    private void reportGooglePurchase(HashMap<String, String> purchaseParam, String message) {
        SOLogUtil.d(TAG, "reportGooglePurchase()");
        try {
            if (!TextUtils.isEmpty(message)) {
                purchaseParam.put("message", message);
            }
            purchaseParam.putAll(HCUtils.getCommonParams(mActivity));

            purchaseParam.put("app_id", HCUtils.getAppID());
            purchaseParam.put("accesstoken", HCUtils.getAccesstoken());
            String url = "https://api.example/v1/third/googleTradeConfirm";
            SORequestParams requestParams = new SORequestParams(url, purchaseParam);
            SOHttpConnection.get(mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    SOLogUtil.d(TAG, "ReportGooglePurchase() onSuccess(): " + result);
                }

                @Override
                public void onHttpError(Throwable e, boolean isOnCallback) {
                    SOLogUtil.d(TAG, "ReportGooglePurchase() onHttpError(): " + e.getMessage());
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onCodeError(SOCallBack.CodeErrorException e) {
                    SOLogUtil.d(TAG, "ReportGooglePurchase() onCodeError(): " + e.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "ReportGooglePurchase() Exception: " + e.getMessage());
        }

    }

    /**
     * When setup finishes with OK, it replays whichever requests the flags still mark: a product
     * query, a list query, or the owned-purchase recovery. When setup fails, it only clears
     * isShowGPErrorCodeMsg and reports nothing to OSDK.
     */
    private BillingClientStateListener mBillingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            SOLogUtil.d(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode());
            if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                SOLogUtil.d(TAG, "The BillingClient is ready");
                // The BillingClient is ready. You can query purchases here.
                if (mIsQueryProductID) {
                    queryProductDetails();
                }

                if (mIsQueryProductDetailsList) {
                    queryProductDetails();
                }

                if (mIsQueryCachePurchase) {
                    queryPurchasesAsync();
                }
            } else {
                if (isShowGPErrorCodeMsg) {
                    isShowGPErrorCodeMsg = false;
                }
            }
        }


        @Override
        public void onBillingServiceDisconnected() {
            SOLogUtil.d(TAG, "onBillingServiceDisconnected");
            // The counter starts at 0, so disconnects reconnect at counts 0, 1 and 2. The fourth
            // disconnect stops retrying until something calls startConnection again with a reset
            // counter.
            if (mConnectCount >= 3) {
                return;
            }
            mConnectCount++;
            // Try to restart the connection
            mBillingClient.startConnection(this);
        }
    };

    /**
     * Every purchase is first reported to the server with the text "code ; debug message", for
     * example "0 ; " for OK with an empty message. The result is then handled by code. A null list
     * ends the reporting loop in the empty catch.
     */
    private PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> list) {
            SOLogUtil.d(TAG, "onPurchasesUpdated(): " + billingResult.getResponseCode());
            try {
                for (Purchase purchaseItem : list) {
                    reportGooglePurchase(setReportGoogleParam(purchaseItem), billingResult.getResponseCode() + " ; " + billingResult.getDebugMessage());
                }
            } catch (Exception e) {
            }
            // On OK, each purchase goes through handlePurchase; the null check stops a null list
            // from reaching it.
            if (billingResult.getResponseCode() == BillingResponseCode.OK && list != null) {
                for (Purchase purchase : list) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingResponseCode.USER_CANCELED) {
                // Handle an error caused by a user cancelling the purchase flow.
                OSDK.getInstance().payCancel();
            } else if (billingResult.getResponseCode() == BillingResponseCode.ITEM_ALREADY_OWNED){
                // An item that is already owned is recovered through queryPurchasesAsync. That
                // method sends and consumes it, after which the item can be bought again.
                queryPurchasesAsync();
            } else {
                // Any other code is reported as a payment failure with the code and the debug
                // message.
                OSDK.getInstance().payFailure(SOCommonUtil.getRes4LocaleStr(mActivity,
                        "o_google_pay_error") + " code:" + billingResult.getResponseCode() + " msg: " + billingResult.getDebugMessage()); //非正常处理
                // Handle any other error codes.
            }
        }
    };

    /**
     * Handles only the sign-in request code, and other request codes are ignored. If reading the
     * result throws, a toast is shown, and no login failure is reported to OSDK.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == OCodeUtils.GOOGLE_SIGN_IN) {
            try {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
            } catch (Exception e) {
                if (mIsBindAccount) {
                    SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_bind_onError"));
                } else {
                    SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_login_error") + ": " + e.getMessage());
                }
            }
        }
    }

    /**
     * Ends the connection only when the client is ready, then drops both clients and the handler's
     * pending messages. initGooglePay rebuilds only the BillingClient; the handler and the state
     * listener nulled here are not recreated anywhere in this class.
     */
    public void googlePayDestroy() {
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

    //=======================Google Pay End=============================//
}
