/*
 * Extends BSDK as the singleton entry point for overseas login, account binding, Google billing,
 * ads and sharing, mostly by delegating to manager singletons and forwarding lifecycle calls to
 * the base class. A login request runs login, then loginCheck, then checkConfigData and
 * checkConfigData2, which fetch a guest account and the config, retrying through
 * checkConfigDataHandler and nextOnCreate. showLoginDialog then picks guest login, silent re-login
 * by the last account type, or a login dialog. Most login paths here post CMHandler.LOGIN_SUCCESS,
 * and mOSDKHandler's onLoginSuccess checks the repay config and bind requirements before
 * sendBSDKLoginSuccess hands the login to the base loginHandler. The hook installed in init
 * handles login and pay success. State is shared through static fields on this class and dialog
 * fields on CMDialogUtils, so most dialogs are created once and refreshed when reused.
 */
package com.ixtano.tsdk.osdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.ixtano.comon.admob.c.BannerAdCallback;
import com.ixtano.comon.admob.c.InterstitialAdCallback;
import com.ixtano.comon.admob.c.RewardedAdCallback;
import com.ixtano.comon.admob.m.AdMobBannerModel;
import com.ixtano.comon.ironsource.c.IronSourceAvailableCallback;
import com.ixtano.comon.ironsource.c.IronSourceBannerCallback;
import com.ixtano.comon.ironsource.c.IronSourceCallback;
import com.ixtano.comon.ironsource.c.IronSourceInsideCallback;
import com.ixtano.comon.ironsource.c.IronSourceInterstitialCallback;
import com.ixtano.comon.ironsource.m.IronSourceBannerModel;
import com.ixtano.hc.c.HCAccUpgradeCallback;
import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.c.HCFBRewardedAdCallback;
import com.ixtano.hc.c.HCHandler;
import com.ixtano.hc.c.HCInsideCallback;
import com.ixtano.hc.c.HCOSkuDetailsCallBack;
import com.ixtano.hc.c.HCRandomAccountCallback;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.sdk.BSDK;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.OSkuDetails;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.m.ThirdAccountModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCDialogUtils;
import com.ixtano.hc.u.HCNetWorkUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.HandlerConfig;
import com.ixtano.hc.u.SPUtil;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.hc.u.ThreadManager;
import com.ixtano.tsdk.common.CMSDK;
import com.ixtano.tsdk.common.callback.OAccUpgradeCallback;
import com.ixtano.tsdk.common.callback.OBindCallBack;
import com.ixtano.tsdk.common.callback.OGuestAccCallback;
import com.ixtano.tsdk.common.callback.OHandlerCallback;
import com.ixtano.tsdk.common.callback.OLoginCallBack;
import com.ixtano.tsdk.common.callback.OLoginUserCallBack;
import com.ixtano.tsdk.common.callback.ONetWorkCallBack;
import com.ixtano.tsdk.common.callback.OPlatformCallback;
import com.ixtano.tsdk.common.callback.OTitleBackCallback;
import com.ixtano.tsdk.common.dialog.OBindHintDialog;
import com.ixtano.tsdk.common.dialog.ODevelopDialog;
import com.ixtano.tsdk.common.dialog.OForgotPawDialog;
import com.ixtano.tsdk.common.dialog.OLoginDialog;
import com.ixtano.tsdk.common.dialog.OPlatformLoginDialog;
import com.ixtano.tsdk.common.dialog.OReplenishPayDialog;
import com.ixtano.tsdk.common.dialog.OXiPuLoginDialog;
import com.ixtano.tsdk.common.handler.CMHandler;
import com.ixtano.tsdk.common.invoke.admob.AdMobPkgConfig;
import com.ixtano.tsdk.common.invoke.ironsource.IronSourcePkgConfig;
import com.ixtano.tsdk.common.manager.OFloatMenuManager;
import com.ixtano.tsdk.common.manager.ShareResManager;
import com.ixtano.tsdk.common.model.OGuestAccModel;
import com.ixtano.tsdk.common.model.OPlatformKeepAccModel;
import com.ixtano.tsdk.common.model.ORepayModel;
import com.ixtano.tsdk.common.utils.AnalyticsUtils;
import com.ixtano.tsdk.common.utils.AppsFlyerUtils;
import com.ixtano.tsdk.common.utils.CMDialogUtils;
import com.ixtano.tsdk.common.utils.NetWorkUtils;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.tsdk.osdk.config.OSDKConfig;
import com.ixtano.tsdk.osdk.manager.FacebookManager;
import com.ixtano.tsdk.osdk.manager.GoogleManager;
import com.ixtano.tsdk.osdk.manager.LineManager;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.date.DateUtils;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class OSDK extends BSDK {
    /**
     * Set lazily by getInstance; the handlers and callbacks below are instance fields, so one set
     * exists while this instance lives.
     */
    private static OSDK instance;
    /**
     * True from loginCheck until showLoginDialog runs. checkConfigData2 and nextOnCreate open the
     * login flow only while it is set and the base isCheckUpdate is true, so a config load that
     * login() did not start shows nothing.
     */
    private static boolean isShowLoginDialog;
    /**
     * Overwritten by every loginCheck call and read only by showLoginDialog, where true sends the
     * player straight into guestLogin with no dialog.
     */
    private static boolean mIsDefaultGuestLogin = true;
    /**
     * Saved by pay() and read later by useThirdSDKPay once an order number exists; because the
     * field is static, the most recent pay() call wins.
     */
    private static String mProduct_id;
    /**
     * Replaced only when payMap contains product_type, so a type from an earlier pay() can carry
     * over to a later one.
     */
    private static String mProduct_Type;
    /**
     * When false, the next showOLoginDialog on an existing dialog skips refreshView once and sets
     * this back to true; loginFailure clears it so the reopened dialog keeps its current view.
     */
    public static boolean isResetLoginView = true;
    /**
     * Set by logout and cleared by the login-success hook; while true, checkThirdLogin shows the
     * login dialog instead of silently re-logging the last account.
     */
    public static boolean isSignOut;
    /**
     * Set when the login's bind hint opens the upgrade dialog and cleared on login success, so a
     * third-party bind made from there still ends the login.
     */
    private static boolean isBindAtLogin;
    /**
     * Receiver for the next SKU result; each querySkuListDetails call replaces it, so overlapping
     * queries all report to the latest caller.
     */
    private static HCOSkuDetailsCallBack oSkuDetailsCallBack;

    /**
     * Passed to IronSourcePkgConfig with every show call, so impressions and completions go to
     * both AppsFlyerUtils and AnalyticsUtils.
     */
    private static IronSourceInsideCallback mIronSourceInsideCallback = new IronSourceInsideCallback() {
        @Override
        public void onImpressionSuccess(HashMap<String, String> data) {
            // Impression data may arrive null, and then nothing is reported.
            if (data != null) {
                AnalyticsUtils.getInstance().reportGAAdImpression(data);
                AppsFlyerUtils.getInstance().reportAFAdImpression(data);
            }
        }

        @Override
        public void onAdComplete() {
            AppsFlyerUtils.getInstance().reportAFAdComplete(mActivity);
            AnalyticsUtils.getInstance().reportGAAdComplete(mActivity);

            // The counter key is the app ID plus today's day string. activate() writes 0 under it
            // only when the device was not yet activated, so on any other day the lookup returns
            // -1 and completions are not counted.
            int activateCutDayCount = (Integer) SPUtil.getInstance().get(HCUtils.getAppID() + "_" + DateUtils.dateStrDay(System.currentTimeMillis()), -1);
            SOLogUtil.d("HCSDK >>>>", "onAdComplete ActivateCutDayCount: " + activateCutDayCount);
            if (activateCutDayCount == -1) return;
            activateCutDayCount = activateCutDayCount + 1;
            SPUtil.getInstance().put(HCUtils.getAppID() + "_" + DateUtils.dateStrDay(System.currentTimeMillis()), activateCutDayCount);
            // The counter only grows, so each milestone is reported once: the first completion
            // turns 0 into 1 and reports 1, the fifth reports 5, the tenth reports 10, and the
            // 11th and later report nothing.
            if (activateCutDayCount == 1 || activateCutDayCount == 5 || activateCutDayCount == 10) {
                AppsFlyerUtils.getInstance().reportAFAdActivateCutDayCount(mActivity, activateCutDayCount);
                AnalyticsUtils.getInstance().reportGAAdActivateCutDayCount(mActivity, activateCutDayCount);
            }
        }
    };

    /**
     * Receives the SDK's internal messages through OHandlerCallback; init registers it with CMSDK,
     * and several flows post CMHandler constants to it.
     */
    public CMHandler mOSDKHandler = new CMHandler(new OHandlerCallback() {

        @Override
        public void onUpgrade() {
            // Until HCUtils.isLoadOverseaAdsId() is true, this schedules CMHandler.UPGRADE again
            // in 200 ms instead of upgrading. upgrade() applies the same check.
            if (HCUtils.isLoadOverseaAdsId()) {
                upgrade(mActivity);
            } else {
                mOSDKHandler.sendEmptyMessageDelayed(CMHandler.UPGRADE, 200);
            }
        }

        @Override
        public void onLoginSuccess() {
            // Every SDK dialog is closed before the checks below decide what to show next.
            CMDialogUtils.getInstance().dismissAllDialog();
            // loginCheck clears the repay model, so the first pass after each login() fetches the
            // repay config, re-posts LOGIN_SUCCESS to this handler and returns; the later pass
            // goes to the else branch.
            if (Utils.getInstance().getRepayModel() == null) {
                NetWorkUtils.getInstance().queryRePayConfig(mActivity, new ONetWorkCallBack() {
                    @Override
                    public void onSuccess() {
                        mOSDKHandler.sendEmptyMessage(CMHandler.LOGIN_SUCCESS);
                    }

                    @Override
                    public void onFailure(String message) {
                        Log.d("HCSDK >>>>", message);
                        // On failure a closed model (is_open 0) is stored, so the re-posted
                        // message neither queries again nor opens the repay dialog.
                        ORepayModel tempModel = new ORepayModel();
                        tempModel.setIs_open(0);
                        Utils.getInstance().setRepayModel(tempModel);
                        mOSDKHandler.sendEmptyMessage(CMHandler.LOGIN_SUCCESS);
                    }
                });
                return;
            } else {
                // An open repay config with a URL shows the repay dialog and stops here;
                // sendBSDKLoginSuccess is not called on this path.
                if (Utils.getInstance().getRepayModel().getIs_open() == 1 && !TextUtils.isEmpty(Utils.getInstance().getRepayModel().getOpen_url())) {
                    showOReplenishPayDialog(mActivity);
                    return;
                }
            }

            // Guests must upgrade when guest_config.guest_need_upgrade is 1, and other account
            // types must bind when bind_email_config.need_bind is 1. Either case shows the bind
            // hint, which finishes the login from onJump or after a bind.
            if (HCUtils.getUserModel().getAccount_type().equals("guest")) {
                if (HCUtils.getUserModel().getGuest_config() != null && HCUtils.getUserModel().getGuest_config().getGuest_need_upgrade() == 1) {
                    showBindHintDialog();
                    return;
                }
            } else {
                if (HCUtils.getUserModel().getBind_email_config() != null && HCUtils.getUserModel().getBind_email_config().getNeed_bind() == 1) {
                    showBindHintDialog();
                    return;
                }
            }

            // No requirement applied, so the login is handed to the base class.
            sendBSDKLoginSuccess();
        }

        @Override
        public void onLogout() {
            // Both a logout request and a successful password change end the session through
            // logout().
            logout();
        }

        @Override
        public void onChangePawSuccess() {
            logout();
        }

        @Override
        public void onBindThirdAccount(String type) {
            // Each type binds through its manager with true, where the login dialog passes false;
            // an unknown type does nothing. On failure the message is shown and all third-party
            // sessions are signed out.
            switch (type) {
                case "facebook":
                    FacebookManager.getInstance().facebookLogin(true, new ONetWorkCallBack() {
                        @Override
                        public void onSuccess() {
                            // Message 40 is sent only when the bind came from the login's bind
                            // hint. Either way, both upgrade dialogs are closed.
                            if (isBindAtLogin) {
                                Utils.getHandler().sendEmptyMessage(CMHandler.LOGIN_SUCCESS);
                            }

                            CMDialogUtils.getInstance().dismissAccUpgradeDialog();
                            CMDialogUtils.getInstance().dismissOutAccUpgradeDialog(true);
                        }

                        @Override
                        public void onFailure(String message) {
                            SOToastUtil.showShort(message);
                            thirdLogOut();
                        }
                    });
                    break;
                case "line":
                    LineManager.getInstance().lineLogin(true, new ONetWorkCallBack() {
                        @Override
                        public void onSuccess() {
                            if (isBindAtLogin) {
                                Utils.getHandler().sendEmptyMessage(CMHandler.LOGIN_SUCCESS);
                            }

                            CMDialogUtils.getInstance().dismissAccUpgradeDialog();
                            CMDialogUtils.getInstance().dismissOutAccUpgradeDialog(true);
                        }

                        @Override
                        public void onFailure(String message) {
                            SOToastUtil.showShort(message);
                            thirdLogOut();
                        }
                    });
                    break;
                case "google":
                    GoogleManager.getInstance().googleLogin(true, new ONetWorkCallBack() {
                        @Override
                        public void onSuccess() {
                            if (isBindAtLogin) {
                                Utils.getHandler().sendEmptyMessage(CMHandler.LOGIN_SUCCESS);
                            }

                            CMDialogUtils.getInstance().dismissAccUpgradeDialog();
                            CMDialogUtils.getInstance().dismissOutAccUpgradeDialog(true);
                        }

                        @Override
                        public void onFailure(String message) {
                            SOToastUtil.showShort(message);
                            thirdLogOut();
                        }
                    });
                    break;
            }
        }
    });

    /**
     * Completion target for HCUtils.obtainConfig. Once the config is loaded, nextOnCreate
     * initialises the modules; if it is still null, the request is sent again with no retry limit
     * or delay.
     */
    private Handler checkConfigDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HandlerConfig.CHECKCONFIGDATA_FINISH) {
                if (HCUtils.getConfigModel() != null) {
                    nextOnCreate();
                } else {
                    HCUtils.obtainConfig(mActivity, checkConfigDataHandler);
                }
            }
        }
    };

    /**
     * Any message starts guest login. A stored guest account logs in directly; without one, a
     * random account is created and then registered. Each failure shows a retry dialog whose
     * button posts to this handler again.
     */
    private Handler guestLoginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            UserModel guestAccount = Utils.getInstance().getGuestAccount();
            if (guestAccount != null) {
                NetWorkUtils.getInstance().doOverseaLogin(mActivity, guestAccount.getUsername(), guestAccount.getPassword(),
                        null, new ONetWorkCallBack() {
                            @Override
                            public void onSuccess() {
                                Utils.getHandler().sendEmptyMessage(CMHandler.LOGIN_SUCCESS);
                            }

                            @Override
                            public void onFailure(String message) {
                                // The hint joins the localised failure text, the server message in
                                // parentheses and the localised retry text.
                                showGuestLoginHintDialog(SOCommonUtil.getRes4LocaleStr(mActivity, "o_account_login_failed") + "(" + message + ")，" + SOCommonUtil.getRes4LocaleStr(mActivity, "o_try_again"));
                            }
                        });
            } else {
                HCNetWorkUtils.getInstance().createRandomAccount(mActivity, new HCRandomAccountCallback() {
                    @Override
                    public void onSuccess(String userName, String paw) {
                        // The success callback here is empty; mOSDKHandler is handed to
                        // doRegisterOverseaAccount instead.
                        NetWorkUtils.getInstance().doRegisterOverseaAccount(mActivity, userName, paw, mOSDKHandler,
                                null, new ONetWorkCallBack() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        showGuestLoginHintDialog(SOCommonUtil.getRes4LocaleStr(mActivity, "o_account_registration_failed") + "(" + message + ")，" + SOCommonUtil.getRes4LocaleStr(mActivity, "o_try_again"));
                                    }
                                });
                    }

                    @Override
                    public void onFailed(String message) {
                        showGuestLoginHintDialog(SOCommonUtil.getRes4LocaleStr(mActivity, "o_account_creation_failed") + "(" + message + ")，" + SOCommonUtil.getRes4LocaleStr(mActivity, "o_try_again"));
                    }
                });
            }
        }
    };


    /**
     * Double-checked creation under the class lock.
     */
    public static OSDK getInstance() {
        if (instance == null) {
            synchronized (OSDK.class) {
                if (instance == null) {
                    instance = new OSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Links this class to the shared layers before the base init. It registers mOSDKHandler with
     * CMSDK and installs the login and pay success hooks.
     */
    @Override
    public void init(Activity activity, AppModel app) {
        SOLogUtil.d("HCSDK >>>>", "OSDK init()");
        CMSDK.getInstance().initHandler(mOSDKHandler);
        HCUtils.setHCInsideCallback(new HCInsideCallback() {
            @Override
            public void loginSuccess(HashMap<String, Object> loginMap) {
                SOLogUtil.d("HCSDK >>>>", "OSDK loginSuccess()");
                // Reports the login channel from CMSDK's login map, queries Google purchases, then
                // runs handlerPaySuccessOrder before any UI work.
                NetWorkUtils.getInstance().reportLoginSuccessEvent(activity, CMSDK.getInstance().mLoginMap.get("third_type"));
                GoogleManager.getInstance().queryPurchasesAsync();
                OSDK.this.handlerPaySuccessOrder();
                OSDK.getInstance();
                // Clearing isSignOut turns silent re-login in checkThirdLogin back on; clearing
                // isBindAtLogin closes the bind-from-login window.
                OSDK.isSignOut = false;
                isBindAtLogin = false;
                CMDialogUtils.getInstance().dismissAllDialog();
                SystemUiUtils.getInstance().hideSystemUi(activity);

                UserModel userModel = HCUtils.getUserModel();
                if (userModel != null) {
                    // Setting osdk_first_login to false ends guest-by-default for the login()
                    // branch that reads it. The saved account type chooses the silent re-login
                    // path in checkThirdLogin next time.
                    SPUtil.getInstance().put("osdk_first_login", false);
                    Utils.getInstance().setLastTimeLoginAccount(userModel.getAccount_type());
                    // For example, openid u1 with interval 1 uses the key u1_1; once that key is
                    // true, the pair is never reported again, while interval 2 gets its own key.
                    if (Utils.getInstance().isNextDayReport(userModel.getLogin_day_interval())) {
                        // report the next-day login only once per login day interval
                        String nextDayKey = userModel.getOpenid() + "_" + userModel.getLogin_day_interval();
                        if (!(Boolean) SPUtil.getInstance().get(nextDayKey, false)) {
                            AppsFlyerUtils.getInstance().reportAFNextDayLogin(activity, userModel.getLogin_day_interval());
                            AnalyticsUtils.getInstance().reportGANextDayLogin(activity, userModel.getLogin_day_interval());
                            SPUtil.getInstance().put(nextDayKey, true);
                        }
                    }
                    // Only when the config has an IronSource model, IronSource is initialised with
                    // the player's openid as user id and is then given the same openid as its
                    // dynamic user id.
                    if (HCUtils.getConfigModel().getIronSourceModel() != null) {
                        IronSourcePkgConfig.getInstance().init(mActivity, userModel.getOpenid(), HCUtils.getConfigModel().getIronSourceModel().getAppKey());
                    }
                    if (HCUtils.getConfigModel().getIronSourceModel() != null) {
                        IronSourcePkgConfig.getInstance().setDynamicUserId(HCUtils.getUserModel().getOpenid());
                    }
                }

                // Polling needs both a query URL and a report URL. It runs on ThreadManager's
                // single pool-2 thread, which logout stops.
                if (HCUtils.getConfigModel() != null && HCUtils.getConfigModel().getQuery2report_web_order() != null
                        && !TextUtils.isEmpty(HCUtils.getConfigModel().getQuery2report_web_order().getQuery_url())
                        && !TextUtils.isEmpty(HCUtils.getConfigModel().getQuery2report_web_order().getReport_url())) {
                    // poll web orders while querying is enabled
                    ThreadManager.getInstance().getSinglePool2Thread().execute(new Runnable() {
                        @Override
                        public void run() {
                            while (HCUtils.isIsQueryWebOrderStatus()) {
                                try {
                                    NetWorkUtils.getInstance().queryWebOrder(activity);
                                    // query_interval is in seconds, so 30 sleeps 30000 ms. Other
                                    // exceptions are logged and the loop continues, skipping the
                                    // sleep when queryWebOrder threw.
                                    Thread.sleep(HCUtils.getConfigModel().getQuery2report_web_order().getQuery_interval() * 1000L);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    SOLogUtil.e("HCSDK >>>>", "queryWebOrder thread Exception:" + e.getMessage());
                                    if (e instanceof InterruptedException) break; // stopped by logout
                                }
                            }
                        }
                    });
                }

                if (HCUtils.isIsUseFirebaseMessage()) {
                    Utils.getInstance().initFireBaseTokenID();
                }

                // The third-party type, email and name from CMSDK's login map become HCUtils'
                // ThirdAccountModel for this session.
                String thirdType = CMSDK.getInstance().mLoginMap.get("third_type");
                String thirdEmail = CMSDK.getInstance().mLoginMap.get("third_email");
                String thirdName = CMSDK.getInstance().mLoginMap.get("third_name");
                HCUtils.setThirdAccountModel(new ThirdAccountModel(thirdType, thirdEmail, thirdName));

                // After any login, the cached device query no longer counts as a new user, so a
                // later login() in the device-query branch does not default to guest.
                if (Utils.getInstance().getOQueryDeviceModel() != null) {
                    Utils.getInstance().getOQueryDeviceModel().setIs_new_user(0);
                }
            }

            @Override
            public void paySuccess(PayReportModel payReportModel) {
                SOLogUtil.d("HCSDK >>>>", "OSDK paySuccess()");
                if (payReportModel != null) {
                    AppsFlyerUtils.getInstance().reportAFPurchase(activity, payReportModel);
                    AnalyticsUtils.getInstance().reportGAPurchase(activity, payReportModel);
                }

                // reload re-payment webUrl
                if (CMDialogUtils.mOReplenishPayDialog != null && CMDialogUtils.mOReplenishPayDialog.getWebView() != null) {
                    CMDialogUtils.mOReplenishPayDialog.getWebView().reload();
                }
            }
        });

        // These hosts and the module code are set before super.init(activity, app), so the app
        // model given to the base already carries them.
        app.getHosts().put("send_pay_success", OSDKConfig.SEND_PAY_SUCCESS);
        app.getHosts().put("exchange_rate", OSDKConfig.EXCHANGERATE);
        app.setSdkModuleCode(OSDKConfig.SDK_MODULE_CODE);

        super.init(activity, app);
    }

    @Override
    public void handlerPaySuccessOrder() {
        super.handlerPaySuccessOrder();
    }

    @Override
    public void upgrade(Activity activity) {
        // Calls the network upgrade with the base upgradeHandler only when
        // HCUtils.isLoadOverseaAdsId() is true; otherwise it defers through the UPGRADE message on
        // mOSDKHandler.
        if (HCUtils.isLoadOverseaAdsId()) {
            HCNetWorkUtils.getInstance().upgrade(mActivity, upgradeHandler);
        } else {
            mOSDKHandler.sendEmptyMessageDelayed(CMHandler.UPGRADE, 200);
        }
    }

    @Override
    public void loadUserInfo(Activity activity) {
        Utils.getInstance().loadUserList(activity);
    }

    @Override
    public void splash(Activity activity) {
        super.splash(activity);
    }

    @Override
    public void activate(Activity activity) {
        // A first activation reports to both helpers and seeds today's ad-completion counter with
        // 0, which mIronSourceInsideCallback.onAdComplete then increments.
        if (!HCUtils.isActivate(activity)) {
            AppsFlyerUtils.getInstance().reportAFActivate(activity);
            AnalyticsUtils.getInstance().reportGAActivate(activity);
            SPUtil.getInstance().put(HCUtils.getAppID() + "_" + DateUtils.dateStrDay(System.currentTimeMillis()), 0);
        }
        super.activate(activity);
    }

    @Override
    public void createRole(Activity activity, RoleModel roleModel) {
        super.createRole(activity, roleModel);
    }

    @Override
    public void createRoleEventReport(Activity activity, RoleModel roleModel) {
        AppsFlyerUtils.getInstance().reportAFCreateRole(activity, roleModel.getRoleid(), roleModel.getServerid());
        AnalyticsUtils.getInstance().reportGACreateRole(activity, roleModel.getRoleid(), roleModel.getServerid());
    }

    @Override
    public void loginRole(Activity activity, RoleModel roleModel) {
        super.loginRole(activity, roleModel);
    }

    @Override
    public void loginRoleEventReport(Activity activity, RoleModel roleModel) {
    }

    @Override
    public void upgradeRole(Activity activity, RoleModel roleModel) {
        super.upgradeRole(activity, roleModel);
    }

    @Override
    public void upgradeRoleEventReport(Activity activity, RoleModel roleModel) {
        // The level is compared as the string "10", so only that exact value is reported; "010" or
        // any other level is not.
        if ("10".equals(roleModel.getRolelevel())) {
            AppsFlyerUtils.getInstance().reportAFRoleLevelEvent(activity, roleModel.getRoleid(), roleModel.getServerid(), roleModel.getRolelevel());
            AnalyticsUtils.getInstance().reportGARoleLevelEvent(activity, roleModel.getRoleid(), roleModel.getServerid(), roleModel.getRolelevel());
        }
    }

    public void reportAFTutorialCompletion(Activity activity, String role_id, String server_id) {
        AppsFlyerUtils.getInstance().reportAFTutorialCompletion(activity, role_id, server_id);
        AnalyticsUtils.getInstance().reportGATutorialCompletion(activity, role_id, server_id);
    }

    @Override
    public void identity(Activity activity) {
        // H5 builds show the bind-identity dialog with a new Handler instead of the base identity
        // flow.
        if (HCUtils.isH5()) {
            HCDialogUtils.getInstance().createBindIdentityDialog(activity, new Handler()).show();
        } else {
            super.identity(activity);
        }
    }

    @Override
    public void exit(Activity activity) {
        super.exit(activity);
    }

    @Override
    public void login(Activity activity) {
        // Closes any base dialog and reports that the login screen was reached, then decides
        // whether login defaults to guest. The first two app IDs use the device query's
        // is_new_user, querying once and treating a failed query as new. The third ID, or
        // auto-guest mode, defaults to guest until the first successful login clears
        // osdk_first_login. All other apps never default.
        super.dismissDialog();
        SOLogUtil.d("HCSDK >>>>", "OSDK login");
        NetWorkUtils.getInstance().reportLoginScreenEvent(activity);
        if (HCUtils.getAppID().equals("APP_ID_PLACEHOLDER_1")
                || HCUtils.getAppID().equals("APP_ID_PLACEHOLDER_2")) {
            if (Utils.getInstance().getOQueryDeviceModel() == null) {
                NetWorkUtils.getInstance().queryNewDevice(activity, new ONetWorkCallBack() {
                    @Override
                    public void onSuccess() {
                        loginCheck(activity, Utils.getInstance().getOQueryDeviceModel().getIs_new_user() == 1);
                    }

                    @Override
                    public void onFailure(String message) {
                        loginCheck(activity, true);
                    }
                });
            } else {
                loginCheck(activity, Utils.getInstance().getOQueryDeviceModel().getIs_new_user() == 1);
            }
        } else if (HCUtils.getAppID().equals("APP_ID_PLACEHOLDER_3") || HCUtils.isIsAutoGuestLogin()) {
            loginCheck(activity, (boolean) SPUtil.getInstance().get("osdk_first_login", true));
        } else {
            loginCheck(activity, false);
        }
    }

    /**
     * Clearing the repay model makes onLoginSuccess fetch the repay config again for this login.
     * Both flags are read once the config is ready, in checkConfigData2 or nextOnCreate.
     */
    private void loginCheck(Activity activity, boolean isDefaultGuestLogin) {
        Utils.getInstance().setRepayModel(null);
        mIsDefaultGuestLogin = isDefaultGuestLogin;
        isShowLoginDialog = true;
        checkConfigData(activity);
    }

    /**
     * Order of choice: the fourth listed app ID with no saved users always goes to guest, then the
     * default-guest flag, then silent re-login when HCUtils.isUseThirdSDK is set, otherwise the
     * account and password dialog. Clearing the flag stops a later config load from reopening
     * this.
     */
    private void showLoginDialog() {
        if (HCUtils.getAppID().equals("APP_ID_PLACEHOLDER_4") && HCUtils.getUserModelList().size() <= 0) {
            guestLogin();
        } else if (mIsDefaultGuestLogin) {
            guestLogin();
        } else if (HCUtils.isUseThirdSDK) {
            checkThirdLogin();
        } else {
            showXiPuLoginDialog(mActivity);
        }
        isShowLoginDialog = false;
    }

    private void guestLogin() {
        // Message 0 carries no data; guestLoginHandler treats every message the same way.
        guestLoginHandler.sendEmptyMessage(0);
    }

    private void showXiPuLoginDialog(Activity activity) {
        SOLogUtil.d("HCSDK >>>>", "OSDK showXiPuLoginDialog()");
        // The dialog is stored on CMDialogUtils and reused; on reuse only refreshView runs, so the
        // login callback from the first creation stays.
        if (CMDialogUtils.mOXiPuLoginDialog == null) {
            CMDialogUtils.mOXiPuLoginDialog = new OXiPuLoginDialog(activity, new OLoginUserCallBack() {
                @Override
                public void onLogin(String account, String paw) {
                    NetWorkUtils.getInstance().doOverseaLogin(mActivity, account, paw, null, new ONetWorkCallBack() {
                        @Override
                        public void onSuccess() {
                            Utils.getHandler().sendEmptyMessage(CMHandler.LOGIN_SUCCESS);
                        }

                        @Override
                        public void onFailure(String message) {
                            SOToastUtil.showShort(message);
                        }
                    });
                }
            });
        } else {
            CMDialogUtils.mOXiPuLoginDialog.refreshView();
        }
        CMDialogUtils.mOXiPuLoginDialog.show();
    }

    /**
     * Order: mark the session signed out, close dialogs and the float menu, stop the pool-2 thread
     * that polls web orders, sign out of third-party SDKs, then run the base logout.
     */
    @Override
    public void logout() {
        SOLogUtil.d("HCSDK >>>>", "OSDK logout()");
        OSDK.getInstance();
        OSDK.isSignOut = true;
        CMDialogUtils.getInstance().dismissAllDialog();
        OFloatMenuManager.getInstance().hideSDKMenu();
        ThreadManager.getInstance().stopSinglePool2Thread();
        thirdLogOut();
        super.logout();
    }

    /**
     * Google logout always runs; Facebook and Line run only when enabled. Any exception is logged
     * and swallowed, so callers such as logout carry on.
     */
    private void thirdLogOut() {
        try {
            // google logout
            GoogleManager.getInstance().googleLogOut();
            if (HCUtils.isIsUseFB()) {
                FacebookManager.getInstance().faceBookLogOut();
            }
            if (HCUtils.isIsUseLine()) {
                LineManager.getInstance().lineLogOut();
            }
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.d("HCSDK >>>>", "OSDK thirdLogOut ERROR");
        }
    }

    @Override
    public void updateLanguage(String langAndCou, String from) {
        SOLogUtil.d("HCSDK >>>>", "OSDK updateLanguage()");
        super.updateLanguage(langAndCou, from);
    }

    @Override
    public void showBallMenu(Activity activity, int animating) {
        SOLogUtil.d("HCSDK >>>>", "OSDK showBallMenu()");
        OFloatMenuManager.getInstance().showSDKMenu(activity, animating);
    }

    @Override
    public void hideBallMenu() {
        SOLogUtil.d("HCSDK >>>>", "OSDK hideBallMenu()");
        OFloatMenuManager.getInstance().hideSDKMenu();
    }

    @Override
    public void onCreate(Activity activity, Intent intent) {
        SOLogUtil.d("HCSDK >>>>", "OSDK onCreate()");
        OSDK.getInstance();
        super.onCreate(activity, intent);
        CMSDK.getInstance().onCreate(activity, intent);
    }

    @Override
    public void checkConfigData(Activity activity) {
        // The guest lookup runs only while isQueryGuestAcc is false. Its callback sets the flag
        // whatever the result and caches a returned account as a guest UserModel before going on
        // to checkConfigData2.
        if (isQueryGuestAcc) {
            checkConfigData2(activity);
        } else {
            NetWorkUtils.getInstance().guestGet(mActivity, new OGuestAccCallback() {
                @Override
                public void onQuery(OGuestAccModel accModel) {
                    isQueryGuestAcc = true;
                    if (accModel != null) {
                        UserModel userModel = new UserModel();
                        userModel.setUsername(accModel.getUsername());
                        userModel.setPassword(accModel.getPassword());
                        userModel.setGuest(true);
                        userModel.setAccount_type("guest");
                        Utils.getInstance().setGuestAccount(userModel);
                    }

                    checkConfigData2(activity);
                }
            });
        }
    }

    /**
     * With a config present, the login flow starts at once. Otherwise a progress indicator appears
     * (only for a login request), and the config is fetched, continuing in checkConfigDataHandler
     * and nextOnCreate.
     */
    public void checkConfigData2(Activity activity) {
        if (HCUtils.getConfigModel() != null) {
            if (isShowLoginDialog && isCheckUpdate) showLoginDialog();
        } else {
            if (isShowLoginDialog) {
                HCUtils.showProgress(activity, false, 0);
            }
            HCUtils.obtainConfig(activity, checkConfigDataHandler);
        }
    }

    /**
     * Reuses the HCDialog in CMDialogUtils.mHcDialog and updates its title, message and button
     * text. The retry listener is attached only when this method creates the dialog.
     */
    private void showGuestLoginHintDialog(String msg) {
        if (CMDialogUtils.mHcDialog == null) {
            CMDialogUtils.mHcDialog = new HCDialog.Builder(mActivity)
                    .setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_prompt"))
                    .setMessage(msg)
                    .setConfirm(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_tautology"))
                    .setPositiveButton(new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            guestLoginHandler.sendEmptyMessage(0);
                        }

                    })
                    .create();
        } else {
            CMDialogUtils.mHcDialog.setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_prompt"));
            CMDialogUtils.mHcDialog.setMessage(msg);
            CMDialogUtils.mHcDialog.setConfirm(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_tautology"));
        }

        CMDialogUtils.mHcDialog.show();
    }

    /**
     * Runs once the config is loaded. It loads saved users, always sets up Google login, sets up
     * Facebook, Line, the Firebase token, AdMob and early IronSource as configured, then continues
     * a pending login.
     */
    protected void nextOnCreate() {
        loadUserInfo(mActivity);

        GoogleManager.getInstance().initGoogleLogin(mActivity);

        if (HCUtils.isIsUseFB()) FacebookManager.getInstance().initFacebookLogin(mActivity);
        if (HCUtils.isIsUseLine()) LineManager.getInstance().initLineLogin(mActivity);
        if (HCUtils.isIsUseFirebaseMessage()) Utils.getInstance().initFireBaseTokenID();
        if (HCUtils.getConfigModel().getAdMob() != null)
            AdMobPkgConfig.getInstance().initAdData(mActivity, HCUtils.getConfigModel().getAdMob());
        // When HCUtils.isBeforeDevIronSourceInit() is true, IronSource starts with an empty user
        // id; the login hook later supplies the openid.
        if (HCUtils.isBeforeDevIronSourceInit())
            IronSourcePkgConfig.getInstance().init(mActivity, "", HCUtils.getConfigModel().getIronSourceModel().getAppKey());

        SOLogUtil.d("HCSDK >>>>", "OSDK Module init finish");

        if (isShowLoginDialog && isCheckUpdate) showLoginDialog();
    }

    @Override
    public void onNewIntent(Intent intent) {
        SOLogUtil.d("HCSDK >>>>", "OSDK onNewIntent()");
        super.onNewIntent(intent);
        CMSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to every manager regardless of the Facebook and Line flags, then to CMSDK and
        // last to the base class.
        SOLogUtil.d("HCSDK >>>>", "OSDK onActivityResult()");
        GoogleManager.getInstance().onActivityResult(requestCode, resultCode, data);
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
        LineManager.getInstance().onActivityResult(requestCode, resultCode, data);
        ShareResManager.getInstance().onActivityResult(requestCode, resultCode, data);
        CMSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void switchAccount() {
        SOLogUtil.d("HCSDK >>>>", "OSDK switchAccount()");
        // Third-party sessions are closed before the base switch runs.
        thirdLogOut();
        super.switchAccount();
    }

    @Override
    public void useThirdSDKLogin(Activity activity) {
        SOLogUtil.d("HCSDK >>>>", "OSDK UseThirdSDKLogin()");
    }

    @Override
    public void useThirdSDKLoginSuccess(Activity activity) {
        // Registration is reported only when is_newuser is "1", while login is reported on every
        // call, before LOGIN_SUCCESS is posted.
        UserModel mUserModel = HCUtils.getUserModel();
        if (mUserModel != null && !TextUtils.isEmpty(mUserModel.getIs_newuser()) && "1".equals(mUserModel.getIs_newuser())) {
            AppsFlyerUtils.getInstance().reportAFRegistration(mActivity);
            AnalyticsUtils.getInstance().reportGARegistration(mActivity);
        }
        AppsFlyerUtils.getInstance().reportAFLogin(mActivity);
        AnalyticsUtils.getInstance().reportGALogin(mActivity);
        Utils.getHandler().sendEmptyMessage(CMHandler.LOGIN_SUCCESS);
    }

    @Override
    public void loginFailure(String msg) {
        // After a failed login, the reason is shown, third-party sessions are dropped, and login
        // restarts with isResetLoginView false, so the reopened login dialog is not refreshed.
        SOLogUtil.d("HCSDK >>>>", "OSDK loginFailure()" + msg);
        SOToastUtil.showShort(msg);
        thirdLogOut();
        isResetLoginView = false;
        login(mActivity);
    }

    @Override
    public void sendLoginUID(Activity activity, HashMap<String, String> loginSuccessMap, int type) {
        SOLogUtil.d("HCSDK >>>>", "OSDK sendLoginUID()");
        super.sendLoginUID(activity, loginSuccessMap, type);
    }

    @Override
    public void saveUserInfo(Activity activity) {
        Utils.getInstance().saveOverseaUserEntityList(activity);
    }

    @Override
    public void pay(Activity activity, RoleModel roleModel, HashMap<String, String> payMap) {
        SOLogUtil.d("HCSDK >>>>", "OSDK pay()");
        AppsFlyerUtils.getInstance().reportAFOpenPurchaseView(activity);
        AnalyticsUtils.getInstance().reportGAOpenPurchaseView(activity);

        // The login map is copied into payMap, overwriting keys with the same name. A non-empty
        // product_id is required; it and product_type are saved for useThirdSDKPay before the base
        // pay runs. The open-view events are reported even when the call then fails.
        payMap.putAll(CMSDK.getInstance().mLoginMap);
        if (payMap.containsKey("product_id") && !TextUtils.isEmpty(payMap.get("product_id"))) {
            mProduct_id = payMap.get("product_id");
            if (payMap.containsKey("product_type")) {
                mProduct_Type = payMap.get("product_type");
            }
            super.pay(activity, roleModel, payMap);
        } else {
            SOLogUtil.d("HCSDK >>>>", "OSDK pay() product_id is null");
            payFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_Payment_failed_no_payment_product_ID_passed_in"));
        }
    }

    @Override
    public void useThirdSDKPay(Activity activity, HashMap<String, String> map) {
        // Three checks run in order, each with its own failure text: out_trade_no is present,
        // out_trade_no is non-empty, and pay() saved a product id. Only then does Google billing
        // start with the saved id and type.
        SOLogUtil.e("HCSDK >>>>", "UseThirdSDKPay" + map.toString());
        if (map.containsKey("out_trade_no")) {
            String out_trade_no = map.get("out_trade_no");
            if (!TextUtils.isEmpty(out_trade_no)) {
                if (!TextUtils.isEmpty(mProduct_id)) {
                    // google = googlepay sdk
                    GoogleManager.getInstance().googlePay(mProduct_id, mProduct_Type, out_trade_no);
                } else {
                    payFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_Payment_failed_payment_product_id_is_empty"));
                }
            } else {
                payFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_Payment_failed_order_number_cannot_be_empty"));
            }
        } else {
            payFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "o_Payment_failed_no_order_number"));
        }

    }

    @Override
    public void sendPaySuccess(Activity activity, HashMap<String, String> loginUIDMap, String msg, boolean isThird) {
        super.sendPaySuccess(activity, loginUIDMap, msg, isThird);
    }

    @Override
    public void paySuccess(PayReportModel payReportModel) throws JSONException {
        super.paySuccess(payReportModel);
    }

    @Override
    public void payFailure(String msg) {
        super.payFailure(msg);
    }

    @Override
    public void payCancel() {
        super.payCancel();
    }

    @Override
    public HCCallback getCallback() {
        return super.getCallback();
    }

    private void checkThirdLogin() {
        SOLogUtil.d("HCSDK >>>>", "checkThirdLogin: " + isSignOut);
        // After an explicit logout the dialog always shows. Otherwise progress is shown and a
        // silent login is tried using the account type saved at the last successful login; the
        // failure paths handled here open the login dialog, which also cancels the progress.
        if (isSignOut) {
            showOLoginDialog(mActivity);
        } else {
            final UserModel userModel;
            HCUtils.showProgress(mActivity, false, 0);

            String lastAcc = Utils.getInstance().getLastTimeLoginAccount();
            switch (lastAcc) {
                case "facebook":
                    // A false result from the Facebook or Google token check opens the dialog; on
                    // true the manager carries on with the login.
                    boolean success = FacebookManager.getInstance().checkFacebookAccessToken(false, null);
                    if (!success) {
                        showOLoginDialog(mActivity);
                    }
                    break;
                case "line":
                    // The Line check returns nothing here, so any fallback is left to LineManager.
                    LineManager.getInstance().checkLineAccessToken();
                    break;
                case "google":
                    if (!GoogleManager.getInstance().checkGoogleAccessToken(false)) {
                        showOLoginDialog(mActivity);
                    }
                    break;
                case "email":
                    // Email re-login needs both a saved email and password; the success callback
                    // is empty here.
                    OPlatformKeepAccModel accModel = Utils.getInstance().getPlatformAccount();
                    if (accModel != null && !TextUtils.isEmpty(accModel.getEmail()) && !TextUtils.isEmpty(accModel.getPaw())) {
                        NetWorkUtils.getInstance().emailLogin(mActivity, accModel.getEmail(), accModel.getPaw(), null,
                                true, new ONetWorkCallBack() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        SOToastUtil.showShort(message);
                                        showOLoginDialog(mActivity);
                                    }
                                });
                    } else {
                        showOLoginDialog(mActivity);
                    }
                    break;
                case "guest":
                    // Tg packages use the first account from getOverseaAccList, and others use the
                    // stored guest account; a missing account or a failed login opens the dialog.
                    if (Utils.getInstance().isTgPackage(mActivity)) {
                        List<UserModel> userModelList = Utils.getInstance().getOverseaAccList();
                        if (userModelList.size() > 0) {
                            userModel = userModelList.get(0);
                        } else {
                            userModel = null;
                        }
                    } else {
                        userModel = Utils.getInstance().getGuestAccount();
                    }

                    if (userModel != null) {
                        NetWorkUtils.getInstance().doOverseaLogin(mActivity, userModel.getUsername(), userModel.getPassword(), null, new ONetWorkCallBack() {
                            @Override
                            public void onSuccess() {
                                Utils.getHandler().sendEmptyMessage(CMHandler.LOGIN_SUCCESS);
                            }

                            @Override
                            public void onFailure(String message) {
                                showOLoginDialog(mActivity);
                            }
                        });
                    } else {
                        showOLoginDialog(mActivity);
                    }
                    break;
                // Unknown account types fall back to the login dialog.
                default:
                    showOLoginDialog(mActivity);
                    break;
            }
        }
    }

    /**
     * Created once on CMDialogUtils and refreshed on later calls.
     */
    public void showOReplenishPayDialog(Activity activity) {
        if (CMDialogUtils.mOReplenishPayDialog == null) {
            CMDialogUtils.mOReplenishPayDialog = new OReplenishPayDialog(activity);
        } else {
            CMDialogUtils.mOReplenishPayDialog.refreshView();
        }
        CMDialogUtils.mOReplenishPayDialog.show();
    }

    private void showBindHintDialog() {
        if (CMDialogUtils.mOBindHintDialog == null) {
            // onBind marks the bind as coming from login, so a third-party bind success posts
            // LOGIN_SUCCESS; cancelling the upgrade dialog returns to this hint. onJump skips
            // binding and finishes login, and onChoose signs out of third-party SDKs and returns
            // to the login dialog.
            CMDialogUtils.mOBindHintDialog = new OBindHintDialog(mActivity, new OBindCallBack() {
                @Override
                public void onBind() {
                    isBindAtLogin = true;
                    CMDialogUtils.getInstance().showAccUpgradeDialog(mActivity, false, new OTitleBackCallback() {
                        @Override
                        public void onCancel() {
                            CMDialogUtils.mOBindHintDialog.show();
                        }
                    });
                }

                @Override
                public void onJump() {
                    sendBSDKLoginSuccess();
                }

                @Override
                public void onChoose() {
                    thirdLogOut();
                    showOLoginDialog(mActivity);
                }
            });
        } else {
            CMDialogUtils.mOBindHintDialog.refresh();
        }
        CMDialogUtils.mOBindHintDialog.show();
    }

    /**
     * Cancels any progress left by checkThirdLogin, then shows the single cached login dialog,
     * whose platform callback is fixed when it is first created.
     */
    public void showOLoginDialog(Activity activity) {
        SOLogUtil.d("HCSDK >>>>", "OSDK showOLoginDialog()");
        HCUtils.cancelProgress();
        if (CMDialogUtils.mOLoginDialog == null) {
            CMDialogUtils.mOLoginDialog = new OLoginDialog(mActivity, new OLoginCallBack() {
                @Override
                public void onAbroadLogin(String platform, View view) {
                    HCUtils.clickSleep(view, 2000);

                    // Each platform first reports a login-start event. Third-party logins pass
                    // false and no callback, unlike the bind calls in mOSDKHandler.
                    switch (platform) {
                        case "facebook":
                            NetWorkUtils.getInstance().reportLoginStartEvent(mActivity, "facebook");
                            FacebookManager.getInstance().facebookLogin(false, null);
                            break;
                        case "line":
                            NetWorkUtils.getInstance().reportLoginStartEvent(mActivity, "line");
                            LineManager.getInstance().lineLogin(false, null);
                            break;
                        case "google":
                            NetWorkUtils.getInstance().reportLoginStartEvent(mActivity, "google");
                            GoogleManager.getInstance().googleLogin(false, null);
                            break;
                        case "guest":
                            NetWorkUtils.getInstance().reportLoginStartEvent(mActivity, "guest");
                            UserModel guestAccount;
                            // Guest entry mirrors the guest case in checkThirdLogin, but with no
                            // account it shows the guest hint dialog, given mOSDKHandler, instead
                            // of falling back.
                            if (Utils.getInstance().isTgPackage(activity)) {
                                Log.d("HCSDK >>>>", "guestAccount: 111");
                                List<UserModel> accList = Utils.getInstance().getOverseaAccList();
                                if (accList.size() > 0) {
                                    guestAccount = accList.get(0);
                                } else {
                                    guestAccount = null;
                                }
                            } else {
                                Log.d("HCSDK >>>>", "guestAccount: 222");
                                guestAccount = Utils.getInstance().getGuestAccount();
                            }

                            Log.d("HCSDK >>>>", "guestAccount: " + guestAccount);
                            if (guestAccount != null) {
                                NetWorkUtils.getInstance().doOverseaLogin(activity, guestAccount.getUsername(), guestAccount.getPassword(), view,
                                        new ONetWorkCallBack() {
                                            @Override
                                            public void onSuccess() {
                                                Utils.getHandler().sendEmptyMessage(CMHandler.LOGIN_SUCCESS);
                                            }

                                            @Override
                                            public void onFailure(String message) {
                                                SOToastUtil.showShort(message);
                                            }
                                        });
                            } else {
                                CMDialogUtils.getInstance().showGuestHintDialog(activity, mOSDKHandler);
                            }
                            break;
                        case "email":
                            NetWorkUtils.getInstance().reportLoginStartEvent(mActivity, "email");
                            showPlatformLoginDialog(activity);
                            break;
                        // The developer option builds a new ODevelopDialog each time instead of
                        // caching one.
                        case "developer":
                            ODevelopDialog developDialog = new ODevelopDialog(activity);
                            developDialog.show();
                            break;
                    }
                }
            });
        } else {
            // A false isResetLoginView skips one refresh and re-arms it, so only the dialog shown
            // right after loginFailure keeps its state.
            if (isResetLoginView) {
                CMDialogUtils.mOLoginDialog.refreshView();
            } else {
                isResetLoginView = true;
            }
        }
        CMDialogUtils.mOLoginDialog.show();
    }

    private void showPlatformLoginDialog(Activity activity) {
        if (CMDialogUtils.mOPlatformLoginDialog == null) {
            CMDialogUtils.mOPlatformLoginDialog = new OPlatformLoginDialog(activity, new OPlatformCallback() {
                // Cancel returns to the cached login dialog, or builds one if none exists;
                // forgot-password switches to its own dialog.
                @Override
                public void onCancel() {
                    if (CMDialogUtils.mOLoginDialog != null) {
                        CMDialogUtils.mOLoginDialog.show();
                    } else {
                        showOLoginDialog(mActivity);
                    }
                }

                @Override
                public void onForgotPaw() {
                    showForgotPawDialog(activity);
                }
            });
        } else {
            CMDialogUtils.mOPlatformLoginDialog.refreshView();
        }
        CMDialogUtils.mOPlatformLoginDialog.show();
    }

    private void showForgotPawDialog(Activity activity) {
        // Each call replaces the stored forgot-password dialog with a new one; cancelling returns
        // to the platform login dialog.
        CMDialogUtils.mOForgotPawDialog = new OForgotPawDialog(activity, new OTitleBackCallback() {
            @Override
            public void onCancel() {
                showPlatformLoginDialog(activity);
            }
        });
        CMDialogUtils.mOForgotPawDialog.show();
    }

    public void showFBRewardedAd(Activity activity, HCFBRewardedAdCallback fbRewardedAdCallback) {
        if (HCUtils.getConfigModel() == null) {
            SOToastUtil.showShort("config is null");
        }

    }

    public void showRewardedAd(Activity activity, RewardedAdCallback rewardedAdCallback) {
        AdMobPkgConfig.getInstance().showRewardedAd(activity, rewardedAdCallback);
    }

    public void hideBannerAd() {
        AdMobPkgConfig.getInstance().hideBannerAd();
    }

    public void showBannerAd(Activity activity, BannerAdCallback bannerAdCallback, AdMobBannerModel adMobBannerModel) {
        AdMobPkgConfig.getInstance().showBannerAd(activity, bannerAdCallback, adMobBannerModel);
    }

    public void showInterstitialAd(Activity activity, InterstitialAdCallback interstitialAdCallback) {
        AdMobPkgConfig.getInstance().showInterstitialAd(activity, interstitialAdCallback);
    }

    /**
     * Ad start is reported before the rewarded video is requested; the shared inside callback
     * reports impressions and completions.
     */
    public void showIronSourceRewardedVideo(IronSourceCallback ironSourceCallback) {
        AppsFlyerUtils.getInstance().reportAFAdStart(mActivity);
        AnalyticsUtils.getInstance().reportGAAdStart(mActivity);
        IronSourcePkgConfig.getInstance().showRewardedVideo(ironSourceCallback, mIronSourceInsideCallback);
    }

    /**
     * Interstitials share the same inside callback, so their impressions and completions feed the
     * same reports and the daily completion counter.
     */
    public void showIronSourceInterstitialVideo(IronSourceInterstitialCallback interstitialCallback) {
        IronSourcePkgConfig.getInstance().showInterstitialVideo(interstitialCallback, mIronSourceInsideCallback);
    }

    public void showIronSourceBannerVideo(Activity activity, IronSourceBannerModel bannerModel, IronSourceBannerCallback bannerCallback) {
        IronSourcePkgConfig.getInstance().showBannerVideo(activity, bannerModel, bannerCallback, mIronSourceInsideCallback);
    }

    public void hideIronSourceBannerVideo() {
        IronSourcePkgConfig.getInstance().hideBannerVideo();
    }

    public void resetIronSourceBannerVideo(Activity activity, IronSourceBannerModel bannerModel) {
        IronSourcePkgConfig.getInstance().resetBannerVideo(activity, bannerModel);
    }

    /**
     * Availability comes straight from IronSourcePkgConfig; the overload below checks one
     * placement and also takes a callback.
     */
    public boolean isAvailableIronSourceAd() {
        return IronSourcePkgConfig.getInstance().isAvailable();
    }

    public boolean isAvailableIronSourceAd(String placement, IronSourceAvailableCallback availableCallback) {
        return IronSourcePkgConfig.getInstance().isAvailable(placement, availableCallback);
    }


    /**
     * Shares resources through ShareResManager.
     */
    public void shareRes(List<String> paths, String content, String mimeType) {
        // Failures are caught, logged and shown as a long toast made of the localised share_failed
        // text and the exception message; nothing is rethrown.
        SOLogUtil.d("HCSDK >>>>", "OSDK shareRes()");
        try {
            ShareResManager.getInstance().share(mActivity, paths, content, mimeType);
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.d("HCSDK >>>>", "OSDK shareRes onError: " + e.getMessage());
            SOToastUtil.showLong(SOCommonUtil.getRes4LocaleStr(mActivity, "share_failed") + ": " + e.getMessage());
        }
    }

    public void shareFacebook(List<Bitmap> bitmaps, List<String> paths, String type,
                              String description, String quote, String hashtag) {
        try {
            // FacebookManager.shareFacebook takes type last, so the argument order differs from
            // this method's parameters.
            FacebookManager.getInstance().shareFacebook(mActivity, bitmaps, paths, description, quote, hashtag, type);
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.d("HCSDK >>>>", "OSDK facebook share onError: " + e.getMessage());
            SOToastUtil.showLong(SOCommonUtil.getRes4LocaleStr(mActivity, "share_failed") + ": " + e.getMessage());
        }

    }

    public void shareLine(String format, String content, String path) {
        try {
            // LineManager.shareLine takes path, content, format, the reverse of this method's
            // parameter order.
            LineManager.getInstance().shareLine(mActivity, path, content, format);
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.d("HCSDK >>>>", "OSDK line share onError: " + e.getMessage());
            SOToastUtil.showLong(SOCommonUtil.getRes4LocaleStr(mActivity, "share_failed") + ": " + e.getMessage());
        }
    }

    /**
     * Defaults to in-app products; the saved callback is served later by querySkuDetailsResponse
     * or querySkuDetailsFailed.
     */
    public void querySkuListDetails(List<String> skuString, HCOSkuDetailsCallBack skuDetailsCallBack) {
        oSkuDetailsCallBack = skuDetailsCallBack;
        GoogleManager.getInstance().queryProductListDetails(skuString, "inapp");
    }

    public void querySkuListDetails(List<String> skuString, String skuType, HCOSkuDetailsCallBack skuDetailsCallBack) {
        oSkuDetailsCallBack = skuDetailsCallBack;
        GoogleManager.getInstance().queryProductListDetails(skuString, skuType);
    }

    /**
     * Converts Play Billing ProductDetails into OSkuDetails for the saved callback; nothing
     * happens when no query registered one.
     */
    public void querySkuDetailsResponse(List<ProductDetails> productDetails) {
        if (oSkuDetailsCallBack != null) {
            List<OSkuDetails> mList = new ArrayList<>();
            for (ProductDetails details : productDetails) {
                OSkuDetails skuDetails = new OSkuDetails();
                skuDetails.setProductId(details.getProductId());
                skuDetails.setProductType(details.getProductType());
                skuDetails.setTitle(details.getTitle());
                skuDetails.setDescription(details.getDescription());
                // Subscriptions read the first offer's pricing phases. A phase at 0 micros or less
                // sets the free period; a paid phase sets price and micros, and a later paid phase
                // overwrites an earlier one. Currency comes from the first phase. For example, a
                // free P1W trial then 4990000 micros per P1M gives freePeriod P1W, micros
                // "4990000" and that phase's formatted price.
                if (details.getProductType().equals(BillingClient.ProductType.SUBS)) {
                    try {
                        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = details.getSubscriptionOfferDetails();
                        List<ProductDetails.PricingPhase> pricingPhaseList = subscriptionOfferDetails.get(0).getPricingPhases().getPricingPhaseList();
                        for (ProductDetails.PricingPhase phase : pricingPhaseList) {
                            if (phase.getPriceAmountMicros() <= 0) {
                                skuDetails.setFreePeriod(phase.getBillingPeriod());
                            } else {
                                skuDetails.setPrice_amount_micros(phase.getPriceAmountMicros() + "");
                                skuDetails.setPrice(phase.getFormattedPrice());
                            }

                            if (TextUtils.isEmpty(skuDetails.getPrice_currency_code())) {
                                skuDetails.setPrice_currency_code(phase.getPriceCurrencyCode());
                            }
                            if (TextUtils.isEmpty(skuDetails.getPrice())) {
                                skuDetails.setPrice_amount_micros(skuDetails.getPrice_amount_micros());
                            }
                        }
                    } catch (Exception e) {
                        // A failure, such as a subscription with an empty offer list making get(0)
                        // throw, is logged, and the item is still added with the fields already
                        // set.
                        SOLogUtil.d("HCSDK >>>>", "OSDK querySkuDetailsResponse subs Exception: " + e.getMessage());
                    }
                } else {
                    // One-time products take price, micros and currency from the single one-time
                    // offer.
                    skuDetails.setPrice(details.getOneTimePurchaseOfferDetails().getFormattedPrice());
                    skuDetails.setPrice_amount_micros(details.getOneTimePurchaseOfferDetails().getPriceAmountMicros() + "");
                    skuDetails.setPrice_currency_code(details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                }
                mList.add(skuDetails);
            }

            oSkuDetailsCallBack.onSkuDetailsResponse(mList);
        }
    }

    /**
     * The failure goes to the last registered callback, which stays registered afterwards.
     */
    public void querySkuDetailsFailed(String msg) {
        SOLogUtil.d("HCSDK >>>>", "osdk querySkuDetailsFailed()" + oSkuDetailsCallBack);
        if (oSkuDetailsCallBack != null) {
            oSkuDetailsCallBack.onSkuDetailsFailed(msg);
        }
    }

    /**
     * Shows the account upgrade dialog for the logged-in user.
     */
    public void showHCAccUpgradeDialog(Activity activity, HCAccUpgradeCallback callback) {
        // Without a logged-in user this only logs and returns; otherwise success is forwarded to
        // the caller's callback.
        if (HCUtils.getUserModel() == null) {
            SOLogUtil.e("HCSDK >>>>", "no login");
            return;
        }

        // Opened with true; a third-party bind success closes it with true, while
        // dismissHCAccUpgradeDialog passes false.
        CMDialogUtils.getInstance().showOutAccUpgradeDialog(activity, true, new OAccUpgradeCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }

    public void dismissHCAccUpgradeDialog() {
        CMDialogUtils.getInstance().dismissOutAccUpgradeDialog(false);
    }

    /**
     * Finishes login through the base class by posting HCHandler.HANDLER_LOGIN_SUCCESS to loginHandler. The bind hint's
     * onJump calls this too.
     */
    public void sendBSDKLoginSuccess() {
        loginHandler.sendEmptyMessage(HCHandler.HANDLER_LOGIN_SUCCESS);
    }

    public void customerService(Activity activity) {
        HCUtils.customerService(activity, null);
    }

    @Override
    public void onStart() {
        SOLogUtil.d("HCSDK >>>>", "OSDK onStart()");
        super.onStart();
    }

    @Override
    public void onRestart(Activity activity) {
        SOLogUtil.d("HCSDK >>>>", "OSDK onRestart()");
        super.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        SOLogUtil.d("HCSDK >>>>", "OSDK onResume()");
        super.onResume(activity);
        AdMobPkgConfig.getInstance().onResume();
        IronSourcePkgConfig.getInstance().onResume(activity);
        // Pending purchases are queried on every resume once a user is logged in, as well as in
        // the login-success hook.
        if (HCUtils.getUserModel() != null) GoogleManager.getInstance().queryPurchasesAsync();
    }

    @Override
    public void onPause(Activity activity) {
        SOLogUtil.d("HCSDK >>>>", "OSDK onPause()");
        // Both ad SDKs are paused after the base handling, just as onResume resumes them after the
        // base.
        super.onPause(activity);
        AdMobPkgConfig.getInstance().onPause();
        IronSourcePkgConfig.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        SOLogUtil.d("HCSDK >>>>", "OSDK onStop()");
        super.onStop(activity);
    }

    @Override
    public void onBackPressed() {
        SOLogUtil.d("HCSDK >>>>", "OSDK onBackPressed()");
        super.onBackPressed();
    }

    @Override
    public void onDestroy(Activity activity) {
        SOLogUtil.d("HCSDK >>>>", "OSDK onDestroy()");
        // Dialogs close first, then billing, the thread pool, Line and Facebook when enabled, and
        // both ad SDKs, before the base teardown.
        CMDialogUtils.getInstance().dismissAllDialog();
        GoogleManager.getInstance().googlePayDestroy();
        ThreadManager.getInstance().onDestroy();
        if (HCUtils.isIsUseLine()) LineManager.getInstance().lineDestroy();
        if (HCUtils.isIsUseFB()) FacebookManager.getInstance().facebookDestroy();
        AdMobPkgConfig.getInstance().onDestroy();
        IronSourcePkgConfig.getInstance().onDestroy();
        super.onDestroy(activity);
    }
}
