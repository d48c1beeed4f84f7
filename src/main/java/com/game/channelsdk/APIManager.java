/*
 * Bridges the Unity game and the HC channel SDK: Unity sends JSON commands to the public methods,
 * which call HC, and results go back to Unity through NativeCallback as the same JSON object with
 * a "res" field added. Asynchronous replies rely on shared state. Each request method stores its
 * command in a field (mLoginCMD, mRechargeCMD, shareCMD, mSwitchAccountCMD, mAdCMD), and the
 * matching HC or ad callback later fills in that command and sends it. InitSDK must run first to
 * register those callbacks. CreateRole or EnterGame must run before LevelUp or Recharge, which
 * reuse the role model they build.
 */
package com.game.channelsdk;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.game.channelsdk.callback.AlwaysCallback;
import com.game.natives.helper.Helper;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.ixtano.comon.ironsource.c.IronSourceCallback;
import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.sdk.HC;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.util.file.SOFileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class APIManager  {
    /**
     * app请求读取手机信息
     */
    public static final int REQUEST_READ_PHONE_STATE = 99999;
    /**
     * Login command waiting for the HC login result; it also gates onNewIntent, which forwards
     * nothing until Login has run once.
     */
    JSONObject mLoginCMD;
    protected static APIManager _Instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards; there is no
     * locking around the check.
     */
    public static APIManager GetInstance() {
        if (_Instance == null)
            _Instance = new APIManager();
        return _Instance;
    }

    boolean isInitFinish = false;
    String mSourceName = "";

    /* 初始化游戏sdk */
    public void InitSDK() {
        //设置渠道回调管理
        Helper.GetInstance().setmAlwaysCallback(new AlwaysCallback());
        mSourceName = new JSONObject().optString("source", "");
        // Registers one callback object for every HC outcome. Each reply writes "res" ("0"
        // success, "1" failure, "2" cancel) into the command stored by the matching request method
        // and sends it back. If that field is still null because the request never ran, the put
        // and the send each throw inside their try blocks and only an error is logged.
        HC.getInstance().init(Helper.GetInstance().MainActivity, grantPermission, new HCCallback() {
            @Override
            public void loginSuccess(HashMap<String, Object> userinfo) {
                // The casts assume HC supplies these three values as strings; the sign goes out as
                // channelToken and the game-side token is left empty.
                String sign = (String) userinfo.get("sign");
                String openid = (String) userinfo.get("openid");
                String timestamp = (String) userinfo.get("timestamp");
                JsonAddValue(mLoginCMD, "res", "0");
                JsonAddValue(mLoginCMD, "channelToken", sign);
                JsonAddValue(mLoginCMD, "token", "");
                JsonAddValue(mLoginCMD, "channelUserID", openid);
                JsonAddValue(mLoginCMD, "channelTimestamp", timestamp);
                NativeCallback(mLoginCMD);
            }

            @Override
            public void loginFailure(String msg) {
                JsonAddValue(mLoginCMD, "res", "1");
                JsonAddValue(mLoginCMD, "error", msg);
                NativeCallback(mLoginCMD);
            }

            @Override
            public void switchAccount() {
                // mSwitchAccountCMD is only set by SwitchAccount, so the game must call that first
                // to receive this reply; the floating menu is hidden before the game is told.
                JsonAddValue(mSwitchAccountCMD, "res", "0");
                HC.getInstance().hideBallMenu();
                NativeCallback(mSwitchAccountCMD);

            }

            @Override
            public void exit() {
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void paySuccess() {
                JsonAddValue(mRechargeCMD, "res", "0");
                NativeCallback(mRechargeCMD);
            }

            @Override
            public void payFailure(String msg) {
                // Unlike loginFailure, the failure message is not copied into the reply.
                JsonAddValue(mRechargeCMD, "res", "1");
                NativeCallback(mRechargeCMD);
            }

            @Override
            public void payCancel() {
                JsonAddValue(mRechargeCMD, "res", "2");
                NativeCallback(mRechargeCMD);
            }

            @Override
            public void shareSuccess(String data) {
                JsonAddValue(shareCMD, "res", "0");
                NativeCallback(shareCMD);
            }

            @Override
            public void shareCancel() {
                JsonAddValue(shareCMD, "res", "2");
                NativeCallback(shareCMD);
            }

            @Override
            public void shareFailure(String msg) {
                JsonAddValue(shareCMD, "res", "1");
                JsonAddValue(shareCMD, "errormsg", msg);
                NativeCallback(shareCMD);
                Log.d("shareFailure:", msg);
            }

            @Override
            public void queryH5Success(String url) {
            }

            @Override
            public void queryH5Failure() {
            }
        });
        // Forwards the activity's launch intent only after init has registered the callbacks
        // above.
        HC.getInstance().onCreate(Helper.GetInstance().MainActivity, Helper.GetInstance().MainActivity.getIntent());
    }

    private void RequestPermissions() {
        boolean hasPermission = (Helper.GetInstance().MainActivity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission) {
            Helper.GetInstance().MainActivity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
        }
    }

    /**
     * Results are handed to Helper as they are; this class does not inspect them.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Helper.GetInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Permission list passed to HC.init; it is a field initializer, so it is filled at
     * construction, before InitSDK can use it.
     */
    private String[] grantPermission = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO};


    /**
     * Role data shared by the role events and Recharge; CreateRole and EnterGame replace it whole,
     * and LevelUp updates it in place.
     */
    RoleModel mRoleEntity;

    /**
     * Static, so the pending purchase is shared by every instance; a second Recharge before the
     * first result replaces it, and the result is then written into the newer command.
     */
    static JSONObject mRechargeCMD;

    public void Recharge(JSONObject CMD) {
        mRechargeCMD = CMD;
        String payInfo = CMD.optString("cpprivateInfo");
        Double price = CMD.optDouble("itemPrice");
        String orderId = CMD.optString("CPOrderID");
        String uid = CMD.optString("userSN");
        String itemName = CMD.optString("itemName");
        String productId = CMD.optString("itemID");
        // Converts the price to the smallest currency unit and rounds it: itemPrice 0.99 gives
        // 98.999…, sent as "99". A missing itemPrice reads as NaN, which Math.round turns into 0.
        Double totalFee = price * 100;

        HashMap<String, String> productExtend = new HashMap<>();
        productExtend.put("product_id", productId);
        productExtend.put("amount", String.valueOf(Math.round(totalFee)));
        // The game's order id travels as the callback value, so the payment result can be matched
        // to that order.
        productExtend.put("callback", orderId);
        // Needs mRoleEntity from CreateRole or EnterGame; the outcome arrives later through
        // paySuccess, payFailure or payCancel.
        HC.getInstance().pay(Helper.GetInstance().MainActivity,mRoleEntity, productExtend);
    }
    public void GameEventRecord(JSONObject CMD) {
        String eventName = CMD.optString("EventName","");
        // Event names not listed here are ignored; none of these event handlers answers the game
        // through NativeCallback.
        switch (eventName){
            case "Login":
                LoginEvent(CMD);
                break;
            case "Vip":
                VipEvent(CMD);
                break;
            case "Social":
                SocialEvent(CMD);
                break;
            case "LevelUp":
                LevelUp(CMD);
                break;
            case "Guide":
                GuideEvent(CMD);
                break;
            case "Purchase":
                Purchase(CMD);
                break;
            case "GetOrder":
                GetOrderEvent(CMD);
                break;
            case "CreateRole":
                CreateRole(CMD);
                break;
            case "EnterGame":
                EnterGame(CMD);
                break;
            case "Register":
                Register(CMD);
                break;
        }
    }
    private void LevelUp(JSONObject CMD) {
        // Requires an "Int" object and a role model from CreateRole or EnterGame. Missing values
        // fall back to level 1 and to zero for recharge and VIP. The recharge count is stored as
        // the role's remainder before HC is told of the upgrade.
        JSONObject substate = CMD.optJSONObject("Int");
        Integer  roleLevel = substate.optInt("roleLevel",1);
        Integer rechargeCount = substate.optInt("rechargeCount",0);
        Integer vipLevel = substate.optInt("vipLevel",0);
        mRoleEntity.setRolelevel(roleLevel.toString());
        mRoleEntity.setRemainder(rechargeCount.toString());
        mRoleEntity.setViplevel(vipLevel.toString());
        HC.getInstance().upgradeRole(Helper.GetInstance().MainActivity,mRoleEntity);
    }

    private void CreateRole(JSONObject CMD) {
        JSONObject subState = CMD.optJSONObject("String");
        JSONObject subStateInt = CMD.optJSONObject("Int");
        JSONObject subStateBool = CMD.optJSONObject("Boolean");
        // Both the "Int" and "String" objects must be present, since optJSONObject yields null for
        // a missing key and the reads below would then throw.
        Integer serverId = subStateInt.optInt("serverID",1);
        Integer roleId = subStateInt.optInt("roleID",0);
        Integer roleLevel = subStateInt.optInt("roleLevel",1);
        Integer vipLevel = subStateInt.optInt("vipLevel",0);
        Integer balance = subStateInt.optInt("rechargeCount",0);
        Integer partyId = subStateInt.optInt("guildID",0);
        Integer roleCreateTime = subStateInt.optInt("roleCreateTime",0);
        Integer sex = subStateInt.optInt("roleGender",0);
        String serverName = subState.optString("serverName","");
        String roleName = subState.optString("roleName","");
        // A fresh model replaces any earlier one, and the remainder starts at "0" whatever
        // rechargeCount says.
        mRoleEntity = new RoleModel();
        mRoleEntity.setServerid(serverId.toString());
        mRoleEntity.setServername(serverName);
        mRoleEntity.setRoleid(roleId.toString());
        mRoleEntity.setRolename(roleName);
        mRoleEntity.setRolelevel(roleLevel.toString());
        mRoleEntity.setViplevel(vipLevel.toString());
        mRoleEntity.setRemainder("0");
        HC.getInstance().createRole(Helper.GetInstance().MainActivity,mRoleEntity);
    }

    /**
     * Builds the role model exactly as CreateRole does, but reports it to HC as a login of an
     * existing role instead of a new one.
     */
    private void EnterGame(JSONObject CMD) {
        JSONObject subState = CMD.optJSONObject("String");
        JSONObject subStateInt = CMD.optJSONObject("Int");
        JSONObject subStateBool = CMD.optJSONObject("Boolean");
        Integer serverId = subStateInt.optInt("serverID",1);
        Integer roleId = subStateInt.optInt("roleID",0);
        Integer roleLevel = subStateInt.optInt("roleLevel",1);
        Integer vipLevel = subStateInt.optInt("vipLevel",0);
        Integer balance = subStateInt.optInt("rechargeCount",0);
        Integer partyId = subStateInt.optInt("guildID",0);
        Integer roleCreateTime = subStateInt.optInt("roleCreateTime",0);
        Integer sex = subStateInt.optInt("roleGender",0);
        String serverName = subState.optString("serverName","");
        String roleName = subState.optString("roleName","");
        mRoleEntity = new RoleModel();
        mRoleEntity.setServerid(serverId.toString());
        mRoleEntity.setServername(serverName);
        mRoleEntity.setRoleid(roleId.toString());
        mRoleEntity.setRolename(roleName);
        mRoleEntity.setRolelevel(roleLevel.toString());
        mRoleEntity.setViplevel(vipLevel.toString());
        mRoleEntity.setRemainder("0");
        HC.getInstance().loginRole(Helper.GetInstance().MainActivity,mRoleEntity);
    }

    private void SocialEvent(JSONObject CMD) {
    }

    private void VipEvent(JSONObject CMD) {

    }


    private void GuideEvent(JSONObject CMD) {
        JSONObject substate = CMD.optJSONObject("String");
        JSONObject substateInt = CMD.optJSONObject("Int");
        // Only the "firstcompleteguide" event type is reported; any other value, or an absent key,
        // does nothing.
        String eventType = substate.optString("eventtype","");
        Integer serverId = substateInt.optInt("serverID",1);
        Integer roleId = substateInt.optInt("roleID",0);
        if (eventType.equals("firstcompleteguide")){
            HC.getInstance().reportTutorialCompletion(Helper.GetInstance().MainActivity,roleId.toString(),serverId.toString());
            Log.d("GuideEvent", "reportTutorialCompletion");
        }
    }


    /**
     * Returns an empty string when READ_PHONE_STATE is not granted, when the device id is null or
     * empty, or when any exception is thrown, so callers never get null.
     */
    public static String getIMEI(Context ctx) {

        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                String imei = tm.getDeviceId();
                if (imei == null || imei.isEmpty()) {
                    return "";
                }
                return imei;
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public boolean NeedRunOnUiThread() {
        return true;
    }
    // 从Activity生命周期的 onStart()中调用。
    public void onStart() {
        HC.getInstance().onStart();
    }

    // 从Activity生命周期的 onRestart()中调用。
    public void onRestart() {
        HC.getInstance().onRestart(Helper.GetInstance().MainActivity);
    }

    // 从Activity生命周期的 onPause()中调用。
    public void onPause() {
        HC.getInstance().onPause(Helper.GetInstance().MainActivity);
    }

    // 从Activity生命周期的 onResume()中调用。
    public void onResume() {
        HC.getInstance().onResume(Helper.GetInstance().MainActivity);
    }

    // 从Activity生命周期的 onStop()中调用。
    public void onStop() {
        HC.getInstance().onStop(Helper.GetInstance().MainActivity);
    }

    // 从Activity生命周期的 onDestroy()中调用。
    public void onDestroy() {
        HC.getInstance().onDestroy(Helper.GetInstance().MainActivity);
    }

    // 从Activity生命周期的 onNewIntent()中调用。
    public void onNewIntent(Intent intent) {
        if (mLoginCMD != null)
            HC.getInstance().onNewIntent(intent);
    }

    // 从Activity生命周期的 onActivityResult()中调用。
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        HC.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the whole command object, now holding its result fields, to Unity's NativeCallback
     * method as a JSON string; any failure, including a null message, is logged instead of thrown.
     */
    public static void NativeCallback(JSONObject msg) {
        try {
            Helper.SendMessage2Unity("NativeCallback", msg.toString());
        } catch (Exception ex) {
            Helper.LogError(ex.toString());
        }
    }

    /**
     * Wraps JSONObject.put so callers need no try block; a null json or a value put rejects is
     * logged and skipped.
     */
    public static void JsonAddValue(JSONObject json, String name, Object value) {
        try {
            json.put(name, value);
        } catch (Exception e) {
            Helper.LogError(e.toString());
        }
    }

    public void Register(JSONObject CMD) {
        JSONObject subState = CMD.optJSONObject("String");
        JSONObject subStateInt = CMD.optJSONObject("Int");
        JSONObject subStateBool = CMD.optJSONObject("Boolean");
        String method = subState.optString("method","mobile");
        Boolean is_success = subStateBool.optBoolean("is_success",false);
        String uid = subState.optString("account","");
    };

    public void Purchase(JSONObject CMD) {
        JSONObject subState = CMD.optJSONObject("String");
        JSONObject subStateInt = CMD.optJSONObject("Int");
        JSONObject subStateBool = CMD.optJSONObject("Boolean");
        String content_Type = subState.optString("content_type",null);
        String content_Name = subState.optString("content_name",null);
        String content_Id = subState.optString("content_id",null);
        Integer content_Num = subStateInt.optInt("content_num", 1);
        String payment_Channel = subState.optString("payment_channel", "zhifubao");
        String currency = subState.optString("currency","CNY");
        Boolean is_success =  subStateBool.optBoolean("is_success",false);
        Integer currency_Amount = subStateInt.optInt("currency_amount",0);
    };

    public void LoginEvent(JSONObject CMD) {
        JSONObject subStateBool = CMD.optJSONObject("Boolean");
        Boolean is_success =  subStateBool.optBoolean("is_success",false);
    };
    public void GetOrderEvent(JSONObject CMD) {};

    public String GetExtrasConfig(String key) {
        return "";
    }

    JSONObject mSwitchAccountCMD;
    /**
     * The stored command is answered later by loginSuccess or loginFailure in InitSDK's callback.
     */
    public void Login(JSONObject CMD) {
        //登录请求
        mLoginCMD = CMD;
        HC.getInstance().login(Helper.GetInstance().MainActivity);
    }

    public void GetQuitmode(JSONObject CMD) {
        // Always answers at once on the same command, with quitMode set to 1.
        JsonAddValue(CMD, "quitMode", 1);
        Log.d("GetQuitmode", "quitMode" + 1);
        NativeCallback(CMD);
    }

    public void Logout(JSONObject CMD) {
        // The game is told of success before HC logs out, so the reply does not depend on how the
        // logout goes.
        JsonAddValue(CMD, "res", "0");
        NativeCallback(CMD);
        //登出
        HC.getInstance().logout();
    }

    /**
     * Only stores the command; the reply is sent when HC reports switchAccount.
     */
    public void SwitchAccount(JSONObject CMD) {
        //切换账号
        mSwitchAccountCMD = CMD;
    }

    /**
     * No reply is sent to the game from here.
     */
    public void QuitApp(JSONObject CMD) {
        //退出游戏
        HC.getInstance().exit(Helper.GetInstance().MainActivity);
    }

    JSONObject shareCMD;

    /**
     * Opening the image file can throw IOException, which reaches the caller with no reply sent to
     * the game, though shareCMD is already replaced.
     */
    public void Share(JSONObject CMD) throws IOException {
        shareCMD = CMD;
        int sharetype = CMD.optInt("sharetype", 0);
        String platform = shareCMD.optString("platform", "");
        String title = shareCMD.optString("title", "");
        String titleUrl = shareCMD.optString("titleUrl", "");
        String content = shareCMD.optString("textContent", "");
        String imagePath = shareCMD.optString("imagePath", "");
        String musicUrl = shareCMD.optString("musicUrl", "");
        Log.d("Share:", platform);

        List<String> imgs = new ArrayList<>();
        if (!imagePath.isEmpty()) {
            Bitmap bitmap;
            // The stream is closed before the decoded bitmap is written out through SOFileUtil,
            // and the path of that saved copy, not imagePath, is what gets shared.
            try (InputStream is = new FileInputStream(imagePath)) {
                bitmap = BitmapFactory.decodeStream(is);
            }
            File imageFile = SOFileUtil.saveBitmapFile(Helper.GetInstance().MainActivity, bitmap);
            imgs.add(imageFile.getAbsolutePath());
        }
        // Type 1 shares the image list with the text, and that list is empty when no imagePath was
        // given; every other type shares text only.
        if (sharetype == 1) {
            HC.getInstance().shareRes(imgs, content, "image/*");
        } else {
            HC.getInstance().shareRes(null, content, "text/plain");
        }
    }

    public String GetSDKName() {
        return "xipu";
    }

    /**
     * The language arrives under the key "value"; success is reported at once, without waiting for
     * HC.
     */
    public void UpdateLanguage(JSONObject CMD) {
        //更新语言
        String language = CMD.optString("value", "");
        String nation = CMD.optString("nation", "");
        HC.getInstance().updateLanguage(language, nation);
        JsonAddValue(CMD, "res", "0");
        NativeCallback(CMD);
    }

    public void ShowBallMenu(JSONObject CMD) {
        // A missing flag counts as false and hides the menu; when shown, the menu sits at the
        // right-centre edge.
        if (CMD.optBoolean("showballmenu", false)) {
            HC.getInstance().showBallMenu(Helper.GetInstance().MainActivity, HC.RIGHT_CENTER);
        } else {
            HC.getInstance().hideBallMenu();
        }
    }

    JSONObject mAdCMD;

    public void ShowAd(JSONObject CMD) {
        // The reply comes from the ad's callback: "0" rewarded, "1" failed, "2" closed without the reward.
        mAdCMD = CMD;
        HC.getInstance().showIronSourceRewardedVideo(new IronSourceCallback() {
            // Starts false on each ShowAd call, since each call makes a new callback; it stops
            // onAdClosed from sending a second reply after a reward.
            boolean rewarded;

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                if (!rewarded) {
                    JsonAddValue(mAdCMD, "res", "2");
                    NativeCallback(mAdCMD);
                }
            }

            @Override
            public void onAdShowFailed(int code, String msg) {
                JsonAddValue(mAdCMD, "res", "1");
                JsonAddValue(mAdCMD, "error", msg);
                NativeCallback(mAdCMD);
            }

            @Override
            public void onAdRewarded() {
                rewarded = true;
                JsonAddValue(mAdCMD, "res", "0");
                NativeCallback(mAdCMD);
            }

            @Override
            public void onAdClicked() {
            }
        });
    }

    /**
     * Runs the Play in-app review flow in two steps: it requests a ReviewInfo, then launches the
     * flow with it. Neither step replies to the game; results only reach the log.
     */
    public void Review(JSONObject CMD) {
        ReviewManager manager = ReviewManagerFactory.create(Helper.GetInstance().MainActivity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        Log.d("ReviewReview", "r1");
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Log.d("ReviewReview", "r2");

                // The launch needs the ReviewInfo from the successful request; its listener only
                // logs.
                Task<Void> flow = manager.launchReviewFlow(Helper.GetInstance().MainActivity, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    Log.d("ReviewReview", "r3");
                });
            } else {
                // There was some problem, log or handle the error code.
                Log.d("ReviewReview", "r4");
                // The cast assumes a failed request fails with a ReviewException.
                int reviewErrorCode =
                        ((ReviewException) task.getException()).getErrorCode();
            }
        });
    }

    public void Appsflyers(JSONObject CMD) {

    }
}
