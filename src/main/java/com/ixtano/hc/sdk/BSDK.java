/*
 * Supplies the shared base of a game SDK: it starts up from an AppModel, runs an upgrade check
 * whose normal outcome continues into activation or a channel query, a background request queue, a
 * heartbeat loop and online config, and it drives login, payment and role reporting. Results from
 * network calls and dialogs come back through several Handler objects, which react on the thread
 * that built this object. Role reports, activation and payment confirmations are not sent
 * directly: they are appended to the static synchronized list mRequestModels, which a single
 * background thread drains with growing retry delays. Static fields (activity, hosts, init flags,
 * ball views) are shared by all instances, so init must run before onResume starts the upgrade
 * check that leads to nextInit. After login, userCallBack queues identity, phone-binding and
 * announcement dialogs, and runDialog shows them one at a time before loginSuccess reports to both
 * callbacks.
 */
package com.ixtano.hc.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.ixtano.hc.a.BPActivity;
import com.ixtano.hc.a.ImageNotifyActivity;
import com.ixtano.hc.a.WebNotifyActivity;
import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.c.HCDialogCallback;
import com.ixtano.hc.c.HCHandler;
import com.ixtano.hc.c.HCInsideCallback;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.d.HCLoginDialog;
import com.ixtano.hc.m.AnnouncementModel;
import com.ixtano.hc.m.AntiAddictionModel;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.BallMenuModel;
import com.ixtano.hc.m.ConfigModel;
import com.ixtano.hc.m.LoginSuccessModel;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.m.RequestModel;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.m.UpgradeModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCCommonDialogUtils;
import com.ixtano.hc.u.HCDialogUtils;
import com.ixtano.hc.u.HCJSONObject;
import com.ixtano.hc.u.HCNetWorkUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.HandlerConfig;
import com.ixtano.hc.u.ThreadManager;
import com.ixtano.hc.v.HintRadioButton;
import com.ixtano.hc.v.MenuBallImageView;
import com.ixtano.hc.v.SwitchBall;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.http.SOCallBack;
import com.ixtano.util.http.SOHttpConnection;
import com.ixtano.util.http.SOJsonMapper;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.http.SOServertReturnErrorException;
import com.ixtano.util.lang.LocaleHelper;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.network.SONetworkUtil;
import com.ixtano.util.string.SOStringUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the third-party login and payment paths, the config check, the upgrade flow
 * used on resume and the role event reports. This class owns the request queue, the heartbeat and
 * the post-login dialog chain.
 */
public abstract class BSDK implements ISDK {

    //激活
    private String THREAD_NAME_ACTIVATE = "activate";
    //创建角色
    private String THREAD_NAME_CREATE_ROLE = "createRole";
    //登录角色
    private String THREAD_NAME_LOGIN_ROLE = "loginRole";
    //升级角色
    private String THREAD_NAME_UPGRADE_ROLE = "upgradeRole";
    //发送支付消息
    private String THREAD_NAME_SEND_PAY_SUCCESS = "sendPaySuccess";
    /**
     * Activity
     */
    protected static Activity mActivity;
    /**
     * 保存所有的Host
     */
    private static HashMap<String, String> mHosts;

    //用户的请求信息
    private static List<RequestModel> mRequestModels = Collections.synchronizedList(new ArrayList<>());

    // 菜单Badge角标数量
    private static int badgeCount = 0;

    /**
     * 标记SDK是否初始化
     */
    private static boolean isInitSDK = false;

    /**
     * The request loop and the heartbeat start once; a new init (after updateLanguage) keeps them
     */
    private static boolean isLoopsStarted = false;

    /**
     * Set by login(); onNewIntent reopens login when this is true but no user model is stored.
     */
    private static boolean isLogin = false;

    /**
     * Holds the map passed to sendLoginUID, which becomes this same object, with common params and
     * app_id then added to it. handlerPaySuccessOrder merges it into every payment confirmation.
     */
    private static HashMap<String, String> mThirdLoginMaps = new HashMap<>();

    /**
     * 配置类
     */
    private ConfigModel mConfig;

    /**
     * The floating menu ball in normal (non third-SDK) mode. It is static, so only one ball exists
     * across instances; hideSDKBall clears it after removing its layout from the screen.
     */
    private static MenuBallImageView mBallIV;

    /**
     * 查询渠道次数
     */
    private int queryChannelCount = 0;

    /**
     * Drives the H5 channel query. START runs one attempt, SUCCESS resets the attempt counter and
     * hands the generated game URL to the callback, FAILURE reports that all attempts failed. Like
     * the other handlers here, it is built with no Looper argument, so it runs on the thread that
     * constructed this object.
     */
    private Handler queryChannelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HCHandler.HANDLER_QUERYCHANNEL_START) {
                queryChannelTask();
            } else if (msg.what == HCHandler.HANDLER_QUERYCHANNEL_SUCCESS) {
                // Resetting lets a later queryChannel get its full three attempts again.
                queryChannelCount = 0;
                getCallback().queryH5Success(HCUtils.generateUrl(mActivity));
            } else if (msg.what == HCHandler.HANDLER_QUERYCHANNEL_FAILURE) {
                getCallback().queryH5Failure();
            }
        }
    };

    protected static boolean isQueryGuestAcc = false;

    /**
     * 检查更新
     */
    protected static boolean isCheckUpdate = false;

    /**
     * Kept so that an UPGRADE_NORMAL message can dismiss whichever upgrade dialog was shown last.
     */
    private HCDialog checkUpgradeDialog;

    /**
     * 最近一次支付的订单号
     */
    protected static String mOutTradeNo;

    /**
     * Receives the result of HCNetWorkUtils.upgrade, started from onResume and updateLanguage.
     * SUCCESS shows the upgrade dialog built from the UpgradeModel in msg.obj. FAILURE shows a
     * check-upgrade dialog that is given this same handler. NORMAL marks the check done and goes
     * on with startup.
     */
    protected Handler upgradeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HandlerConfig.UPGRADE_SUCCESS) {
                checkUpgradeDialog = HCCommonDialogUtils
                        .createUpgradeDialog(BSDK.this.mActivity, (UpgradeModel) msg.obj);
                checkUpgradeDialog.show();
            } else if (msg.what == HandlerConfig.UPGRADE_FAILURE) {
                checkUpgradeDialog = HCCommonDialogUtils
                        .createCheckUpgradeDialog(BSDK.this.mActivity, upgradeHandler);
                checkUpgradeDialog.show();
            } else if (msg.what == HandlerConfig.UPGRADE_NORMAL) {
                isCheckUpdate = true;
                if (checkUpgradeDialog != null) {
                    checkUpgradeDialog.dismiss();
                }
                // In the shown code this is the only path into nextInit, so activation, the
                // request loop and the heartbeat start only after an UPGRADE_NORMAL message.
                nextInit();
            }
        }

    };

    /**
     * SHOW is posted by the heartbeat loop after each good response, and the dialog it opens is
     * handed this handler. EXIT clears the start flag, which stops heartbeats from being sent, and
     * forwards exit to the game callback.
     */
    private Handler antiAddictionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HandlerConfig.ANTIADDICTION_EXIT) {
                HCUtils.setIsStart(false);
                getCallback().exit();
            } else if (msg.what == HandlerConfig.ANTIADDICTION_SHOW) {
                AntiAddictionModel model = HCUtils.getAntiAddictionModel();
                if (model != null) {
                    // A dialog is shown only when the stored model has non-empty alert text; with
                    // text present, every heartbeat interval can open another one.
                    if (!TextUtils.isEmpty(model.getAlert_text())) {
                        HCDialogUtils.getInstance()
                                .createAntiAddictionDialog(mActivity, model.getAlert_text(),
                                        model.getIs_quit(), antiAddictionHandler).show();
                    }
                }
            }
        }
    };

    /**
     * Takes the outcome of the third-party login request posted from its network callback and
     * turns it into the subclass success hook or a login failure with an empty message.
     */
    private Handler sendLoginUIDHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HCHandler.HANDLER_SENDLOGINUID_SUCCESS) {
                useThirdSDKLoginSuccess(mActivity);
            } else if (msg.what == HCHandler.HANDLER_SENDLOGINUID_FAILURE) {
                loginFailure("");
            }
        }
    };

    /**
     * 普通登录
     */
    private HCLoginDialog loginDialog;

    /**
     * 生命周期中的回调的弹窗（绑定身份证、绑定手机号、公告）
     */
    private ArrayList<HCConfigInfo.USERCALLBACK_TYPE> dialogList = new ArrayList<>();

    /**
     * Each message advances the post-login dialog queue by one step. It is posted from
     * loginHandler and from onActivityResult when an announcement activity returns.
     */
    private Handler dialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HCHandler.HANDLER_USERCALLBACK_SUCCESS) {
                runDialog();
            }
        }
    };

    /**
     * Shared by the login dialog and the bind dialogs. Success closes the login dialog and builds
     * the post-login dialog queue, failure opens a fresh login dialog, and USERCALLBACK_SUCCESS is
     * passed on to dialogHandler.
     */
    protected Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HCHandler.HANDLER_LOGIN_SUCCESS) {
                // The login dialog is closed before userCallBack, so the first queued dialog does
                // not open on top of it.
                releaseDialog(loginDialog);
                userCallBack();
            } else if (msg.what == HCHandler.HANDLER_LOGIN_FAILURE) {
                // A new dialog is created and replaces the loginDialog reference.
                loginDoSelf(mActivity);
            } else if (msg.what == HCHandler.HANDLER_USERCALLBACK_SUCCESS) {
                dialogHandler.sendEmptyMessage(HCHandler.HANDLER_USERCALLBACK_SUCCESS);
            }
        }
    };

    /**
     * The switch-account ball used in third-SDK mode; initShowThirdBall creates it hidden, and
     * showThirdBall and hideThirdBall only toggle its visibility.
     */
    private static SwitchBall mSwitchBall;

    private RelativeLayout mBallIVRl;

    /**
     * mLocation and mPercent are read in init and used to place the switch ball; initShowThirdBall
     * does nothing when either is negative.
     */
    private int mLocation;

    private float mPercent;

    /**
     * 隐藏浮动按钮菜单
     */
    private static void hideSDKBall() {
        // If the ball has no parent layout or that layout has no container, the method returns
        // early and mBallIV is left set; it is cleared only after an actual removal.
        SOLogUtil.d("HCSDK >>>>", "BSDK hideSDKBall()");
        if (mBallIV != null) {
            if (mBallIV.popupWindow != null) {
                mBallIV.popupWindow.dismiss();
            }
            RelativeLayout ballLayout = (RelativeLayout) mBallIV.getParent();
            if (ballLayout == null) {
                return;
            }
            ViewGroup container = (ViewGroup) ballLayout.getParent();
            if (container == null) {
                return;
            }
            container.removeView(ballLayout);
            mBallIV = null;
        }
    }

    /**
     * 显示浮动按钮菜单
     */
    private static synchronized void showSDKBall(final Activity activity,
            final int ballLocation) {
        SOLogUtil.d("HCSDK >>>>", "BSDK showSDKBall()");
        // All view building is posted to the UI thread, so callers may invoke this from any
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no logged-in user no ball is created, so calling this before login has no
                // effect.
                if (HCUtils.getUserModel() == null) {
                    return;
                }
                // Any existing ball is removed first, so at most one ball layout stays attached to
                // the content view.
                if (mBallIV != null) {
                    hideSDKBall();
                }

                // The ball layout is added to the activity's content root so it overlays the game
                // screen.
                ViewGroup viewGroup = activity
                        .findViewById(android.R.id.content);

                RelativeLayout ballViewRl = new RelativeLayout(activity);
                final RelativeLayout tipRl = new RelativeLayout(activity);

                // The tip bar is full width, 56dp high and pinned to the bottom; the ball's move
                // listener shows it while dragging and hides it afterwards.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        SODensityUtil.dip2px(activity, 56));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                tipRl.setBackground(activity.getResources()
                        .getDrawable(SOCommonUtil.getRes4Dra(activity, "hc_shadow_tip_ball")));
                tipRl.setLayoutParams(params);

                TextView tipTv = new TextView(activity);

                RelativeLayout.LayoutParams tv4TipTvParam = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                tv4TipTvParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                tipTv.setText(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_move_ball"));
                tipTv.setTextColor(0xffffffff);
                tipTv.setTextSize(12);
                tipTv.setLayoutParams(tv4TipTvParam);

                tipRl.addView(tipTv);

                mBallIV = new MenuBallImageView(activity, ballLocation,
                        new MenuBallImageView.OnBallMoveListener() {
                            @Override
                            public void showTips() {
                                tipRl.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void hideTips() {
                                tipRl.setVisibility(View.GONE);
                            }
                        });
                // The tip starts hidden and appears only once the move listener calls showTips.
                tipRl.setVisibility(View.GONE);
                mBallIV.setClickable(true);

                List<BallMenuModel> menuList = HCUtils.getMenuModelList();

                // setupMenuItem updates the badge count on mBallIV, so it must run after mBallIV
                // is created above.
                RadioGroup radioGroup = setupMenuItem(activity, menuList);

                // Menu width is 38dp per shown item plus 69dp, converted to pixels; for example
                // three shown items give 3 * 38 + 69 = 183dp. Using countShownItems keeps the
                // width in step with the buttons actually added.
                int menuLen = SODensityUtil
                        .dip2px(activity, countShownItems(menuList) * 38 + 69);
                mBallIV.setMenuLayout(radioGroup, menuLen);

                ballViewRl.addView(tipRl);
                ballViewRl.addView(mBallIV);

                viewGroup.addView(ballViewRl);
            }
        });
    }

    /**
     * Counts only items whose is_show is 1, the same filter setupMenuItem uses when adding
     * buttons; an empty list gives 0.
     */
    private static int countShownItems(List<BallMenuModel> menuList) {
        int shownCount = 0;
        for (int i = 0; i < menuList.size(); i++) {
            BallMenuModel model = menuList.get(i);
            shownCount += model.getIs_show() == 1 ? 1 : 0;
        }
        return shownCount;
    }

    private static RadioGroup setupMenuItem(final Activity activity,
            final List<BallMenuModel> list) {
        // Builds a horizontal group 40dp high with one button per shown item, in list order.
        RadioGroup mRadioGroup = new RadioGroup(activity);
        mRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, SODensityUtil.dip2px(activity, 40));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        mRadioGroup.setLayoutParams(layoutParams);
        // The badge count is rebuilt from scratch each time the menu is built, so rebuilding does
        // not keep adding to the previous total.
        badgeCount = 0;
        for (int i = 0; i < list.size(); i++) {
            final BallMenuModel model = list.get(i);
            if (model.getIs_show() == 1) {
                final HintRadioButton mBtn = (HintRadioButton) LayoutInflater.from(activity)
                        .inflate(SOCommonUtil.getRes4Lay(activity, "hc_bubble_item"), null);
                if (model.getBadge() == 1) {
                    mBtn.isShowBadge(true);
                    // The pre-increment makes the ball show the running total: with two badge
                    // items it shows 1, then 2.
                    mBallIV.isShowBadge(++badgeCount);
                }

                if (!TextUtils.isEmpty(model.getIcon())) {
                    final int finalI = i;
                    // A hand-written Target is used instead of an ImageView target, so only the
                    // placeholder and ready callbacks act; the others are empty.
                    Glide.with(activity).load(model.getIcon()).into(new Target<GlideDrawable>() {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            // The placeholder is picked by item index modulo 5, so item 7 uses
                            // "hc_icon_bubble_2". Because setCompoundDrawablesWithIntrinsicBounds
                            // is used, the drawable's intrinsic size replaces the 50x50 bounds set
                            // just before.
                            Drawable drawable = activity.getResources().getDrawable(
                                    SOCommonUtil.getRes4Mip(activity, "hc_icon_bubble_" + finalI % 5));
                            drawable.setBounds(0, 0, 50, 50);
                            mBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null,
                                    null);
                        }

                        // On failure nothing is replaced, so the placeholder icon stays.
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {

                        }

                        @Override
                        public void onResourceReady(GlideDrawable resource,
                                GlideAnimation<? super GlideDrawable> glideAnimation) {
                            if (resource != null) {
                                resource.setBounds(0, 0, 50, 50);
                                // setCompoundDrawables keeps the 50x50 pixel bounds set on the
                                // loaded drawable just above.
                                mBtn.setCompoundDrawables(null, resource, null, null);
                            }
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }


                        @Override
                        public void getSize(SizeReadyCallback cb) {

                        }

                        @Override
                        public void setRequest(Request request) {

                        }

                        @Override
                        public Request getRequest() {
                            return null;
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onStop() {

                        }

                        @Override
                        public void onDestroy() {

                        }
                    });
                }
                mBtn.setText(model.getMenu_name());
                // The listener takes this button and its model so a click can clear this button's
                // own badge and open its URL.
                mBtn.setOnClickListener(menuItemOnClickListener(activity, model, mBtn));

                RadioGroup.LayoutParams mParams = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
                mBtn.setLayoutParams(mParams);

                mRadioGroup.addView(mBtn);
            }
        }
        return mRadioGroup;
    }

    /**
     * Each listener keeps its own hasBadge flag, so badgeCount drops at most once per badged
     * button however often it is clicked. Every click hides the button's badge, refreshes the
     * count on the ball and opens the item's base_url.
     */
    private static View.OnClickListener menuItemOnClickListener(final Activity activity,
            final BallMenuModel model, final HintRadioButton btn) {
        return new View.OnClickListener() {
            boolean hasBadge = model.getBadge() == 1;

            @Override
            public void onClick(View v) {
                btn.isShowBadge(false);
                if (hasBadge) {
                    hasBadge = false;
                    badgeCount--;
                }
                mBallIV.isShowBadge(badgeCount);
                HCUtils.openUrl(activity, model.getBase_url());
            }
        };
    }

    /**
     * Only stores state and loads config: the static activity and host map, the saved switch-ball
     * location and percent. Network startup begins later, when onResume triggers the upgrade
     * check.
     */
    @Override
    public void init(Activity activity, AppModel appModel) {
        SOLogUtil.d("HCSDK >>>>", "BSDK init()");
        if ("https://service.gamehost.example/v1/".contains("test")) {
            Toast.makeText(activity, "测试环境", Toast.LENGTH_LONG).show();
        }
        mActivity = activity;
        mHosts = appModel.getHosts();
        mLocation = HCUtils.getSwitchBallLocation();
        mPercent = HCUtils.getSwitchBallPercent();
        HCUtils.loadConfig(activity, appModel);
    }

    /**
     * Guarded by isInitSDK, which updateLanguage resets, so a language change repeats activation
     * or the channel query and the config check. The request loop and heartbeat are guarded
     * separately by isLoopsStarted and start once per process.
     */
    private void nextInit() {
        if (!isInitSDK) {
            // H5 builds query the channel; other builds queue the activation request instead.
            if (HCUtils.isH5()) {
                queryChannel();
            } else {
                /**
                 * 第一次登录和激活API，存储设备参数
                 */
                activate(mActivity);
            }
            if (!isLoopsStarted) {
                isLoopsStarted = true;
                /**
                 * 用户请求失败时，缓存用户数据实现再次发送
                 */
                runRequestThread(mActivity);
                /**
                 * 心跳包
                 */
                sendHeartbeat();
            }
            /**
             * 在线参数
             */
            checkConfigData(mActivity);

            // Set after the calls above only start or queue asynchronous work, so it says that
            // startup was triggered, not that any request finished.
            isInitSDK = true;
            SOLogUtil.d("HCSDK >>>>", "BSDK is already init");
        }
    }

    @Override
    public void loadUserInfo(Activity activity) {
        HCUtils.loadUserList(activity);
    }

    /**
     * Posts START instead of calling queryChannelTask directly, so every attempt, including
     * retries, runs on the handler's thread.
     */
    public void queryChannel() {
        queryChannelHandler.sendEmptyMessage(HCHandler.HANDLER_QUERYCHANNEL_START);
    }

    /**
     * Allows three attempts. Each failure posts START again, and the START that finds the counter
     * already at 3 posts FAILURE. For example: attempt 1 fails (count 1), attempt 2 fails (count
     * 2), attempt 3 fails (count 3, toast shown), then the next START reports failure. A success
     * resets the counter; otherwise it stays at 3, so a later queryChannel fails at once.
     */
    private void queryChannelTask() {
        if (queryChannelCount < 3) {
            queryChannelCount++;
            HashMap<String, String> params = new HashMap<>();
            params.putAll(HCUtils.getCommonParams(mActivity));
            params.put("app_id", HCUtils.getAppID());
            SORequestParams requestParams = new SORequestParams(
                    "https://service.gamehost.example/v1/device/query_channel", params);
            SOHttpConnection.get(mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {

                @Override
                public void onSuccess(String s) {
                    try {
                        // The data object is taken from index 1 of the parsed response; any parse
                        // error, or a thrown SOServertReturnErrorException, falls into the catch
                        // below and counts as a failed attempt.
                        String[] response = SOJsonMapper.fromJson(s);
                        JSONObject data = new JSONObject(response[1]);
                        HCUtils.setChannel(mActivity, data.optString("channel"));
                        // The global base URL is written before SUCCESS is posted, so handling of
                        // SUCCESS runs after it is set.
                        HCConfigInfo.GAME_BASE_URL = data.optString("h5base");
                        queryChannelHandler.sendEmptyMessage(HCHandler.HANDLER_QUERYCHANNEL_SUCCESS);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Toasts appear only on the third attempt, so earlier retries fail
                        // silently.
                        if (queryChannelCount >= 3) {
                            if (e instanceof SOServertReturnErrorException) {
                                SOToastUtil.showLong(e.getMessage());
                            } else {
                                SOToastUtil.showShort(
                                        SOCommonUtil.getRes4LocaleStr(mActivity, "hc_tip_server_error"));
                            }
                        }
                        queryChannelHandler.sendEmptyMessage(HCHandler.HANDLER_QUERYCHANNEL_START);
                    }
                }

                @Override
                public void onHttpError(Throwable throwable, boolean b) {
                    // The counter was already raised for this attempt, so the check below is true
                    // only on the last one.
                    queryChannelHandler.sendEmptyMessage(HCHandler.HANDLER_QUERYCHANNEL_START);
                    if (queryChannelCount >= 3) {
                        SOToastUtil.showShort("queryChannelTask onHttpError(): " + throwable.getMessage());
                    }
                }

                @Override
                public void onCodeError(SOCallBack.CodeErrorException e) {
                    queryChannelHandler.sendEmptyMessage(HCHandler.HANDLER_QUERYCHANNEL_START);
                    if (queryChannelCount >= 3) {
                        SOToastUtil.showShort("queryChannelTask onCodeError(): " + e.getMessage());
                    }
                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            // Reached only on the START that follows a third failure.
            queryChannelHandler.sendEmptyMessage(HCHandler.HANDLER_QUERYCHANNEL_FAILURE);
        }
    }

    /**
     * 按配置的时间间隔发送心跳包
     */
    private synchronized void sendHeartbeat() {
        try {
            // One pool thread loops forever. Each pass sends a heartbeat only when the start flag
            // is on (set by loginSuccess), an access token exists and config is loaded, then
            // sleeps for the configured interval. The response updates activation and the
            // anti-addiction model.
            ThreadManager.getInstance().getFixedPoolThread().execute(new Runnable() {
                @Override
                public void run() {
                    HttpsURLConnection connection = null;
                    while (true) {
                        // Config is read again on every pass, so clearing it in updateLanguage
                        // pauses sending until a new config is stored.
                        mConfig = HCUtils.getConfigModel();
                        if (HCUtils.isIsStart() && !TextUtils.isEmpty(HCUtils.getAccesstoken())
                                && mConfig != null) {
                            SOLogUtil.d("HCSDK >>>>", "sendHeartbeat sending");
                            HashMap<String, String> params = new HashMap<>();
                            params.putAll(HCUtils.getCommonParams(mActivity));
                            params.put("app_id", HCUtils.getAppID());
                            params.put("accesstoken", HCUtils.getAccesstoken());
                            // The RequestModel here only carries the URL and params into
                            // SORequestParams; it is not queued, so a failed heartbeat is never
                            // retried and the next pass simply sends again.
                            RequestModel requestModel = new RequestModel(mConfig.getHeartbeat_url(),
                                    params, THREAD_NAME_LOGIN_ROLE, System.currentTimeMillis(), 0);
                            SORequestParams mParams = new SORequestParams(requestModel.getUrl(),
                                    requestModel.getParams());
                            try {
                                URL url = new URL(mParams.getUrl());
                                connection = (HttpsURLConnection) url.openConnection();
                                connection.setRequestMethod("POST");
                                connection.setDoOutput(true);
                                connection.setUseCaches(false);
                                connection.setConnectTimeout(8000);
                                connection.setReadTimeout(8000);
                                // The encoded parameter string from SORequestParams is written as
                                // the POST body.
                                if (mParams != null && mParams.getParamsStr() != null) {
                                    OutputStream os = connection.getOutputStream();
                                    os.write(mParams.getParamsStr().getBytes());
                                    os.flush();
                                    os.close();
                                }
                                int code = connection.getResponseCode();
                                SOLogUtil.d("HCSDK >>>>", "sendHeartbeat code: " + code);
                                if (200 == connection.getResponseCode()) {
                                    /**
                                     * 获取请求到的流信息
                                     */
                                    InputStream is = connection.getInputStream();
                                    BufferedReader br = new BufferedReader(
                                            new InputStreamReader(is, "utf-8"));
                                    StringBuffer sb = new StringBuffer();
                                    String line;
                                    while ((line = br.readLine()) != null) {
                                        sb.append(line);
                                    }
                                    is.close();
                                    String[] body = SOJsonMapper
                                            .fromJson(sb.toString());
                                    if ("0".endsWith(body[2])) {
                                        HCUtils.setActivate(mActivity);
                                    }
                                    // The data part supplies alert_text, is_quit and hour; the
                                    // model is stored globally so the main-thread handler can read
                                    // it when SHOW arrives.
                                    HCJSONObject object = new HCJSONObject(body[1]);
                                    AntiAddictionModel model = new AntiAddictionModel(
                                            object.getStringDef("alert_text"),
                                            object.getInt("is_quit"),
                                            object.getStringDef("hour"));
                                    HCUtils.setAntiAddictionModel(model);
                                    SOLogUtil.d("HCSDK >>>>",
                                            HCUtils.getAntiAddictionModel().getAlert_text());
                                    // Checked again because the start flag can be cleared by an
                                    // EXIT message while the request was in flight.
                                    if (HCUtils.isIsStart()) {
                                        antiAddictionHandler
                                                .sendEmptyMessage(HandlerConfig.ANTIADDICTION_SHOW);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                SOLogUtil.d("HCSDK >>>>", "sendHeartbeat Exception: " + e.getMessage());
                            } finally {
                                // The connection is closed after every pass whether the request
                                // succeeded or threw.
                                if (connection != null) {
                                    connection.disconnect();
                                }
                            }
                        }
                            // This sleep runs on every pass, including when nothing was sent, so
                            // the loop never spins. statusInterval is in seconds; for example 60
                            // gives a 60000 ms sleep, and with no config the loop waits 10 s.
                            try {
                                if (mConfig != null) {
                                    SOLogUtil.d("HCSDK >>>>", "sendHeartbeat success Thread sleep "
                                            + mConfig.getStatusInterval() + "s");
                                    Thread.sleep(mConfig.getStatusInterval() * 1000);
                                } else {
                                    Thread.sleep(10000);
                                    SOLogUtil
                                            .d("HCSDK >>>>", "sendHeartbeat success Thread sleep 10s");
                                }
                            } catch (Exception e) {
                                // If the sleep throws, for example on interrupt, the loop backs
                                // off for 100 s before the next pass.
                                e.printStackTrace();
                                try {
                                    Thread.sleep(100000);
                                    SOLogUtil.d("HCSDK >>>>", "sendHeartbeat Thread sleep 1 Exception "
                                            + e.getMessage());
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                    SOLogUtil.d("HCSDK >>>>",
                                            "sendHeartbeat Thread sleep 2 Exception" + e.getMessage());
                                }
                            }
                    }
                }
            });
        } catch (Exception e) {
            // Catches only a failure to hand the task to the pool; errors inside the loop are
            // caught per pass.
            e.printStackTrace();
            SOLogUtil.d("HCSDK >>>>", "sendHeartbeat create FixedPoolThread Exception "
                    + e.getMessage());
        }
    }

    /**
     * 激活，实现具体的数据上报功能
     */
    @Override
    public void activate(Activity activity) {
        // Returns at once when already activated, and with only a toast when there is no network.
        // Otherwise it queues the request: the request thread marks activation and stores channel
        // and device id on a 200 response.
        if (HCUtils.isActivate(activity)) {
            SOLogUtil.d("HCSDK >>>>", "BSDK already activate()");
            return;
        }
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        SOLogUtil.d("HCSDK >>>>", "BSDK activate()");
        HashMap<String, String> params = new HashMap<>();
        params.putAll(HCUtils.getCommonParams(activity));
        params.put("app_id", HCUtils.getAppID());
        SOLogUtil.d("HCSDK >>>>", "activate app_id: " + HCUtils.getAppID());
        String url = "";
        // The endpoint depends on whether a third-party SDK handles login.
        if (HCUtils.isUseThirdSDK) {
            url = "https://service.gamehost.example/v1/third/activate";
        } else {
            url = "https://service.gamehost.example/v1/device/activate";
        }
        RequestModel requestModel = new RequestModel(url, params,
                THREAD_NAME_ACTIVATE, System.currentTimeMillis(), 0);
        mRequestModels.add(requestModel);
    }

    /**
     * Open dialogs are released first; isLogin records that login was requested so onNewIntent can
     * reopen it if no user results.
     */
    @Override
    public void login(Activity activity) {
        SOLogUtil.d("HCSDK >>>>", "BSDK login()");
        dismissDialog();
        isLogin = true;
        if (HCUtils.isUseThirdSDK) {
            useThirdSDKLogin(activity);
        } else {
            /**
             * 调起SDK登录界面
             */
            loginDoSelf(activity);
        }
    }

    /**
     * SDK自身的登录界面
     */
    protected void loginDoSelf(Activity activity) {
        // The dialog reports through loginHandler; the reference is kept so a successful login can
        // close it.
        loginDialog = HCDialogUtils.getInstance().createLoginDialog(activity, loginHandler, null);
        loginDialog.show();
    }

    @Override
    public void pay(final Activity activity, RoleModel roleModel, HashMap<String, String> params) {
        SOLogUtil.d("HCSDK >>>>", "BSDK pay()");
        // verifyRole returns true for a missing or incomplete role, so true means the payment is
        // refused.
        if (verifyRole(roleModel)) {
            SOToastUtil.showShort("pay() roleModel || params is null");
            SOLogUtil.d("HCSDK >>>>", "BSDK pay() roleModel || params is null");
            return;
        }
        // amount is read before the common params are merged in and becomes "" when missing or
        // empty; this value is what goes into the signature.
        String amount = TextUtils.isEmpty(params.get("amount")) ? "" : params.get("amount");
        params.putAll(HCUtils.getCommonParams(activity));
        // Seconds since the epoch as an int; for example 1700000000123 ms gives "1700000000". The
        // same string is sent as timestamp and used in the signature.
        String times = "" + (int) (System.currentTimeMillis() / 1000);
        params.put("app_id", HCUtils.getAppID());
        params.put("accesstoken", HCUtils.getAccesstoken());
        params.put("server_id", roleModel.getServerid());
        params.put("server_name", roleModel.getServername());
        params.put("role_id", roleModel.getRoleid());
        params.put("role_name", roleModel.getRolename());
        params.put("role_level", roleModel.getRolelevel());
        params.put("vip_level", roleModel.getViplevel());
        params.put("remainder", roleModel.getRemainder());
        params.put("timestamp", times);
        /**
         * 是否为第三方SDK
         */
        if (HCUtils.isUseThirdSDK) {
            HCUtils.showProgress(activity, false, 0);
            params.put("app_id", HCUtils.getAppID());
            // open_id starts as the openid entry and is replaced by third_openid only when openid
            // is non-empty and a third_openid key exists; with no openid the signature uses an
            // empty value.
            String open_id = "";
            if (params.containsKey("openid")) {
                open_id = params.get("openid");
            }
            if (!TextUtils.isEmpty(open_id) && params.containsKey("third_openid")) {
                open_id = params.get("third_openid");
            }
            params.put("thirdsdk", HCUtils.getSDKType() + "");
            // The MD5 input has a fixed field order, for example
            // "openid=u1&amount=6&app_id=<id>&timestamp=1700000000".
            params.put("sign", SOStringUtil
                    .Md5("openid=" + open_id + "&amount=" + amount + "&app_id="
                            + HCUtils.getAppID() + "&timestamp=" + times));
            // A final alias lets the callback pass the full request params on to the payment
            // activity.
            final HashMap<String, String> mParams = params;
            SOHttpConnection.get(activity, new SORequestParams("https://service.gamehost.example/v1/third/pay", params),
                    new SOCallBack.SOCommonCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            try {
                                String[] response = SOJsonMapper.fromJson(s);
                                // Empty data or the literal text "null" is treated as a server
                                // error and stops the flow.
                                if (response.length != 0) {
                                    if (TextUtils.isEmpty(response[1]) || "null"
                                            .equals(response[1])) {
                                        SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error"));
                                        return;
                                    }
                                    HCJSONObject object = new HCJSONObject(response[1]);
                                    // A url in the response means a web payment in BPActivity with
                                    // the order number; without one, an out_trade_no sends the
                                    // order and optional third_result and coin_amount to the
                                    // subclass.
                                    if (object.has("url")) {
                                        String url = object.getStringDef("url");
                                        // Cleared first so that a response without an order number
                                        // does not leave the previous order in place; out_trade_no
                                        // is preferred over _out_trade_no.
                                        mOutTradeNo = "";
                                        if (object.has("out_trade_no")) {
                                            mOutTradeNo = object.getStringDef("out_trade_no");
                                        } else if (object.has("_out_trade_no")) {
                                            mOutTradeNo = object.getStringDef("_out_trade_no");
                                        }
                                        Intent intent = new Intent(activity, BPActivity.class);
                                        intent.putExtra("paramsMap", mParams);
                                        intent.putExtra("out_trade_no", mOutTradeNo);
                                        intent.putExtra("url", url);
                                        activity.startActivity(intent);
                                    } else if (object.has("out_trade_no")) {
                                        // mOutTradeNo is later compared in handlerPaySuccessOrder
                                        // to decide which confirmed order reports back to the
                                        // game.
                                        mOutTradeNo = object.getStringDef("out_trade_no");
                                        HashMap<String, String> mParams = new HashMap<>();
                                        mParams.put("out_trade_no", mOutTradeNo);
                                        if (object.has("third_result")) {
                                            mParams
                                                    .put("third_result", object.getStringDef("third_result"));
                                        }
                                        if (object.has("coin_amount")) {
                                            mParams.put("coin_amount", object.getStringDef("coin_amount"));
                                        }
                                        useThirdSDKPay(activity, mParams);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                SOLogUtil.e("HCSDK >>>>", "pay() 解析异常" + e.getMessage());
                                if (e instanceof SOServertReturnErrorException) {
                                    SOToastUtil.showShort(e.getMessage());
                                } else {
                                    SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error"));
                                }
                            }
                        }

                        @Override
                        public void onHttpError(Throwable throwable, boolean b) {
                            SOLogUtil.e("HCSDK >>>>", "onHttpError() pay:" + throwable.getMessage());
                            SOToastUtil.showShort("pay onHttpError: " + throwable.getMessage());
                        }

                        @Override
                        public void onCodeError(SOCallBack.CodeErrorException e) {
                            SOLogUtil.e("HCSDK >>>>", "onCodeError() pay:" + e.getMessage());
                            SOToastUtil.showShort("pay onCodeError: " + e.getMessage());
                        }

                        @Override
                        public void onFinished() {
                            // Always runs after the request, closing the progress shown before it
                            // was sent.
                            SOLogUtil.e("HCSDK >>>>", "支付接口回调结束");
                            HCUtils.cancelProgress();
                        }
                    });
        } else {
            // Without a third-party SDK the signature uses the access token instead of openid, in
            // the same field order.
            params.put("sign", SOStringUtil.Md5("accesstoken=" + HCUtils
                    .getAccesstoken() + "&amount=" + amount + "&app_id=" + HCUtils
                    .getAppID() + "&timestamp=" + times));
            HCNetWorkUtils.getInstance().makePayOrder(params);
        }
    }

    /**
     * 向API发送打包过的渠道UID、账号ID、渠道标识
     */
    @Override
    public void sendLoginUID(Activity activity, HashMap<String, String> params, int type) {
        // Keeps the caller's map itself, so the entries added by the private overload also appear
        // in the caller's map.
        mThirdLoginMaps = params;
        sendLoginUID(type);
    }

    /**
     * 向API发送打包过的渠道UID、账号ID、渠道标识
     */
    private void sendLoginUID(final int type) {
        // Common params and app_id are written into the stored map, so they are also merged into
        // later payment confirmations.
        mThirdLoginMaps.putAll(HCUtils.getCommonParams(mActivity));
        mThirdLoginMaps.put("app_id", HCUtils.getAppID());
        SORequestParams requestParams = new SORequestParams(
                "https://service.gamehost.example/v1/third/login", mThirdLoginMaps);
        SOHttpConnection.get(mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                try {
                    String[] response = SOJsonMapper.fromJson(s);
                    // Empty or "null" data returns without posting to the handler, so neither
                    // success nor failure is reported; only onFinished runs.
                    if (response.length == 0 || TextUtils.isEmpty(response[1]) || "null"
                            .equals(response[1])) {
                        return;
                    }
                    LoginSuccessModel logModel = JSON.parseObject(response[1],
                            LoginSuccessModel.class);
                    if (logModel != null) {
                        HCUtils.setLoginSuccessModel(logModel);
                        UserModel userEntity = logModel.getUserentity();
                        if (userEntity != null) {
                            // The account type is copied from the third_type entry of the login
                            // params.
                            userEntity
                                    .setAccount_type(mThirdLoginMaps.get("third_type"));
                            HCUtils.setUserModel(userEntity);
                            // These five SDK types store the user through the subclass's
                            // saveUserInfo; all others use HCUtils' stored user list.
                            if (type == HCConfigInfo.TYPE_OSDK
                                    || type == HCConfigInfo.TYPE_SAMSUNGSDK
                                    || type == HCConfigInfo.TYPE_ONESTORESDK
                                    || type == HCConfigInfo.TYPE_OHWSDK
                                    || type == HCConfigInfo.TYPE_GETAPPSSDK) {
                                saveUserInfo(mActivity);
                            } else {
                                HCUtils.saveUserEntityList(mActivity);
                            }
                            // A device id from the server is kept only when none is stored
                            // locally, so an existing id is never replaced here.
                            if (TextUtils.isEmpty(
                                    HCUtils.getDevice_id(mActivity))
                                    && !TextUtils.isEmpty(logModel.getDevice_id())
                                    ) {
                                HCUtils.setDevice_id(mActivity, logModel.getDevice_id());
                            }
                            // The outcome goes through the handler so the subclass hook and the
                            // failure callback run on the handler's thread.
                            sendLoginUIDHandler.sendEmptyMessage(HCHandler.HANDLER_SENDLOGINUID_SUCCESS);
                        } else {
                            sendLoginUIDHandler.sendEmptyMessage(HCHandler.HANDLER_SENDLOGINUID_FAILURE);
                        }
                    } else {
                        sendLoginUIDHandler.sendEmptyMessage(HCHandler.HANDLER_SENDLOGINUID_FAILURE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOToastUtil.showShort("sendLoginUID() Exception: " + e.getMessage());
                    sendLoginUIDHandler.sendEmptyMessage(HCHandler.HANDLER_SENDLOGINUID_FAILURE);
                }
            }

            @Override
            public void onHttpError(Throwable throwable, boolean b) {
                SOToastUtil.showShort("sendLoginUID() onHttpError: " + throwable.getMessage());
                sendLoginUIDHandler.sendEmptyMessage(HCHandler.HANDLER_SENDLOGINUID_FAILURE);
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOToastUtil.showShort("sendLoginUID() onCodeError: " + e.getMessage());
                sendLoginUIDHandler.sendEmptyMessage(HCHandler.HANDLER_SENDLOGINUID_FAILURE);
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * Checks network, a logged-in user, a complete role and a check-and-set key, in that order;
     * only then does it fire the subclass event report and queue the server report. Failed checks
     * only log.
     */
    @Override
    public void createRole(Activity activity, RoleModel roleModel) {
        SOLogUtil.d("HCSDK >>>>", "BSDK createRole() " + roleModel.toString());
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOLogUtil.d("HCSDK >>>>", SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        if (HCUtils.getUserModel() == null) {
            SOLogUtil.d("HCSDK >>>>", SOCommonUtil
                    .getRes4LocaleStr(activity, "hc_tip_user_not_login"));
            return;
        }
        if (verifyRole(roleModel)) {
            SOLogUtil.d("HCSDK >>>>", "createRole() RoleEntity parameter is not complete");
            return;
        }
        // The key includes the role level, so the same role created again at another level is
        // reported again, while an exact repeat is skipped.
        if (verificationOrSet(activity, "createRole", roleModel)) {
            SOLogUtil.d("HCSDK >>>>", "createRole() RoleEntity is exist");
            return;
        }

        createRoleEventReport(activity, roleModel);
        HashMap<String, String> params = new HashMap<>();
        params.putAll(HCUtils.getCommonParams(activity));
        params.put("app_id", HCUtils.getAppID());
        params.put("accesstoken", HCUtils.getAccesstoken());
        params.put("server_id", roleModel.getServerid());
        params.put("server_name", roleModel.getServername());
        params.put("role_id", roleModel.getRoleid());
        params.put("role_name", roleModel.getRolename());
        params.put("role_level", roleModel.getRolelevel());
        params.put("vip_level", roleModel.getViplevel());
        params.put("remainder", roleModel.getRemainder());

        RequestModel model = new RequestModel("https://service.gamehost.example/v1/user/create_role",
                params, THREAD_NAME_CREATE_ROLE, System.currentTimeMillis(), 0);
        mRequestModels.add(model);
    }

    /**
     * Unlike createRole and upgradeRole there is no duplicate check, so every call reports and
     * queues a request.
     */
    @Override
    public void loginRole(Activity activity, RoleModel roleModel) {
        SOLogUtil.d("HCSDK >>>>", "BSDK loginRole() " + roleModel.toString());
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOLogUtil.d("HCSDK >>>>", SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        if (HCUtils.getUserModel() == null) {
            SOLogUtil.d("HCSDK >>>>", SOCommonUtil
                    .getRes4LocaleStr(activity, "hc_tip_user_not_login"));
            return;
        }
        if (verifyRole(roleModel)) {
            SOLogUtil.d("HCSDK >>>>", "loginRole() RoleEntity parameter is not complete");
            return;
        }
        loginRoleEventReport(activity, roleModel);
        HashMap<String, String> params = new HashMap<>();
        params.putAll(HCUtils.getCommonParams(activity));
        params.put("app_id", HCUtils.getAppID());
        params.put("accesstoken", HCUtils.getAccesstoken());
        params.put("server_id", roleModel.getServerid());
        params.put("server_name", roleModel.getServername());
        params.put("role_id", roleModel.getRoleid());
        params.put("role_name", roleModel.getRolename());
        params.put("role_level", roleModel.getRolelevel());
        params.put("vip_level", roleModel.getViplevel());
        params.put("remainder", roleModel.getRemainder());

        RequestModel model = new RequestModel("https://service.gamehost.example/v1/user/role_login",
                params, THREAD_NAME_LOGIN_ROLE, System.currentTimeMillis(), 0);
        mRequestModels.add(model);
    }

    @Override
    public void upgradeRole(Activity activity, RoleModel roleModel) {
        SOLogUtil.d("HCSDK >>>>", "BSDK upgradeRole() " + roleModel.toString());
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOLogUtil.d("HCSDK >>>>", SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        if (HCUtils.getUserModel() == null) {
            SOLogUtil.d("HCSDK >>>>", SOCommonUtil
                    .getRes4LocaleStr(activity, "hc_tip_user_not_login"));
            return;
        }
        if (verifyRole(roleModel)) {
            SOLogUtil.d("HCSDK >>>>", "upgradeRole() RoleEntity parameter is not complete");
            return;
        }
        // A given server, role and level reports once: levels "10" then "11" both report, and "10"
        // again is skipped.
        if (verificationOrSet(activity, "upgradeRole", roleModel)) {
            SOLogUtil.d("HCSDK >>>>", "upgradeRole() RoleEntity is exist");
            return;
        }

        upgradeRoleEventReport(activity, roleModel);
        HashMap<String, String> params = new HashMap<>();
        params.putAll(HCUtils.getCommonParams(activity));
        params.put("app_id", HCUtils.getAppID());
        params.put("accesstoken", HCUtils.getAccesstoken());
        params.put("server_id", roleModel.getServerid());
        params.put("server_name", roleModel.getServername());
        params.put("role_id", roleModel.getRoleid());
        params.put("role_name", roleModel.getRolename());
        params.put("role_level", roleModel.getRolelevel());
        params.put("vip_level", roleModel.getViplevel());
        params.put("remainder", roleModel.getRemainder());

        RequestModel model = new RequestModel("https://service.gamehost.example/v1/user/role_upgrade",
                params, THREAD_NAME_UPGRADE_ROLE, System.currentTimeMillis(), 0);
        mRequestModels.add(model);
    }

    @Override
    public void splash(Activity activity) {
    }

    @Override
    public void identity(Activity activity) {
        Log.d("HCSDK >>>>", "BSDK identity method null");
    }

    /**
     * Check-and-set: the first call with a key stores it and returns false so the caller proceeds;
     * later calls return true. For example "upgradeRole:s1:r9:10".
     */
    private Boolean verificationOrSet(Activity activity, String key, RoleModel model) {
        key = key + ":" + model.getServerid() + ":" + model.getRoleid() + ":" + model.getRolelevel();
        if (HCUtils.isRoleExist(activity, key)) {
            return true;
        } else {
            HCUtils.setRoleExist(activity, key);
            return false;
        }
    }

    /**
     * Returns true when the model is null or any of the seven fields is empty; callers treat true
     * as rejection.
     */
    private boolean verifyRole(RoleModel model) {
        return model == null || TextUtils.isEmpty(model.getServerid()) || TextUtils
                .isEmpty(model.getServername()) || TextUtils.isEmpty(model.getRoleid()) || TextUtils
                .isEmpty(model.getRolename()) || TextUtils.isEmpty(model.getRolelevel()) || TextUtils
                .isEmpty(model.getViplevel()) || TextUtils.isEmpty(model.getRemainder());
    }

    /**
     * Confirming forwards exit to the game callback; cancelling does nothing.
     */
    @Override
    public void exit(Activity activity) {
        HCDialogUtils.getInstance().showExitDialog(activity, new HCDialogCallback() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                exit();
            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    /**
     * Called by nextInit on every init, including after a language change.
     */
    public abstract void checkConfigData(Activity activity);

    /**
     * The three report hooks run only after all checks pass and just before the matching request
     * is queued.
     */
    public abstract void createRoleEventReport(Activity activity, RoleModel roleModel);

    public abstract void loginRoleEventReport(Activity activity, RoleModel roleModel);

    public abstract void upgradeRoleEventReport(Activity activity, RoleModel roleModel);

    /**
     * Used by onResume in place of the built-in upgrade check when oversea ads ids are not loaded.
     */
    public abstract void upgrade(Activity activity);

    /**
     * Used by sendLoginUID for the five SDK types listed there.
     */
    public abstract void saveUserInfo(Activity activity);

    @Override
    public void dismissDialog() {
        HCDialogUtils.getInstance().releaseDialog();
    }

    /**
     * With multi-language on, it sets locale and nation, clears config, resets the init and update
     * flags and reruns the upgrade check, whose NORMAL result runs nextInit again. Without it the
     * call only logs.
     */
    @Override
    public void updateLanguage(String language, String nation) {
        if (HCUtils.isIsMultiLanguage()) {
            SOLogUtil.d("HCSDK >>>>", "BSDK updateLanguage()" + language + " ; " + nation);
            LocaleHelper.getInstance().setLanguage(mActivity, language);
            LocaleHelper.getInstance().setNation(mActivity, nation);
            HCUtils.setLanguageConfig(nation);
            // With config cleared, the heartbeat loop skips sending and sleeps 10 s per pass until
            // new config is stored.
            HCUtils.setConfigModel(null);
            isInitSDK = false;
            isCheckUpdate = false;
            HCNetWorkUtils.getInstance().upgrade(mActivity, upgradeHandler);
        } else {
            SOLogUtil.d("HCSDK >>>>", "BSDK updateLanguage() isMultiLanguage false");
        }
    }

    @Override
    public void onCreate(Activity activity, Intent savedInstanceState) {
        SOLogUtil.d("HCSDK >>>>", "BSDK onCreate()");
    }

    @Override
    public void onStart() {
        SOLogUtil.d("HCSDK >>>>", "BSDK onStart()");
    }

    @Override
    public void onRestart(Activity activity) {
        SOLogUtil.d("HCSDK >>>>", "BSDK onRestart()");
    }

    /**
     * Until nextInit has run, every resume restarts the upgrade check; after that, resumes only
     * log.
     */
    @Override
    public void onResume(Activity activity) {
        SOLogUtil.d("HCSDK >>>>", "BSDK onResume()");
        if (!isInitSDK) {
            isCheckUpdate = false;

            if (HCUtils.isLoadOverseaAdsId()) {
                HCNetWorkUtils.getInstance().upgrade(mActivity, upgradeHandler);
            } else {
                upgrade(activity);
            }
        } else {
            SOLogUtil.d("HCSDK >>>>", "BSDK is already init");
        }
    }

    @Override
    public void onPause(Activity activity) {
        SOLogUtil.d("HCSDK >>>>", "BSDK onPause()");
    }

    @Override
    public void onStop(Activity activity) {
        SOLogUtil.d("HCSDK >>>>", "BSDK onStop()");
    }

    @Override
    public void onBackPressed() {
        SOLogUtil.d("HCSDK >>>>", "BSDK onBackPressed()");
    }

    /**
     * System.exit ends the whole process, including the endless request and heartbeat loops.
     */
    @Override
    public void onDestroy(Activity activity) {
        SOLogUtil.d("HCSDK >>>>", "BSDK onDestroy()");
        HCDialogUtils.getInstance().releaseDialog();
        System.exit(0);
    }

    /**
     * Dialogs are released; if login was requested but produced no user, the login flow is started
     * again.
     */
    @Override
    public void onNewIntent(Intent intent) {
        SOLogUtil.d("HCSDK >>>>", "BSDK onNewIntent()");
        HCDialogUtils.getInstance().releaseDialog();

        if (HCUtils.getUserModel() == null && isLogin) {
            login(mActivity);
        }
    }

    /**
     * The image and web announcement activities return here; their result advances the post-login
     * dialog queue. Third-SDK mode does not use this queue.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SOLogUtil.d("HCSDK >>>>", "BSDK onActivityResult()");
        if (!HCUtils.isUseThirdSDK) {
            if (HCConfigInfo.REQUESTCODE_IMAGENOTIFY == requestCode || HCConfigInfo.REQUESTCODE_WEBNOTIFY == requestCode) {
                dialogHandler.sendEmptyMessage(HCHandler.HANDLER_USERCALLBACK_SUCCESS);
            }
        }
    }

    @Override
    public HCCallback getCallback() {
        return HCUtils.getHCCallback();
    }

    @Override
    public HCInsideCallback getInsideCallback() {
        return HCUtils.getHCInsideCallback();
    }

    /**
     * One thread serves the queue head only. Count 0 is sent at once; counts 1 to 6 wait 15 s, 30
     * s, 60 s, 5 min, 30 min and 2 h, measured against the timestamp given when the model was
     * created. At count 7 the head is dropped.
     */
    void runRequestThread(final Activity activity) {
        try {
            ThreadManager.getInstance().getSinglePoolThread().execute(new Runnable() {
                HttpURLConnection mConn;

                @Override
                public void run() {
                    while (true) {
                        // Blocks, polling once a second, until the network is available.
                        judgeNetwork(activity);
                        // Blocks, polling once a second, while the queue is empty.
                        judgeHasList();
                        if (mRequestModels.size() > 0) {
                            RequestModel model = mRequestModels.get(0);
                            long timestamp = System.currentTimeMillis();
                            // 按已发送次数逐级延长重发间隔
                            if (model.getCount() == 0) {
                                // A model sent once (count 1) goes again when 15000 ms have passed
                                // since its timestamp, and so on up the schedule.
                                sendRequest(activity, model);
                            } else if (Math.abs((model.getTimestamp() - timestamp)) >= 15000
                                    && model.getCount() == 1) {
                                sendRequest(activity, model);
                            } else if (Math.abs((model.getTimestamp() - timestamp)) >= 30000
                                    && model.getCount() == 2) {
                                sendRequest(activity, model);
                            } else if (Math.abs((model.getTimestamp() - timestamp)) >= 60000
                                    && model.getCount() == 3) {
                                sendRequest(activity, model);
                            } else if (Math.abs((model.getTimestamp() - timestamp)) >= 300000
                                    && model.getCount() == 4) {
                                sendRequest(activity, model);
                            } else if (Math.abs((model.getTimestamp() - timestamp)) >= 1800000
                                    && model.getCount() == 5) {
                                sendRequest(activity, model);
                            } else if (Math.abs((model.getTimestamp() - timestamp)) >= 7200000
                                    && model.getCount() == 6) {
                                sendRequest(activity, model);
                            } else if (model.getCount() >= 7) {
                                // sent seven times without success: dropped, so the requests behind it go out
                                mRequestModels.remove(0);
                            } else {
                                // not due yet: wait a little rather than spin
                                try {
                                    TimeUnit.MILLISECONDS.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                // Only this single consumer removes items, so once the list is non-empty the
                // get(0) that follows finds an element.
                private void judgeHasList() {
                    while (mRequestModels.isEmpty()) {
                        try {
                            TimeUnit.SECONDS.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                private void judgeNetwork(Activity activity) {
                    while (true) {
                        if (SONetworkUtil.isNetworkAvailable(activity)) {
                            break;
                        } else {
                            try {
                                TimeUnit.SECONDS.sleep(1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // POSTs the model. A 200 response is handled by tag and the head is removed; any
                // other code moves the head to the tail. An exception leaves it at the head, and
                // the count rises in every case.
                private void sendRequest(Activity activity, RequestModel model) {
                    SORequestParams params = new SORequestParams(model.getUrl(), model.getParams());
                    try {
                        URL url = new URL(params.getUrl());
                        mConn = (HttpURLConnection) url.openConnection();
                        mConn.setRequestMethod("POST");
                        mConn.setDoOutput(true);
                        mConn.setUseCaches(false);
                        mConn.setConnectTimeout(8000);
                        mConn.setReadTimeout(8000);
                        if (params != null && params.getParamsStr() != null) {
                            OutputStream os = mConn.getOutputStream();
                            os.write(params.getParamsStr().getBytes());
                            os.flush();
                            os.close();
                        }
                        int code = mConn.getResponseCode();
                        // The response body is read the same way for every tag and logged with the
                        // code.
                        StringBuilder body = SOHttpConnection.obtainDatas(mConn);
                        SOLogUtil.d("HCSDK >>>>", "sendRequest()"
                                + "\nurl:" + url + "\nTag: "
                                + model.getTag() + "\ncode: " + code + "\nmsg: " + body.toString());

                        if (200 == code) {
                            // Activation marks the device active and stores channel and device_id.
                            // getString throws when either is missing, which skips the removal
                            // below, so the request stays at the head for a timed retry.
                            if (THREAD_NAME_ACTIVATE.equals(model.getTag())) {
                                String[] response = SOJsonMapper.fromJson(body.toString());
                                if ("0".endsWith(response[2])) {
                                    HCUtils.setActivate(activity);
                                }
                                JSONObject jsonObject = new JSONObject(response[1]);
                                HCUtils.setChannel(activity, jsonObject.getString("channel"));
                                HCUtils
                                        .setDevice_id(activity, jsonObject.getString("device_id"));
                            } else if (THREAD_NAME_SEND_PAY_SUCCESS.equals(model.getTag())) {
                                // Payment confirmation counts only when the body is exactly
                                // "success"; it then optionally queries the order, and orders
                                // whose number starts with "GPA" are removed from the stored
                                // pending list.
                                if ("success".equals(body.toString())) {
                                    // isCallBack is passed on so the order query knows whether to
                                    // report to the game.
                                    if (model.isQueryOrder() && !TextUtils.isEmpty(model.getParams().get("out_trade_no"))) {
                                        HCNetWorkUtils.getInstance().queryPayOrder(model.getParams().get("out_trade_no"), model.isCallBack());
                                    }

                                    if (model.getParams().get("out_trade_no").startsWith("GPA")) {
                                        HCUtils.removeSendPaySuccessOrderNo(HCUtils.getActivity(), model.getParams().get("out_trade_no"));
                                    }
                                } else {
                                    // A body other than "success" reports a failure only for the
                                    // order flagged for callback; the request is still removed
                                    // below.
                                    if (model.isCallBack()) {
                                        getCallback().payFailure(SOCommonUtil
                                                .getRes4LocaleStr(activity,
                                                        "hc_pay_failure"));
                                    }
                                }
                            }
                            mRequestModels.remove(0);
                        } else {
                            // Moving a failed head to the tail lets the requests behind it go out
                            // first.
                            mRequestModels.remove(0);
                            mRequestModels.add(model);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // The count rises on every attempt, successful or not, which is what
                            // lets a repeatedly failing request reach 7 and be dropped.
                            model.setCount(model.getCount() + 1);
                            mConn.disconnect();
                        } catch (Exception e) {
                            e.printStackTrace();
                            SOLogUtil.e("HCSDK >>>>", "Exception: " + e.getMessage());
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isQueryOrder is stored as "true" or "false" next to the order, then every stored order is
     * queued again.
     */
    @Override
    public void sendPaySuccess(Activity activity, HashMap<String, String> params, String orderNo, boolean isQueryOrder) {
        params.put("isQueryOrder", isQueryOrder + "");
        HCUtils.addSendPaySuccessOrderNo(activity, orderNo, params);
        handlerPaySuccessOrder();
    }

    /**
     * For each stored order, builds params from common fields, the last third-party login map, app
     * id, token and the order number, then lays the stored fields over them. Each call queues
     * every stored order, so an order still stored is queued again on the next call.
     */
    public void handlerPaySuccessOrder() {
        SOLogUtil.d("HCSDK >>>>", "BSDK handlerPaySuccessOrder()");
        HashMap<String, String> orders = HCUtils.getSendPaySuccessOrderNoList(mActivity);
        if (orders.size() <= 0) {
            return;
        }
        for (String key : orders.keySet()) {
            // 准备选项参数。
            HashMap<String, String> params = new HashMap<>();
            params.putAll(HCUtils.getCommonParams(mActivity));
            if (mThirdLoginMaps != null && mThirdLoginMaps.size() > 0) {
                params.putAll(mThirdLoginMaps);
            }
            params.put("app_id", HCUtils.getAppID());
            params.put("accesstoken", HCUtils.getAccesstoken());
            if (!TextUtils.isEmpty(key)) {
                params.put("out_trade_no", key);
            }

            try {
                // The stored value is a JSON object of string fields; a parse failure is logged
                // and the loop continues without those fields.
                HashMap<String, String> objectMap = JSON.parseObject(orders.get(key),
                        new TypeReference<HashMap<String, String>>() {
                        });
                params.putAll(objectMap);
            } catch (Exception e) {
                e.printStackTrace();
                SOLogUtil.e("HCSDK >>>>", "BSDK handlerPaySuccessOrder() Exception: " + e.getMessage());
            }

            SOLogUtil.d("HCSDK >>>>", "paramsMap: " + params);

            // Compares with the "true" text written by sendPaySuccess.
            boolean isQueryOrder = params.get("isQueryOrder").equals("true");
            // Only the order from the latest pay call, and only when a query was asked for,
            // reports back: with mOutTradeNo "A1", orders A1 and B2 both querying, only A1 gets
            // isCallBack.
            boolean isCallBack = !TextUtils.isEmpty(mOutTradeNo) && mOutTradeNo.equals(key) && isQueryOrder;

            // The URL comes from the send_pay_success entry of the host map stored in init, so
            // init must have run first.
            RequestModel model = new RequestModel(HCUtils
                    .jointUrl(mHosts.get("send_pay_success")),
                    params, THREAD_NAME_SEND_PAY_SUCCESS, System.currentTimeMillis(), 0, isCallBack, isQueryOrder);

            mRequestModels.add(model);
        }
    }

    /**
     * Clears the user, hides whichever ball is in use and tells the game the account is being
     * switched.
     */
    @Override
    public void logout() {
        SOLogUtil.d("HCSDK >>>>", "BSDK logout()");
        HCUtils.setUserModel(null);
        hideBallMenu();
        switchAccount();
    }

    /**
     * In third-SDK mode this only makes visible a ball created earlier by initShowThirdBall; if
     * none exists, nothing appears.
     */
    @Override
    public void showBallMenu(Activity activity, int ballLocation) {
        SOLogUtil.d("HCSDK >>>>", "BSDK showBallMenu()");
        if (HCUtils.isUseThirdSDK) {
            showThirdBall();
        } else {
            showSDKBall(activity, ballLocation);
        }
    }

    /**
     * Creates the switch ball hidden at the saved location and percent, replacing any earlier one.
     * Returns early when the saved position is negative or no activity is stored.
     */
    public void initShowThirdBall() {
        if (mLocation < 0 || mPercent < 0) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        ViewGroup viewGroup = mActivity.findViewById(android.R.id.content);

        // removeThirdBall clears both fields only when it actually detaches the layout; if the
        // ball had no parent, they stay set and the creation block below is skipped.
        if (mBallIVRl != null || mSwitchBall != null) {
            removeThirdBall();
        }
        if (mBallIVRl == null) {
            mBallIVRl = new RelativeLayout(mActivity);
        }
        if (mSwitchBall == null) {
            mSwitchBall = new SwitchBall(mActivity,
                    mLocation, mPercent,
                    new SwitchBall.OnSwitchBallClickListener() {
                        @Override
                        public void onSwitch() {
                            // Switching account asks for confirmation first; confirming logs out,
                            // cancelling does nothing.
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_prompt"));
                            builder.setMessage(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_change_account_hint"));
                            builder.setPositiveButton(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_confirm"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    logout();
                                }
                            });
                            builder.setNegativeButton(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_cancel"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.show();
                        }
                    });
            mSwitchBall.setVisibility(View.GONE);
            mBallIVRl.addView(mSwitchBall);
            viewGroup.addView(mBallIVRl);
        }
    }

    /**
     * Detaches the ball's layout from its container and clears both fields; returns with them
     * unchanged when the ball has no parent or that parent has no container.
     */
    private void removeThirdBall() {
        if (mSwitchBall != null) {
            RelativeLayout ballLayout = (RelativeLayout) mSwitchBall.getParent();
            if (ballLayout == null) {
                return;
            }
            ViewGroup container = (ViewGroup) ballLayout.getParent();
            if (container == null) {
                return;
            }
            container.removeView(ballLayout);
            mSwitchBall = null;
            mBallIVRl = null;
        }
    }

    @Override
    public void hideBallMenu() {
        if (HCUtils.isUseThirdSDK) {
            hideThirdBall();
        } else {
            hideSDKBall();
        }
    }

    /**
     * Visibility is changed only when needed; with no ball this does nothing.
     */
    private static void showThirdBall() {
        if (mSwitchBall != null) {
            if (mSwitchBall.getVisibility() != View.VISIBLE) {
                mSwitchBall.setVisibility(View.VISIBLE);
            }
        }
    }

    private static void hideThirdBall() {
        if (mSwitchBall != null) {
            if (mSwitchBall.getVisibility() != View.GONE) {
                mSwitchBall.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the post-login dialog queue in a fixed order (identity, phone binding,
     * announcement) and starts it. With no user model nothing happens and loginSuccess is not
     * reached from here.
     */
    protected void userCallBack() {
        if (HCUtils.getUserModel() != null) {
            if (dialogList != null && dialogList.size() > 0) {
                dialogList.clear();
            }

            if ("1".equals(HCUtils.getNeedIdentity())) {
                dialogList.add(HCConfigInfo.USERCALLBACK_TYPE.USERCALLBACK_BIND_IDENTITY);
            }

            if ("1".equals(HCUtils.getNeedBind())) {
                Long time = HCUtils.getNotRemindBindPhone(mActivity, HCUtils.getUserModel().getUsername());
                // Whole days since the user last chose not to be reminded, by integer division of
                // milliseconds by 86400000, so 6.9 days counts as 6. The reminder returns when no
                // time is stored (0) or at 7 or more days.
                long day = Math.abs((System.currentTimeMillis() - time) / (24 * 60 * 60 * 1000));
                if (day >= 7 || time == 0) {
                    HCUtils.removeNotRemindBindPhone(mActivity, HCUtils.getUserModel().getUsername());
                    dialogList.add(HCConfigInfo.USERCALLBACK_TYPE.USERCALLBACK_BIND_PHONE);
                }
            }

            if (HCUtils.getAnnouncementModel() != null) {
                dialogList.add(HCConfigInfo.USERCALLBACK_TYPE.USERCALLBACK_ANNOUNCEMENT);
            }

            runDialog();
        }
    }

    /**
     * Shows the next queued dialog; when the queue is empty, login completes. loginHandler, given
     * to the bind dialogs, passes USERCALLBACK_SUCCESS to dialogHandler, which calls this again,
     * so the dialogs appear one after another.
     */
    private void runDialog() {
        if (dialogList.size() > 0) {
            HCConfigInfo.USERCALLBACK_TYPE type = dialogList.remove(0);
            switch (type) {
                case USERCALLBACK_BIND_IDENTITY:
                    showDialogBindIdentity();
                    break;
                case USERCALLBACK_BIND_PHONE:
                    showDialogBindIPhone();
                    break;
                case USERCALLBACK_ANNOUNCEMENT:
                    showAnnouncement();
                    break;
                default:
                    loginSuccess();
                    break;
            }
        } else {
            loginSuccess();
        }
    }

    /**
     * 弹出绑定手机号弹窗
     */
    private void showDialogBindIPhone() {
        // The reminder window is checked again at show time; if it fails, nothing is shown and
        // this method does not advance the queue.
        Long time = HCUtils.getNotRemindBindPhone(mActivity, HCUtils.getUserModel().getUsername());
        long day = Math.abs((System.currentTimeMillis() - time) / (24 * 60 * 60 * 1000));
        if (day >= 7 || time == 0) {
            HCUtils.removeNotRemindBindPhone(mActivity, HCUtils.getUserModel().getUsername());
            HCDialogUtils.getInstance().createBindPhoneDialog(mActivity, loginHandler).show();
        }
    }

    /**
     * 弹出实名验证弹窗
     */
    private void showDialogBindIdentity() {
        HCDialogUtils.getInstance().createBindIdentityDialog(mActivity, loginHandler).show();
    }

    /**
     * A "txt" announcement is a dialog whose confirm button opens the URL when present and, only
     * when can_close is "1", closes and completes login. "img" and "html" open activities for
     * result, and their return advances the queue. Other types show nothing.
     */
    private void showAnnouncement() {
        try {
            AnnouncementModel announcementModel = HCUtils.getAnnouncementModel();
            if (announcementModel != null) {
                String type = announcementModel.getType();
                String title = announcementModel.getTitle();
                String content = announcementModel.getContent();
                announcementModel.getImage();
                announcementModel.getWidth();
                announcementModel.getHeight();
                final String can_close = announcementModel.getCan_close();
                final String url = announcementModel.getUrl();
                if ("txt".equals(type)) {
                    HCDialog.Builder builder = new HCDialog.Builder(mActivity);
                    builder.setTitle(title).setMessage(content).setConfirm(
                            SOCommonUtil.getRes4LocaleStr(mActivity, "hc_confirm")).setButtonState(1)
                            .setCancelable(false);
                    builder.setPositiveButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!TextUtils.isEmpty(url)) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                mActivity.startActivity(intent);
                            }
                            if ("1".equals(can_close)) {
                                dialog.dismiss();
                                loginSuccess();
                            }
                        }
                    });
                    builder.create().show();
                } else if ("img".equals(type)) {
                    // The whole model is passed as an extra, so the activity gets type, content
                    // and size from it.
                    Intent intent = new Intent(mActivity, ImageNotifyActivity.class);
                    intent.putExtra("announcement_model", announcementModel);
                    // 已位于栈顶时不再新建实例
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mActivity.startActivityForResult(intent, HCConfigInfo.REQUESTCODE_IMAGENOTIFY);
                } else if ("html".equals(type)) {
                    Intent intent = new Intent(mActivity, WebNotifyActivity.class);
                    intent.putExtra("announcement_model", announcementModel);
                    // 已位于栈顶时不再新建实例
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mActivity.startActivityForResult(intent, HCConfigInfo.REQUESTCODE_WEBNOTIFY);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loginSuccess() {
        // With no user the map is empty but login success is still reported.
        UserModel userEntity = HCUtils.getUserModel();
        HashMap<String, Object> map = new HashMap<>();
        if (userEntity != null) {
            map.put("sign", userEntity.getSign());
            map.put("openid", userEntity.getOpenid());
            map.put("timestamp", userEntity.getTimes());
            map.put("is_newuser", userEntity.getIs_newuser());
            SOLogUtil.d("HCSDK >>>>", "sign: " + userEntity.getSign());
            SOLogUtil.d("HCSDK >>>>", "openid: " + userEntity.getOpenid());
            SOLogUtil.d("HCSDK >>>>", "timestamp: " + userEntity.getTimes());
            SOLogUtil.d("HCSDK >>>>", "is_newuser: " + userEntity.getIs_newuser());
        }
        // The start flag enables the heartbeat and the anti-addiction dialogs.
        HCUtils.setIsStart(true);
        // The internal callback is told before the game's callback.
        getInsideCallback().loginSuccess(map);
        getCallback().loginSuccess(map);
    }

    @Override
    public void loginFailure(String msg) {
        getCallback().loginFailure(msg);
    }

    @Override
    public void paySuccess(PayReportModel payReportModel) throws JSONException {
        // The internal callback gets the report model; the game callback is told only that payment
        // succeeded.
        getInsideCallback().paySuccess(payReportModel);
        getCallback().paySuccess();
    }

    @Override
    public void payFailure(String msg) {
        getCallback().payFailure(msg);
    }

    @Override
    public void switchAccount() {
        getCallback().switchAccount();
    }

    @Override
    public void exit() {
        getCallback().exit();
    }

    @Override
    public void payCancel() {
        getCallback().payCancel();
    }

    /**
     * Wires an existing button found in a layout by resource name, setting its click listener and
     * showing it only when is_show is 1.
     */
    private void setupMenuItem(final Activity activity, LinearLayout menuLayout,
            final BallMenuModel model,
            String resourceName) {
        final HintRadioButton btn = menuLayout
                .findViewById(SOCommonUtil.getRes4Id(activity, resourceName));
        btn.setOnClickListener(menuItemOnClickListener(activity, model, btn));
        btn.setVisibility(model.getIs_show() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Accepts null and dismisses only a dialog that is still showing.
     */
    private void releaseDialog(Dialog dialog) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Called by login() in third-SDK mode instead of the built-in login dialog.
     */
    public abstract void useThirdSDKLogin(Activity activity);

    /**
     * Called on the handler's thread after sendLoginUID has stored the user model.
     */
    public abstract void useThirdSDKLoginSuccess(Activity activity);

    /**
     * Receives the order number and the optional third_result and coin_amount from the order
     * response in pay.
     */
    public abstract void useThirdSDKPay(Activity activity, HashMap<String, String> params);
}
