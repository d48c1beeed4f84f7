/*
 * Wraps two Google services behind one shared instance: Credential Manager sign-in, and Play
 * Billing purchases with order recovery. Sign-in tries accounts already authorized for the app
 * first, then falls back to every account. The resulting ID token is written into the shared login
 * map and sent either to a bind request or to the SDK login. Payment is a chain of asynchronous
 * steps: connect the BillingClient, query product details, launch the billing flow on a background
 * thread, then handle the purchase update. Boolean flags set by each public entry point decide
 * which step a callback resumes. One-time purchases are cached locally, reported as paid, and
 * consumed; the consume callback reports them again and removes the cache entry, and
 * queryPurchasesAsync replays purchases that are still unconsumed.
 */
package com.ixtano.tsdk.osdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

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
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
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

public class GoogleCredentialManager {

    /**
     * Logging tag taken from the runtime class, so every log line from this manager carries its
     * fully qualified name.
     */
    private final String TAG = getClass().getName();

    /**
     * Created lazily by getInstance, so every field below is shared by all callers of login and
     * pay.
     */
    private static GoogleCredentialManager mInstance;

    /**
     * Set only by initGoogleLogin. The billing client, UI-thread posts and localized strings all
     * use it, so initGoogleLogin must run before initGooglePay or any pay entry point.
     */
    private Activity mActivity;

    private ONetWorkCallBack mNetWorkCallBack;

    /**
     * The manager and the two requests are built once in initGoogleLogin and reused for every
     * sign-in attempt.
     */
    private CredentialManager mCredentialManager;
    private GetCredentialRequest mGoogleRequest;
    private GetCredentialRequest mAllAccountsRequest;
    /**
     * The same signal is passed to both sign-in attempts, so cancelling it affects the primary
     * request and the fallback alike.
     */
    private CancellationSignal mCancellationSignal;

    private BillingClient mBillingClient;
    /**
     * Keeps its value between calls. An empty or unknown type leaves the previous one in place.
     * For example, googlePay("a", "subs", ...) followed by googlePay("b", "", ...) queries "b" as
     * subs.
     */
    private String mProduct_Type = BillingClient.ProductType.INAPP; // 默认是一次性
    /**
     * Holds the last non-empty product-details result. The private googlePay() reads it to build
     * the billing flow.
     */
    private List<ProductDetails> mProductDetails = new ArrayList<>();
    /**
     * Products for the next details query. Both queryProductListDetails and googlePay clear and
     * refill it before querying.
     */
    private List<QueryProductDetailsParams.Product> mProductIdList = new ArrayList<>();
    /**
     * Cleared and rebuilt from mProductDetails each time the billing flow is launched.
     */
    private List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
    /**
     * These four flags are the only link between a request and the asynchronous callbacks. Each
     * public entry point sets them before touching the client. onBillingSetupFinished and the
     * product-details callback then read them to decide what to resume.
     */
    private boolean mIsQueryProductDetailsList; // 是否查询商品列表
    private boolean mIsQueryProductID; // 是否查询商品ID
    private boolean mIsQueryCachePurchase; // 是否查询缓存订单 用于补单
    private boolean mIsPayHandler; // 是否通过Handler调起支付
    private boolean mIsBindAccount;     // 是否绑定账号
    private String mOut_orderNo; // 谷歌支付透传的订单号
    /**
     * Reset to 0 before each startConnection. onBillingServiceDisconnected uses it to cap
     * reconnects at three.
     */
    private int mConnectCount;  // 连接失败的次数
    /**
     * Set true by googlePay and cleared after the first empty-details toast, so each pay attempt
     * shows that message at most once.
     */
    private boolean isShowGPErrorCodeMsg;    // 显示google支付的错误码信息

    /**
     * Double-checked locking: the class lock is taken only while the instance is still null, so
     * later calls return without synchronizing.
     */
    public static GoogleCredentialManager getInstance() {
        if (null == mInstance) {
            synchronized (GoogleCredentialManager.class) {
                if (null == mInstance) {
                    mInstance = new GoogleCredentialManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Must be called before googleLogin or googleLogin2, which use the manager and requests built
     * here without checking them.
     */
    public void initGoogleLogin(Activity activity) {
        mActivity = activity;
        try {
            SOLogUtil.d("HCSDK >>>>", "HCUtils.getGoogle_web_client_id(): " + HCUtils.getGoogle_web_client_id());
            // Primary option: only accounts that already authorized this server client id, and a
            // single match may be chosen without a picker.
            GetGoogleIdOption option = new GetGoogleIdOption.Builder()
                    .setFilterByAuthorizedAccounts(true)
                    .setServerClientId(HCUtils.getGoogle_web_client_id())
                    .setAutoSelectEnabled(true)
                    .build();
            // Fallback option used by googleLogin2. It lists every account on the device and has
            // no auto-select.
            GetGoogleIdOption allAccountsOption = new GetGoogleIdOption.Builder()
                    .setFilterByAuthorizedAccounts(false) // false：所有帐户都显示
                    .setServerClientId(HCUtils.getGoogle_web_client_id())
                    .build();
            mGoogleRequest = new GetCredentialRequest.Builder()
                    .addCredentialOption(option)
                    .build();
            mAllAccountsRequest = new GetCredentialRequest.Builder()
                    .addCredentialOption(allAccountsOption)
                    .build();
            // Created from the activity, so it is tied to the activity passed in here.
            mCredentialManager = CredentialManager.create(mActivity);
            mCancellationSignal = new CancellationSignal();
            // The listener only logs. A cancelled sign-in reaches the caller through the request's
            // onError.
            mCancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
                @Override
                public void onCancel() {
                    SOLogUtil.e(TAG, "google credentials was cancelled");
                }
            });
        } catch (Exception e) {
            // A failure here is only logged. No callback is told, and fields not yet assigned keep
            // their previous values.
            e.printStackTrace();
            SOLogUtil.e(TAG, "init google login exception: " + e.getMessage());
        }

    }

    /**
     * Builds the client once, then either resumes the pending query or starts a connection. When a
     * connection starts, onBillingSetupFinished resumes the work that the flags describe.
     */
    public void initGooglePay() {
        SOLogUtil.d(TAG, "initGooglePay()");
        try {
            // The client is created once, with pending purchases enabled and
            // mPurchasesUpdatedListener as the receiver of every purchase result.
            if (mBillingClient == null) {
                mBillingClient = BillingClient.newBuilder(mActivity)
                        .enablePendingPurchases()
                        .setListener(mPurchasesUpdatedListener)
                        .build();
            }
            // When both flags are set, queryProductDetails runs twice. Each flag alone triggers a
            // single query.
            if (mBillingClient.isReady()) {
                if (mIsQueryProductID) { // 用户发起的支付
                    queryProductDetails();
                }
                if (mIsQueryProductDetailsList) { // 后台发起的商品支付
                    queryProductDetails();
                }
            } else {
                // The retry counter restarts for every fresh connection attempt.
                mConnectCount = 0;
                mBillingClient.startConnection(mBillingClientStateListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "Google Pay init exception" + e.getMessage());
        }
    }

    /**
     * 谷歌登录
     *
     * @param isBindAccount true：是绑定账号 false：不是绑定账号
     */
    public void googleLogin(boolean isBindAccount, ONetWorkCallBack netWorkCallBack) {
        // The flag and callback are stored in fields because the asynchronous callbacks, the
        // googleLogin2 fallback and updateUI all read them later.
        mIsBindAccount = isBindAccount;
        mNetWorkCallBack = netWorkCallBack;
        // Callbacks run on the cache pool thread rather than the main thread. That is why the
        // error path posts its toast through runOnUiThread.
        mCredentialManager.getCredentialAsync(
                mActivity,
                mGoogleRequest,
                mCancellationSignal,
                ThreadManager.getInstance().getCachePoolThread(),
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    public void onResult(GetCredentialResponse response) {
                        handleSignInSuccess(response);
                    }

                    public void onError(GetCredentialException e) {
                        SOLogUtil.e(TAG, "google login error: " + e.toString());
                        // No credential among authorized accounts is not treated as a failure. It
                        // retries with the all-accounts request, and that attempt reports any
                        // error to the callback.
                        if (e instanceof NoCredentialException) {
                            googleLogin2();
                            return;
                        }
                        // Toasts must be shown on the UI thread. The bind flow gets a fixed
                        // message, while login shows the exception message.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mIsBindAccount) {
                                    SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_bind_onError"));
                                } else {
                                    SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_login_exception") + ": " + e.getMessage());
                                }
                                if (mNetWorkCallBack != null) {
                                    mNetWorkCallBack.onFailure(e.getMessage());
                                }
                            }
                        });

                    }
                }
        );
    }

    /**
     * Same flow as googleLogin but with mAllAccountsRequest and no further fallback. It reuses the
     * mIsBindAccount and mNetWorkCallBack stored by googleLogin.
     */
    public void googleLogin2() {
        mCredentialManager.getCredentialAsync(
                mActivity,
                mAllAccountsRequest,
                mCancellationSignal,
                ThreadManager.getInstance().getCachePoolThread(),
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    public void onResult(GetCredentialResponse response) {
                        handleSignInSuccess(response);
                    }

                    public void onError(GetCredentialException e) {
                        SOLogUtil.e(TAG, "google login2 error: " + e.toString());
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mIsBindAccount) {
                                    SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_bind_onError"));
                                } else {
                                    SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_login_exception") + ": " + e.getMessage());
                                }
                                if (mNetWorkCallBack != null) {
                                    mNetWorkCallBack.onFailure(e.getMessage());
                                }
                            }
                        });
                    }
                }
        );
    }

    /**
     * Clears the credential state asynchronously on the cache pool thread. Errors are ignored, and
     * nothing happens if initGoogleLogin never created the manager.
     */
    public void googleLogOut() throws Exception {
        if (mCredentialManager != null) {
            mCredentialManager.clearCredentialStateAsync(
                    new ClearCredentialStateRequest(),
                    new CancellationSignal(),
                    ThreadManager.getInstance().getCachePoolThread(),
                    new CredentialManagerCallback<Void, ClearCredentialException>() {
                        @Override
                        public void onResult(Void t) {
                            SOLogUtil.d(TAG, "googleSignOut");
                        }

                        @Override
                        public void onError(ClearCredentialException e) {
                        }
                    }
            );
        }
    }

    // 谷歌登录成功
    private void handleSignInSuccess(GetCredentialResponse result) {
        // Only a CustomCredential of the Google ID token type is handled. Any other credential
        // returns silently, with no callback and no toast.
        SOLogUtil.d(TAG, "handleSignInSuccess()");
        // Handle the successfully returned credential.
        Credential credential = result.getCredential();
        if ((credential instanceof CustomCredential) &&
                credential.getType().equals(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL)) {
            // Parses the credential's data bundle into the token object whose id, display name and
            // JSON form fill the login map.
            GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.getData());
            updateUI(googleIdTokenCredential);
        }
    }

    //请求结果更新UI
    private void updateUI(GoogleIdTokenCredential googleIdTokenCredential) {
        // Runs on the cache pool thread that delivered the credential. The login map and network
        // calls below are used from that thread.
        SOLogUtil.d(TAG, "updateUI(): " + JSON.toJSONString(googleIdTokenCredential));
        if (googleIdTokenCredential != null) {
            // 关闭载入弹窗
            HCUtils.showProgress(mActivity, false, 0);
            // The login map is shared through CMSDK and cleared first, so keys from a previous
            // login or bind do not leak into this request.
            CMSDK.getInstance().mLoginMap.clear();

            CMSDK.getInstance().mLoginMap.put("third_openid", googleIdTokenCredential.getId());
            CMSDK.getInstance().mLoginMap.put("third_type", "google");
            CMSDK.getInstance().mLoginMap.put("third_ext", JSON.toJSONString(googleIdTokenCredential));
            CMSDK.getInstance().mLoginMap.put("third_name", googleIdTokenCredential.getDisplayName());
            // third_email is filled from getId(), the same value as third_openid.
            CMSDK.getInstance().mLoginMap.put("third_email", googleIdTokenCredential.getId());
            CMSDK.getInstance().mLoginMap.put("google_client_id", HCUtils.getGoogle_web_client_id());

            // Bind sends the map through the guest-bind request with the caller's callback.
            // Otherwise the map goes to the SDK login as an OSDK-type login.
            if (mIsBindAccount) {
                NetWorkUtils.getInstance().doGuestBindThirdAccount(mActivity, CMSDK.getInstance().mLoginMap, mNetWorkCallBack);
            } else {
                OSDK.getInstance().sendLoginUID(mActivity, CMSDK.getInstance().mLoginMap, HCConfigInfo.TYPE_OSDK);
            }
        } else {
            // A null token reports failure through the bind toast or loginFailure, and then also
            // through mNetWorkCallBack when one is set.
            if (mIsBindAccount) {
                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_bind_onError"));
            } else {
                OSDK.getInstance().loginFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_login_error"));
            }
            if (mNetWorkCallBack != null) {
                mNetWorkCallBack.onFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_login_error"));
            }
        }
    }

    /*******************************************************************谷歌支付**********************************************************/

    /**
     * 查询商品详情列表
     *
     * @param productIdList 商品ID列表
     * @param product_type  商品类型: inapp-一次性 subs-订阅
     */
    public void queryProductListDetails(List<String> productIdList, String product_type) {
        // Marks this as a list query and clears the pay and recovery flags. Its result therefore
        // goes to querySkuDetailsResponse or querySkuDetailsFailed, and no purchase is started.
        SOLogUtil.d(TAG, "queryProductListDetails()");
        mIsQueryProductDetailsList = true;
        mIsQueryProductID = false;
        mIsQueryCachePurchase = false;
        mIsPayHandler = false;
        mProductIdList.clear();
        // Only INAPP or SUBS replace mProduct_Type. Any other value queries with the type used
        // last time.
        if (!TextUtils.isEmpty(product_type)) {
            if (product_type.equals(BillingClient.ProductType.INAPP) ||
                    product_type.equals(BillingClient.ProductType.SUBS)) {
                mProduct_Type = product_type;
            }
        }
        // Every id is queried with the same type. A list that mixes one-time and subscription
        // products needs separate calls.
        for (String productId : productIdList) {
            mProductIdList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(mProduct_Type)
                    .build());
        }
        // When the client is not ready, the query is deferred. The connection started by
        // checkGooglePayInit resumes it through mIsQueryProductDetailsList.
        if (!checkGooglePayInit()) return;
        queryProductDetails();
    }

    /**
     * Shared by the pay and list paths. Its result is routed by mIsPayHandler and
     * mIsQueryProductDetailsList.
     */
    private void queryProductDetails() {
        SOLogUtil.d(TAG, "queryProductDetails()");
        try {
            // Returns silently if not ready. It relies on onBillingSetupFinished to call it again
            // once connected.
            if (!checkGooglePayInit()) return;
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(mProductIdList)
                            .build();
            mBillingClient.queryProductDetailsAsync(
                    queryProductDetailsParams,
                    new ProductDetailsResponseListener() {
                        public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                                             @NonNull List<ProductDetails> productDetailsList) {
                            // check billingResult
                            // process returned productDetailsList
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                                    productDetailsList != null) {
                                SOLogUtil.d(TAG, "Find product details: " + JSON.toJSONString(productDetailsList));
                                // An empty result returns early without clearing any flag. It only
                                // reports payFailure when a googlePay call has armed
                                // isShowGPErrorCodeMsg, so the list path ends silently here.
                                if (productDetailsList.size() <= 0) {
                                    if (isShowGPErrorCodeMsg) {
                                        isShowGPErrorCodeMsg = false;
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
                                // The cached details are replaced only after a non-empty result,
                                // so an empty answer keeps the previous products.
                                mProductDetails.clear();
                                mProductDetails.addAll(productDetailsList);
                                // The pay path clears its flag before posting, so a repeated
                                // details callback cannot launch a second billing flow. The
                                // Handler then runs the private googlePay().
                                if (mIsPayHandler) { // 用户发起支付
                                    mIsPayHandler = false;
                                    mGooglePayHandler.sendEmptyMessage(0);
                                }
                                if (mIsQueryProductDetailsList) { // 游戏服发起的商品详情查询
                                    mIsQueryProductDetailsList = false;
                                    OSDK.getInstance().querySkuDetailsResponse(productDetailsList);
                                }
                            } else {
                                // A failed query goes to querySkuDetailsFailed on the list path.
                                // Otherwise it goes to a toast plus payFailure on the UI thread,
                                // with the response code in parentheses.
                                SOLogUtil.e(TAG, "Google pay query failed: " + billingResult.getDebugMessage());
                                if (mIsQueryProductDetailsList) { // 游戏服发起的商品详情查询
                                    mIsQueryProductDetailsList = false;
                                    OSDK.getInstance().querySkuDetailsFailed(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_query_product_exception")
                                            + "(" + billingResult.getResponseCode() + ")");
                                } else {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_query_product_exception")
                                                    + "(" + billingResult.getResponseCode() + ")");
                                            OSDK.getInstance().payFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_query_product_exception")
                                                    + "(" + billingResult.getResponseCode() + ")");
                                        }
                                    });
                                }
                            }
                        }
                    }
            );
        } catch (Exception e) {
            // An exception while building or sending the query is reported the same way, but with
            // the exception message in place of a response code.
            e.printStackTrace();
            SOLogUtil.e(TAG, "Google pay query failed: " + e.getMessage());
            if (mIsQueryProductDetailsList) { // 游戏服发起的商品详情查询
                mIsQueryProductDetailsList = false;
                OSDK.getInstance().querySkuDetailsFailed(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_query_product_exception")
                        + "(" + e.getMessage() + ")");
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SOToastUtil.showShort("Google pay query failed: " + e.getMessage());
                        OSDK.getInstance().payFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_query_product_exception"));
                    }
                });
            }
        }

    }

    /**
     * 查询缓存订单  用于补单
     */
    public void queryPurchasesAsync() {
        // Recovery pass: every INAPP purchase still owned is reported to the server, matched
        // against the local cache, reported to the SDK and consumed.
        try {
            mIsQueryProductID = false;
            mIsQueryProductDetailsList = false;
            // Setting the recovery flag before the ready check lets onBillingSetupFinished run
            // this method again once the connection is up.
            mIsQueryCachePurchase = true;
            if (!checkGooglePayInit()) return;
            // Only INAPP purchases are queried, so subscriptions never pass through this recovery.
            mBillingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                    new PurchasesResponseListener() {
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                            // check billingResult
                            // process returned purchase list, e.g. display the plans user owns
                            SOLogUtil.d(TAG, "queryPurchasesAsync: " + purchases.size());
                            // With nothing owned there is nothing to recover, and the cache is
                            // left untouched.
                            if (purchases.size() <= 0) {
                                return;
                            }
                            // The cache maps an order key to the JSON of a setSendPayParam map.
                            // Keys are the out order number when written by handlePurchase, or the
                            // Google order id when written below.
                            HashMap<String, String> googleOrderInfoList = OSDKUtils.getInstance().getGoogleOrderInfoList(mActivity);

                            for (Purchase purchase : purchases) {
                                SOLogUtil.d(TAG, "queryPurchasesAsync: " + purchase.toString());
                                // Records whether a matching unacknowledged cache entry already
                                // triggered the report for this purchase.
                                boolean isSendPaySuccessBack = false;
                                // The server report comes first, and its errors are swallowed so
                                // recovery continues for every purchase.
                                try {
                                    // 向自己服务器上报谷歌支付信息
                                    reportGooglePurchase(setReportGoogleParam(purchase), "query order");
                                } catch (Exception e) {
                                }
                                // 遍历本地缓存列表  查询是否有这个订单信息 purchaseToken对比
                                for (String key : googleOrderInfoList.keySet()) {
                                    // Each cached entry is parsed and must match on both purchase
                                    // token and order id. A parse error or a missing field is
                                    // caught per entry and skipped.
                                    try {
                                        HashMap<String, String> stringHashMap = JSON.parseObject(googleOrderInfoList.get(key),
                                                new TypeReference<HashMap<String, String>>() {
                                                });
                                        String purchaseToken = stringHashMap.get("purchaseToken");
                                        String orderId = stringHashMap.get("orderId");
                                        if (purchaseToken.equals(purchase.getPurchaseToken()) &&
                                                orderId.equals(purchase.getOrderId())) {
                                            // An unacknowledged match is reported under its
                                            // original cache key with false, then consumed. The
                                            // consume callback later reports it again with true
                                            // and deletes the entry.
                                            if (!purchase.isAcknowledged()) {
                                                // 是没有经过Google回调的订单  需要补单
                                                isSendPaySuccessBack = true;
                                                OSDK.getInstance().sendPaySuccess(mActivity, setSendPayParam(purchase), key, false);
                                                // 调用该方法通知谷歌后台  避免出现“退款”情况！！！！
                                                consumePay(purchase.getPurchaseToken());
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        SOLogUtil.e(TAG, "queryPurchasesAsync() 序列化订单异常: " + e.getMessage());
                                    }
                                }
                                // Runs when no cached entry matched, or when the match was already
                                // acknowledged. For example, after the cache was cleared the
                                // purchase is cached under its Google order id, reported, and
                                // consumed.
                                if (!isSendPaySuccessBack) { // 本地没有该订单  或者 是情况缓存之后的订单  需要补传
                                    OSDKUtils.getInstance().addGoogleOrderInfo(mActivity, purchase.getOrderId(), setSendPayParam(purchase));
                                    OSDK.getInstance().sendPaySuccess(mActivity, setSendPayParam(purchase), purchase.getOrderId(), false);
                                    consumePay(purchase.getPurchaseToken());
                                }
                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "queryPurchasesAsync exception: " + e.getMessage());
        }
    }


    /**
     * 谷歌支付
     *
     * @param productID    商品ID
     * @param product_type 商品类型
     * @param out_orderNo  外部订单号
     */
    public void googlePay(String productID, String product_type, String out_orderNo) {
        // User purchase entry point. It queues a single product, then relies on the details
        // callback and the Handler to launch the flow.
        SOLogUtil.d(TAG, "googlePay()");
        mProductIdList.clear();
        if (!TextUtils.isEmpty(product_type)) {
            if (product_type.equals(BillingClient.ProductType.INAPP) ||
                    product_type.equals(BillingClient.ProductType.SUBS)) {
                mProduct_Type = product_type;
            }
        }
        mProductIdList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productID)
                .setProductType(mProduct_Type)
                .build());
        // The out order number is stored before the query because every later step, from launch to
        // consume, reads it from this field.
        mOut_orderNo = out_orderNo;
        mIsQueryProductID = true;
        mIsQueryProductDetailsList = false;
        mIsQueryCachePurchase = false;
        // With mIsPayHandler set, the details callback posts to mGooglePayHandler instead of
        // returning the list to the game.
        mIsPayHandler = true;
        // Arms the one-time empty-details error message for this attempt.
        isShowGPErrorCodeMsg = true;
        queryProductDetails();
    }

    /**
     * 谷歌Pay是否初始化
     */
    private boolean checkGooglePayInit() {
        // A false result means the work was deferred, not refused. A missing client is built and
        // connected, and a client that is not ready is reconnected. The flags already set tell
        // onBillingSetupFinished what to resume.
        if (mBillingClient == null) {
            initGooglePay();
            return false;
        }

        if (!mBillingClient.isReady()) {
            mConnectCount = 0;
            mBillingClient.startConnection(mBillingClientStateListener);
            return false;
        }

        return true;
    }

    /**
     * Called only from mGooglePayHandler, after the details query succeeded, and it checks
     * readiness again before building the flow.
     */
    private void googlePay() {
        if (!checkGooglePayInit()) return;
        // The billing flow is built and launched on a cache pool thread. Failures are therefore
        // posted back to the UI thread.
        ThreadManager.getInstance().getCachePoolThread().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    productDetailsParamsList.clear();
                    // For each product it adds flow parameters and reports the price via
                    // reportLocaleTrade. Prices are in micros, where 1,000,000 equals one currency
                    // unit, so 990000 means 0.99.
                    for (ProductDetails productDetails : mProductDetails) {
                        // Set the parameters for the offer that will be presented
                        // in the billing flow for creating a plan.
                        String currencyCode = "";
                        long totalAmount = 0;
                        // Subscriptions use only the first offer. The loop keeps the last phase
                        // with a positive price: for example, phases of 0 and 4990000 micros
                        // report 4990000.
                        if (productDetails.getProductType().equals(BillingClient.ProductType.SUBS)) {
                            // 用于创建计划的计费流程中将显示的优惠的参数。
                            productDetailsParamsList.add(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(productDetails)
                                            .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                                            .build()
                            );
                            List<ProductDetails.PricingPhase> pricingPhases = productDetails.getSubscriptionOfferDetails().get(0).
                                    getPricingPhases().getPricingPhaseList();
                            for (ProductDetails.PricingPhase pricingPhase : pricingPhases) {
                                if (pricingPhase.getPriceAmountMicros() > 0) {
                                    totalAmount = pricingPhase.getPriceAmountMicros();
                                    currencyCode = pricingPhase.getPriceCurrencyCode();
                                }
                            }
                        } else {
                            // One-time products need no offer token. Price and currency come
                            // straight from the one-time offer details.
                            productDetailsParamsList.add(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(productDetails)
                                            .build()
                            );
                            ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetails.getOneTimePurchaseOfferDetails();
                            totalAmount = oneTimePurchaseOfferDetails.getPriceAmountMicros();
                            currencyCode = oneTimePurchaseOfferDetails.getPriceCurrencyCode();
                        }

                        // 上传LocaleTrade
                        NetWorkUtils.getInstance().reportLocaleTrade(mActivity, mOut_orderNo, totalAmount, currencyCode);

                    }

                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .setObfuscatedAccountId(HCUtils.getUserModel().getOpenid())
                            .setObfuscatedProfileId(mOut_orderNo)
                            .setIsOfferPersonalized(true)
                            .build();
                    // Launch the billing flow
                    mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e(TAG, "Google initiated payment exception: " + e.getMessage());
                    // payFailure is posted to the UI thread because this runs on the background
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

    // 强制确认订单 避免出现退款
    private void handlePurchase(Purchase purchase) {
        // Only PURCHASED is handled. Pending or other states fall through with no report, no cache
        // write and no consume.
        SOLogUtil.d(TAG, "handlePurchase(): " + purchase);
        try {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // The branch follows mProduct_Type, the type of the latest request, not the type
                // stored in the purchase.
                if (mProduct_Type.equals(BillingClient.ProductType.SUBS)) {
                    // 订阅成功
                    HCUtils.getHCCallback().paySuccess();
                    // 需要上传AppsFlyer InApp和GA
                    try {
                        /**
                         * subs 会直接回调 paySuccess（因为订阅类型不需要服务端参与）
                         * 因此，要在 handlePurchase 中上传 AppsFlyer InApp和GA
                         */
                        PayReportModel payReportModel = new PayReportModel();
                        // Reports use the first product of the purchase. The amount comes from a
                        // local price lookup by product id, not from the store's details.
                        payReportModel.setProduct_id(purchase.getProducts().get(0));
                        payReportModel.setAppfly_report_amount(OSDKUtils.getInstance().matchProductIDPrice(purchase.getProducts().get(0)));
                        payReportModel.setOutTradeNO(mOut_orderNo);
                        // 上传AppsFlyer InApp
                        AppsFlyerUtils.getInstance().reportAFPurchase(mActivity, payReportModel);
                        // 上传GA
                        AnalyticsUtils.getInstance().reportGAPurchase(mActivity, payReportModel);
                    } catch (Exception e) {
                        SOLogUtil.d("HCSDK >>>>", "subs report Exception: " + e.getMessage());
                    }

                } else {
                    // 防止出现退款！！！
                    OSDKUtils.getInstance().addGoogleOrderInfo(mActivity, mOut_orderNo, setSendPayParam(purchase));
                    // The order matters. The cache is written first, so the consume callback can
                    // find the entry by token and a later queryPurchasesAsync can match it. The
                    // pay report is sent next, and only then is the purchase consumed.
                    OSDK.getInstance().sendPaySuccess(mActivity, setSendPayParam(purchase), mOut_orderNo, false);
                    consumePay(purchase.getPurchaseToken());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "Google confirms abnormal payment: " + e.getMessage());
            OSDK.getInstance().payFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_confirms_abnormal_payment"));
        }
    }

    /**
     * Builds the map that is cached locally and sent with sendPaySuccess. An exception stops
     * filling and returns whatever keys were already set.
     */
    private HashMap<String, String> setSendPayParam(Purchase purchase) {
        HashMap<String, String> purchaseInfoMap = new HashMap<>();
        try {
            purchaseInfoMap.put("originalJson", purchase.getOriginalJson());
            purchaseInfoMap.put("signature", purchase.getSignature());
            // The product list is stored in its toString form, for example "[id]", not as separate
            // values.
            purchaseInfoMap.put("sku", purchase.getSkus().toString());
            purchaseInfoMap.put("orderId", purchase.getOrderId());
            purchaseInfoMap.put("packageName", purchase.getPackageName());
            purchaseInfoMap.put("purchaseToken", purchase.getPurchaseToken());
            // State and time are stored as decimal strings, so the map stays String to String for
            // the JSON cache.
            purchaseInfoMap.put("purchaseState", purchase.getPurchaseState() + "");
            purchaseInfoMap.put("purchaseTime", purchase.getPurchaseTime() + "");
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "setSendPayParam() Exception: " + e.getMessage());
        }
        return purchaseInfoMap;
    }

    // 确认订单(一次性)
    private void consumePay(String purchaseToken) {
        // Consuming lets the one-time product be bought again and counts as acknowledgement in
        // Play Billing. The result arrives in mConsumeResponseListener.
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        mBillingClient.consumeAsync(consumeParams, mConsumeResponseListener);
    }

    // 不可消耗的商品使用此方法
    private void acknowledgePay(String purchaseToken, String orderID) {
        // Acknowledges without consuming. Its result goes to mAcknowledgePurchaseResponseListener,
        // which only logs success.
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        mBillingClient.acknowledgePurchase(params, mAcknowledgePurchaseResponseListener);
    }

    /**
     * 设置谷歌服务器确认订单上报的参数
     */
    private HashMap<String, String> setReportGoogleParam(Purchase purchase) {
        // Builds the server confirmation payload. out_trade_no comes from mOut_orderNo, the value
        // set by the latest googlePay call, even during recovery.
        HashMap<String, String> params = new HashMap<>();
        try {
            // The purchase timestamp is formatted as a date-time string through DateUtils.
            params.put("purchase_time", DateUtils.stampToDate(purchase.getPurchaseTime(), "yyyy-MM-dd HH:mm:ss"));
            params.put("token", purchase.getPurchaseToken());
            params.put("out_trade_no", mOut_orderNo);
            params.put("trade_no", purchase.getOrderId());
            // The product id is read from the purchase's original JSON. A parse error stops here
            // and returns the keys added so far.
            JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
            params.put("product_id", jsonObject.getString("productId"));
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.d("HCSDK >>>>", "setReportGoogleParam() Exception: " + e.getMessage());
        }
        return params;
    }

    // 向自己服务器上报谷歌支付信息
    private void reportGooglePurchase(HashMap<String, String> purchaseToken, String type) {
        // Adds fields to the map it is given, then sends it as a GET request. The response and any
        // error are only logged, so the purchase flow never waits on this call.
        SOLogUtil.d(TAG, "reportGooglePurchase()");
        try {
            if (!TextUtils.isEmpty(type)) {
                purchaseToken.put("message", type);
            }
            // Common parameters are merged after message, and app_id and accesstoken are put last.
            // A same-named key from an earlier step is overwritten.
            purchaseToken.putAll(HCUtils.getCommonParams(mActivity));
            purchaseToken.put("app_id", HCUtils.getAppID());
            purchaseToken.put("accesstoken", HCUtils.getAccesstoken());

            String reportToken = "https://api.example/v1/third/googleTradeConfirm";
            SORequestParams params = new SORequestParams(reportToken, purchaseToken);

            SOHttpConnection.get(mActivity, params, new SOCallBack.SOCommonCallBack<String>() {
                @Override
                public void onSuccess(String response) {
                    SOLogUtil.d(TAG, "ReportGooglePurchase() onSuccess(): " + response);
                }

                @Override
                public void onHttpError(Throwable ex, boolean isOnCallback) {
                    SOLogUtil.d(TAG, "ReportGooglePurchase() onHttpError(): " + ex.getMessage());
                }

                @Override
                public void onCodeError(SOCallBack.CodeErrorException ex) {
                    SOLogUtil.d(TAG, "ReportGooglePurchase() onCodeError(): " + ex.getMessage());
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
     * Ends a ready connection, then nulls the client, the Handler and the state listener. Queued
     * messages are removed first, so a pending flow launch never runs after this.
     */
    public void googlePayDestroy() {
        SOLogUtil.d(TAG, "googlePayDestroy()");
        // Check BillingClient was successfully initialized.
        if (mBillingClient != null && mBillingClient.isReady()) {
            SOLogUtil.d(TAG, "BillingClient can only be used once -- closing connection");
            mBillingClient.endConnection();
        }
        mBillingClient = null;
        mGooglePayHandler.removeCallbacksAndMessages(null);
        mGooglePayHandler = null;
        mBillingClientStateListener = null;
    }



    /*************************************************************************  监听器  ************************************************************/
    /**
     * Acknowledge the purchase of the item to the Google Play billing library.
     * 确认订单 注意：此监听器只用于 不可消耗的商品
     */
    private AcknowledgePurchaseResponseListener mAcknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            // Only success is logged. Any other response code is dropped without a report.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                SOLogUtil.d(TAG, "google Acknowledge confirm success");
            }
        }
    };

    /**
     * 确认订单回调监听器  注意：此监听器只用于 消耗品
     */
    private ConsumeResponseListener mConsumeResponseListener = new ConsumeResponseListener() {
        // On success it finds every cache entry with this token, reports it with true under its
        // cache key, and removes it. On failure the entry stays cached, and the still-unconsumed
        // purchase comes back in the next queryPurchasesAsync.
        @Override
        public void onConsumeResponse(BillingResult billingResult, @NonNull String purchaseToken) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                HashMap<String, String> googleOrderInfoList = OSDKUtils.getInstance().getGoogleOrderInfoList(mActivity);
                for (String key : googleOrderInfoList.keySet()) {
                    try {
                        HashMap<String, String> stringHashMap = JSON.parseObject(googleOrderInfoList.get(key),
                                new TypeReference<HashMap<String, String>>() {
                                });
                        String purchaseToken2 = stringHashMap.get("purchaseToken");
                        // An entry without a purchaseToken throws here, is caught per entry, and
                        // the scan goes on.
                        if (purchaseToken2.equals(purchaseToken)) {
                            SOLogUtil.e(TAG, "google Consume confirm success");
                            OSDK.getInstance().sendPaySuccess(mActivity, stringHashMap, key, true);
                            // 从本地同步删除订单信息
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
     * Every message, whatever its content, starts the private googlePay(). It is the bridge from
     * the details callback to the flow launch.
     */
    private Handler mGooglePayHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            googlePay();
        }
    };

    private BillingClientStateListener mBillingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            SOLogUtil.d(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode());
            // On success it resumes whatever the flags request: a pay or list details query, and
            // the recovery pass.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                SOLogUtil.d(TAG, "The BillingClient is ready");
                if (mIsQueryProductID) { // 用户发起的支付
                    queryProductDetails();
                }
                if (mIsQueryProductDetailsList) { // 后台发起的商品查询
                    queryProductDetails();
                }
                if (mIsQueryCachePurchase) queryPurchasesAsync(); // 查询缓存订单 补单
            } else {
                // The BillingClient is not ready
                if (isShowGPErrorCodeMsg) {
                    // Setup failure only clears this flag. The pending request gets no failure
                    // callback, and a later empty-details message is suppressed.
                    isShowGPErrorCodeMsg = false;
                }

            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            // Each disconnect reconnects with this same listener. With the count starting at 0,
            // three reconnects run (count 1, 2, 3) before it gives up.
            SOLogUtil.d(TAG, "onBillingServiceDisconnected");
            // 最多重连3次
            if (mConnectCount >= 3) return;
            mConnectCount++;
            mBillingClient.startConnection(this);
        }
    };

    private PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // Every update, whatever its response code, is first reported to the server with the
            // code and debug message as its message.
            SOLogUtil.d(TAG, "onPurchasesUpdated(): " + billingResult.getResponseCode());
            try {
                // The try also absorbs errors while reporting, including a null purchases list,
                // which the loop would otherwise throw on.
                for (Purchase purchase : purchases) { // 向自己服务器上报谷歌支付信息
                    reportGooglePurchase(setReportGoogleParam(purchase), billingResult.getResponseCode() + " ; " + billingResult.getDebugMessage());
                }
            } catch (Exception e) {

            }
            // OK passes each purchase to handlePurchase. User cancel maps to payCancel.
            // Already-owned runs the recovery pass to consume the stuck purchase. Every other code
            // becomes payFailure with its code and message.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // Handle an error caused by a user cancelling the purchase flow.
                OSDK.getInstance().payCancel();
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // Handle an error caused by an existed products
                queryPurchasesAsync();
            } else {
                // Handle any other error codes.
                OSDK.getInstance().payFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_pay_error")
                        + " code:" + billingResult.getResponseCode() + " msg: " + billingResult.getDebugMessage());
            }
        }
    };

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
