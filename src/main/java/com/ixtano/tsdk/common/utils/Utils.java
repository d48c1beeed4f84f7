/*
 * Manages an SDK's account and login helpers. It reads ids from the app's manifest meta-data into
 * HCUtils. It keeps the in-memory account list in HCUtils in step with SharedPreferences and an
 * encrypted file, and stores smaller values through SPUtil as strings or JSON. The account list
 * flows in one order: loadUserList merges the stored list into memory, setUserModelList or
 * saveOverseaUserEntityList change it, and persistOverseaUserList writes it back, with both the
 * preference key and the file name chosen from the app's package name. It also renders an
 * offscreen login panel to a Bitmap, fetches and uploads the Firebase Messaging token, and derives
 * login-button order and on/off switches from HCUtils' config model.
 */
package com.ixtano.tsdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SPUtil;
import com.ixtano.hc.u.SharedPreferencesUtil;
import com.ixtano.tsdk.common.callback.OTitleBackCallback;
import com.ixtano.tsdk.common.handler.CMHandler;
import com.ixtano.tsdk.common.model.OPlatformKeepAccModel;
import com.ixtano.tsdk.common.model.OQueryDeviceModel;
import com.ixtano.tsdk.common.model.ORepayModel;
import com.ixtano.tsdk.common.view.TitleView;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.file.SOFileUtil;
import com.ixtano.util.log.SOLogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Static fields hold the menu flags, handler, repay and device models, token and login-type list,
 * so their values are shared however the class is reached.
 */
public class Utils {
    private static Utils mInstance;

    /**
     * Creates the instance lazily on first call; the second null check inside the lock stops two
     * threads that both passed the first check from each creating one.
     */
    public static Utils getInstance() {
        if (mInstance == null){
            synchronized (Utils.class){
                if (mInstance==null){
                    mInstance = new Utils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Each getter stores its value in HCUtils only when the meta-data key is present, so a missing
     * key leaves the earlier HCUtils value in place.
     */
    public void loadThirdConfig(Context context){
        getGoogleClientId(context);
        getLineChannelId(context);
        getAF_DEV_KEY(context);
    }

    /**
     * Same reads as loadThirdConfig, then sets the firebase-message flag in HCUtils to false
     * regardless of any manifest setting.
     */
    public void loadHWThirdConfig(Context context){
        getGoogleClientId(context);
        getLineChannelId(context);
        getAF_DEV_KEY(context);
        HCUtils.setIsUseFirebaseMessage(false);
    }

    /**
     * 获取 google Client Id
     */
    private String getGoogleClientId(Context pContext) {
        // Starts as "" so a missing key or meta-data bundle returns "" without calling the HCUtils
        // setter.
        String google_client_id = "";
        try {
            // A null metaData bundle or an absent key (get returns null, then toString) throws
            // NullPointerException, which the catch turns into an error log.
            google_client_id = pContext.getPackageManager()
                    .getApplicationInfo(pContext.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .get("hc_google_web_client_id").toString();
            HCUtils.setGoogle_web_client_id(google_client_id);
        } catch (Exception pE) {
            SOLogUtil.e("HCSDK >>>>","未配置 google web client id " + pE.getMessage());
        }
        return google_client_id;
    }

    /**
     * 获取 line channel id
     */
    private String getLineChannelId(Context pContext) {
        // Follows the same pattern as getGoogleClientId: "" is returned and HCUtils is left
        // untouched when "hc_line_channel_id" is absent.
        String line_channel_id = "";
        try {
            line_channel_id = pContext.getPackageManager()
                    .getApplicationInfo(pContext.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .get("hc_line_channel_id").toString();
            HCUtils.setLine_channel_id(line_channel_id);
        } catch (Exception pE) {
            SOLogUtil.e("HCSDK >>>>","未配置 line channel id config " + pE.getMessage());
        }
        return line_channel_id;
    }

    /**
     * 获取 AppsFlyer dev key
     */
    private String getAF_DEV_KEY(Context pContext) {
        // Follows the same pattern for "hc_af_dev_key"; the value is also logged at debug level
        // once stored.
        String af_dev_key = "";
        try {
            af_dev_key = pContext.getPackageManager()
                    .getApplicationInfo(pContext.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .get("hc_af_dev_key").toString();
            HCUtils.setAppsFlyerDevKey(af_dev_key);
            SOLogUtil.d("HCSDK >>>>","af dev key: " + af_dev_key);
        } catch (Exception pE) {
            SOLogUtil.e("HCSDK >>>>","未配置 af_dev_key config " + pE.getMessage());
        }
        return af_dev_key;
    }

    private void getBuglyConfig(Context pContext) {
        try {
            // getBoolean without a default yields false when "hc_use_bugly" is absent. The flag is
            // stored before the app id is read, so a missing "hc_bugly_appid" still leaves the
            // flag set in HCUtils.
            boolean is_use_bugly = pContext.getPackageManager()
                    .getApplicationInfo(pContext.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getBoolean("hc_use_bugly");
            HCUtils.setIsUseBugly(is_use_bugly);

            String bugly_appid = pContext.getPackageManager()
                    .getApplicationInfo(pContext.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .get("hc_bugly_appid").toString();
            HCUtils.setBuglyAppID(bugly_appid);

            SOLogUtil.d("HCSDK >>>>","is use bugly: " +is_use_bugly + "; bugly appid: " + bugly_appid);
        } catch (Exception pE) {
            SOLogUtil.e("HCSDK >>>>","未配置 bugly config " + pE.getMessage());
        }
    }

    private void getFirebaseMessage(Context pContext) {
        try {
            // The default of true means an absent "hc_use_firebaseMessage" key enables the
            // feature; only an explicit false turns it off.
            boolean is_use_firebaseMessage = pContext.getPackageManager()
                    .getApplicationInfo(pContext.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getBoolean("hc_use_firebaseMessage", true);
            HCUtils.setIsUseFirebaseMessage(is_use_firebaseMessage);
            SOLogUtil.d("HCSDK >>>>","is use firebaseMessage: " +is_use_firebaseMessage);
        } catch (Exception pE) {
            SOLogUtil.e("HCSDK >>>>","未配置 firebaseMessage config " + pE.getMessage());
        }
    }

    /**
     * Order matters: the stored list is merged into memory first, then the merged list is written
     * back, so the stored copy ends up matching memory.
     */
    public void loadUserList(Activity activity){
        Log.d("HCSDK >>>>","OSDK loadUserList()");
        getSpUserEntityList(activity);
        SOLogUtil.d("HCSDK >>>>","loadUserList() UserModelList size: " + HCUtils.getUserModelList().size());

        persistOverseaUserList(activity);
    }

    /**
     * Builds a new list, so callers can change it without touching HCUtils' list. Null entries are
     * skipped, and account_type is compared to "guest" ignoring case.
     */
    public List<UserModel> getOverseaAccList() {
        List<UserModel> mList = new ArrayList<>();
        for (UserModel mUserModel : HCUtils.getUserModelList()) {
            if (mUserModel == null) {
                continue;
            }
            if (mUserModel.getAccount_type().equalsIgnoreCase("guest")) {
                mList.add(mUserModel);
            }
        }
        return mList;
    }


    /**
     * 从sp中获取UserEntity列表
     */
    public void getSpUserEntityList(Activity activity) {
        // Any parse or read failure is logged at debug level and leaves the in-memory list
        // unchanged.
        try {
            String accounts = getOSpAccount(activity);
            if (!TextUtils.isEmpty(accounts)) {
                List<UserModel> objects = new ArrayList<>();
                // The parsed list is copied into an ArrayList so the iterator below can remove
                // entries from it.
                objects.addAll(JSON.parseObject(accounts, new TypeReference<List<UserModel>>(){}));
                for (Iterator<UserModel> iterator = objects.iterator(); iterator.hasNext();) {
                    UserModel mUserModel = iterator.next();
                    // The openid match uses TextUtils.equals, which is case-sensitive and treats
                    // two null openids as equal; the first match drops the stored entry and stops
                    // the inner loop.
                    for (UserModel userModel : HCUtils.getUserModelList()) {
                        if (userModel != null && TextUtils.equals(mUserModel.getOpenid(), userModel.getOpenid())) {
                            iterator.remove();
                            break;
                        }

                    }
                }

                // Only stored accounts not already in memory are appended, after the existing
                // entries. Example: memory [A], stored [A, B] gives [A, B].
                if (objects.size() > 0){
                    HCUtils.getUserModelList().addAll(objects);
                }
            }
        } catch (Exception pE) {
            SOLogUtil.d("HCSDK >>>>","getSpUserEntityList() Exception: " + pE.getMessage());
        }
    }

    /**
     * Unlike getSpUserEntityList, this match ignores case and needs both openids non-empty.
     * Duplicates are removed from the caller's own list, which is then appended. Null entries in
     * it are never matched and so are appended too.
     */
    public void setUserModelList(List<UserModel> accounts){
        SOLogUtil.d("HCSDK >>>>","OSDK read account size: " + HCUtils.getUserModelList().size() + " info: " + accounts.toString());
        for (Iterator<UserModel> iterator = accounts.iterator(); iterator.hasNext();) {
            UserModel userModel = iterator.next();
            for (UserModel entity : HCUtils.getUserModelList()) {
                // Drop incoming accounts whose openid is already in the user list.
                if (userModel != null && entity != null &&
                        !TextUtils.isEmpty(userModel.getOpenid()) && !TextUtils.isEmpty(entity.getOpenid()) &&
                        userModel.getOpenid().equalsIgnoreCase(entity.getOpenid())) {
                    SOLogUtil.d("HCSDK >>>>","OSDK account repeat need remove :" + userModel.getOpenid());
                    iterator.remove();
                    break;
                }
            }
        }

        HCUtils.getUserModelList().addAll(accounts);
        SOLogUtil.d("HCSDK >>>>","OSDK userModelList size: " + HCUtils.getUserModelList().size() + " info: " + HCUtils.getUserModelList().toString());
    }

    public void saveOverseaUserEntityList(Activity activity) {
        // Null entries are removed with i-- so the next element, shifted into slot i, is not
        // skipped. The loop ends at the first entry whose openid equals the current user's.
        for (int i = 0; i < HCUtils.getUserModelList().size(); i++) {
            if (HCUtils.getUserModelList().get(i) == null) {
                HCUtils.getUserModelList().remove(i--);
            } else if (HCUtils.getUserModelList().get(i) != null && HCUtils.getUserModel() != null
                    && HCUtils.getUserModelList().get(i).getOpenid().equals(HCUtils.getUserModel().getOpenid())) {
                HCUtils.getUserModelList().remove(i);
                break;
            }
        }
        if (HCUtils.getUserModel() != null) {
            // The current user goes to the end here, and the reverse below moves it to the front.
            // Example: [A, B, C] with current B becomes [A, C], then [A, C, B], then [B, C, A].
            // The other entries also end up in reversed order.
            HCUtils.getUserModelList().add(HCUtils.getUserModel());
        }

        Collections.reverse(HCUtils.getUserModelList());
        persistOverseaUserList(activity);
    }

    public void saveDevOverseaAccount(Activity activity){
        persistOverseaUserList(activity);
    }

    private void persistOverseaUserList(Context pContext){
        // The preference copy is written first and outside the try, so a file-write failure still
        // leaves SharedPreferences updated.
        setOSpAccount(pContext, JSON.toJSONString(HCUtils.getUserModelList()));
        try {
            String dir;
            // The three branches differ only in file name, keyed by the same package checks used
            // elsewhere. Each writes the literal prefix "log_msg:[v1]" followed by the output of
            // SOFileUtil.encrypt over the list's JSON.
            if(isTgPackage(pContext)){
                dir = "sysgem";
                String localUrl = SOFileUtil.obtainFilePath(pContext,dir,"qq_o_acc.info");
                String mOverseaAccountDatas = "log_msg:[v1]" + SOFileUtil.encrypt(JSON.toJSONString(HCUtils.getUserModelList()));
                SOFileUtil.writeFileSdcardFile(localUrl,mOverseaAccountDatas,false);
            }else if(isONEStorePackage(pContext)){
                dir = "sysgem";
                String localUrl = SOFileUtil.obtainFilePath(pContext,dir,"qq_os_acc.info");
                String mOverseaAccountDatas = "log_msg:[v1]" + SOFileUtil.encrypt(JSON.toJSONString(HCUtils.getUserModelList()));
                SOFileUtil.writeFileSdcardFile(localUrl,mOverseaAccountDatas,false);
            }else{
                dir = "sysgem";
                String localUrl = SOFileUtil.obtainFilePath(pContext,dir,"qq_tw_acc.info");
                String mOverseaAccountDatas = "log_msg:[v1]" + SOFileUtil.encrypt(JSON.toJSONString(HCUtils.getUserModelList()));
                SOFileUtil.writeFileSdcardFile(localUrl,mOverseaAccountDatas,false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void removeAllOverseaAccount(Context mContext) {
        // Clears the preference copy by storing "" instead of removing the key;
        // getSpUserEntityList treats "" as no stored accounts.
        setOSpAccount(mContext, "");

        try {
            String mLocalPath;
            String mExternalPath;
            // Deletes two copies per package type: one directly under getFilesDir and one at the
            // "sysgem" path that persistOverseaUserList writes.
            if(isTgPackage(mContext)){
                mLocalPath = mContext.getFilesDir()+ File.separator +"qq_o_acc.info";
                mExternalPath = SOFileUtil.obtainFilePath(mContext,"sysgem","qq_o_acc.info");
                SOFileUtil.deleteFile(mLocalPath);
                SOFileUtil.deleteFile(mExternalPath);
            }else if(isONEStorePackage(mContext)){
                mLocalPath = mContext.getFilesDir()+ File.separator +"qq_os_acc.info";
                mExternalPath = SOFileUtil.obtainFilePath(mContext,"sysgem","qq_os_acc.info");
                SOFileUtil.deleteFile(mLocalPath);
                SOFileUtil.deleteFile(mExternalPath);
            }else{
                mLocalPath = mContext.getFilesDir()+ File.separator +"qq_tw_acc.info";
                mExternalPath = SOFileUtil.obtainFilePath(mContext,"sysgem","qq_tw_acc.info");
                SOFileUtil.deleteFile(mLocalPath);
                SOFileUtil.deleteFile(mExternalPath);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取平台账号信息
     */
    public OPlatformKeepAccModel getPlatformAccount() {
        // Returns null rather than an empty model when nothing is stored, so callers must
        // null-check.
        String platformKeepAccModelStr = (String) SPUtil.getInstance().get("osdk_keep_paw", "");
        if (!TextUtils.isEmpty(platformKeepAccModelStr)) {
            return JSON.parseObject(platformKeepAccModelStr, OPlatformKeepAccModel.class);
        }
        return null;
    }

    /**
     * 保存平台账号信息
     */
    public void setPlatformAccount(OPlatformKeepAccModel platformKeepAccModel) {
        // Stored as a JSON string; getPlatformAccount parses it back with the same key.
        SPUtil.getInstance().put("osdk_keep_paw", JSON.toJSONString(platformKeepAccModel));
    }

    /**
     * 设置最后一次成功打点值
     */
    public void setTroasValue(float value) {
        SPUtil.getInstance().put("osdk_troas_cache", value);
    }

    /**
     * 获取最后一次成功打点值
     */
    public float getTroasValue() {
        // The stored value is cast to float, so the key must always be written through
        // setTroasValue. When unset, the 0.f default is returned.
        return (float) SPUtil.getInstance().get("osdk_troas_cache", 0.f);
    }

    /**
     * 获取游客登陆账号信息
     */
    public UserModel getGuestAccount() {
        // Returns null when no guest account has been saved; otherwise parses the JSON written by
        // setGuestAccount.
        String mUserModelStr = (String) SPUtil.getInstance().get("osdk_guest_acc", "");
        if (!TextUtils.isEmpty(mUserModelStr)) {
            return JSON.parseObject(mUserModelStr, UserModel.class);
        }
        return null;
    }

    /**
     * 保存游客登陆账号信息
     */
    public void setGuestAccount(UserModel model) {
        SPUtil.getInstance().put("osdk_guest_acc", JSON.toJSONString(model));
    }

    public String getLastTimeLoginAccount() {
        try {
            // Any exception, such as a non-String stored under the key, is swallowed and "" is
            // returned.
            return (String) SPUtil.getInstance().get("osdk_last_time_acc", "");
        }catch (Exception e){

        }
        return "";
    }

    public void setLastTimeLoginAccount(String accountName){
        SPUtil.getInstance().put("osdk_last_time_acc",accountName);
    }

    public String getOSpAccount(Context pContext){
        // Returns "" when SOCommonUtil.hasContext rejects the context, before any package-name
        // check.
        if (!SOCommonUtil.hasContext(pContext)) {
            return "";
        }

        // Only one package uses "osdk_oversea_account"; every other package, including the one
        // isONEStorePackage matches, shares "osdk_tw_account".
        if(isTgPackage(pContext)){
            return SharedPreferencesUtil.getInstance(pContext).getString("osdk_oversea_account", "");
        }else{
            return SharedPreferencesUtil.getInstance(pContext).getString("osdk_tw_account", "");
        }

    }

    public void setOSpAccount(Context pContext,String account){
        // The key choice mirrors getOSpAccount so a write and a later read use the same key.
        // apply() saves asynchronously.
        SharedPreferences.Editor editor = SharedPreferencesUtil.getInstance(pContext).edit();
        if(isTgPackage(pContext)){
            editor.putString("osdk_oversea_account", account).apply();
        }else{
            editor.putString("osdk_tw_account", account).apply();
        }
    }

    /**
     * 获取浮窗显示类型列表
     */
    public List<String> getOFloatMessageTypeList() {
        // An empty or unset value yields a new empty list rather than null.
        String list_str = (String) SPUtil.getInstance().get("osdk_cloud_message", "");
        if (TextUtils.isEmpty(list_str)) {
            return new ArrayList<>();
        }
        return JSON.parseArray(list_str, String.class);
    }

    /**
     * 设置浮窗显示类型列表
     */
    public void setOFloatMessageTypeList(List<String> typeList) {
        SPUtil.getInstance().put("osdk_cloud_message", JSON.toJSONString(typeList));
    }

    private static int mShowMenu1;
    private static int mShowMenu2;
    private static int mShowMenu3;
    private static int mShowMenu4;

    public int getShowMenu1() {
        return mShowMenu1;
    }

    public void setShowMenu1(int pMShowMenu1) {
        mShowMenu1 = pMShowMenu1;
    }

    public int getShowMenu2() {
        return mShowMenu2;
    }

    public void setShowMenu2(int pMShowMenu2) {
        mShowMenu2 = pMShowMenu2;
    }

    public int getShowMenu3() {
        return mShowMenu3;
    }

    public void setShowMenu3(int pMShowMenu3) {
        mShowMenu3 = pMShowMenu3;
    }

    public int getShowMenu4() {
        return mShowMenu4;
    }

    public void setShowMenu4(int pMShowMenu4) {
        mShowMenu4 = pMShowMenu4;
    }

    private static CMHandler mHandler;

    /**
     * Static getter and setter, so one handler is shared by every caller until replaced.
     */
    public static CMHandler getHandler() {
        return mHandler;
    }

    public static void setHandler(CMHandler pMHandler) {
        mHandler = pMHandler;
    }

    private static ORepayModel mRepayModel;

    public ORepayModel getRepayModel() {
        return mRepayModel;
    }

    public void setRepayModel(ORepayModel pMRepayModel) {
        mRepayModel = pMRepayModel;
    }

    private static OQueryDeviceModel mOQueryDeviceModel;

    public OQueryDeviceModel getOQueryDeviceModel() {
        return mOQueryDeviceModel;
    }

    public void setOQueryDeviceModel(OQueryDeviceModel pMOQueryDeviceModel) {
        mOQueryDeviceModel = pMOQueryDeviceModel;
    }

    public boolean isTgPackage(Context mContext) {
        // Exact, case-sensitive match against one fixed package name. It picks both the preference
        // key and the account file name.
        if(mContext.getPackageName().equals("com.valtavo.cwqmx.tg")){
            return true;
        }
        return false;
    }

    public boolean isONEStorePackage(Context mContext) {
        // Exact match against a second fixed package name. It only picks the account file name;
        // the preference key still follows isTgPackage.
        if(mContext.getPackageName().equals("com.valtavo.os.cwqmx.ko")){
            return true;
        }
        return false;
    }

    private static List<String> mOLoginTypeViewModels = new ArrayList<>();

    public boolean isNextDayReport(int value){
        SOLogUtil.d("HCSDK >>>>","isNextDayReport: " + value);
        // Only the values 1 and 6 return true; every other value, including 0 and negatives,
        // returns false.
        if(value == 1 || value == 6){
            return true;
        }
        return false;
    }

    private static String mFirebaseMessageToken;
    public void initFireBaseTokenID(){
        // The token arrives asynchronously, so getFirebaseMessageToken returns null until the
        // first successful callback. A failed task only logs and keeps the previous token.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    SOLogUtil.e("HCSDK >>>>","Fetching FCM registration token failed");
                    return;
                }

                // Get new FCM registration token
                mFirebaseMessageToken = task.getResult();
                // The upload uses whatever activity HCUtils holds when the callback runs, not one
                // captured at call time.
                NetWorkUtils.getInstance().uploadFirebaseToken(HCUtils.getActivity(),mFirebaseMessageToken);
                SOLogUtil.d("HCSDK >>>>","initFireBaseTokenID: " + mFirebaseMessageToken);
            }
        });
    }

    public String getFirebaseMessageToken(){
        return mFirebaseMessageToken;
    }

    /**
     * 保存游客账号-获取截图
     */
    public static Bitmap captureScreen(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The target size is fixed in dp (440 by 360) and converted to pixels, independent of the
        // actual screen size.
        int mWidth =  SODensityUtil.dip2px(activity, 440.0f);
        int mHeight =  SODensityUtil.dip2px(activity, 360.0f);

        // Builds the panel offscreen, then lays it out and draws it. The view is never attached to
        // a window, so the explicit layout is what gives it a size.
        View mView = initSaveAccountView(activity);
        layoutView(activity,mView,mWidth,mHeight);
        return getViewBitmap(activity,mView);
    }

    private static void layoutView(Activity mA, View mView,int width,int height) {
        // The first layout sets bounds before measuring. Measuring with EXACTLY width and AT_MOST
        // height keeps the width fixed and caps the height. The final layout uses the measured
        // size, so content shorter than the cap yields a shorter bitmap.
        mView.layout(0, 0, width, height);
        // 指定整个View的大小 参数是left、top、right、bottom
        int measuredWidth = View.MeasureSpec.
                makeMeasureSpec(width, View.MeasureSpec.EXACTLY);//参数分别为大小和测量模式
        int measuredHeight = View.MeasureSpec.
                makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
        mView.measure(measuredWidth, measuredHeight);
        mView.layout(0, 0, mView.getMeasuredWidth(), mView.getMeasuredHeight());
    }

    private static Bitmap getViewBitmap(Activity mA,View mView) {
        mView.setDrawingCacheEnabled(true);
        mView.buildDrawingCache();
        Bitmap bitmap = mView.getDrawingCache();
        // When the drawing cache is unavailable, the view is drawn into a new ARGB_8888 bitmap
        // sized to its laid-out width and height.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(mView.getWidth(), mView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            mView.draw(canvas);
        }else{
            // The cache result is passed through Bitmap.createBitmap and marked as having no alpha
            // before being returned.
            bitmap = Bitmap.createBitmap(bitmap);
            if (bitmap == null) {
                return null;
            }
            mView.setDrawingCacheEnabled(false);
            bitmap.setHasAlpha(false);
            bitmap.prepareToDraw();
        }
        return bitmap;
    }

    private static void initViewData() {
        // Rebuilds the shared static list on every call so button order follows the current line
        // and facebook flags. Example: line on and facebook off gives [line, google, email,
        // more_login, guest]; line off and facebook on gives [facebook, google, email, more_login,
        // guest].
        if (mOLoginTypeViewModels.size() > 0) {
            mOLoginTypeViewModels.clear();
        }
        if (HCUtils.isIsUseLine()) {
            mOLoginTypeViewModels.add("line");
            mOLoginTypeViewModels.add("google");
            if (HCUtils.isIsUseFB()) {
                mOLoginTypeViewModels.add("facebook");
            }
            mOLoginTypeViewModels.add("email");
            mOLoginTypeViewModels.add("more_login");
            mOLoginTypeViewModels.add("guest");
        } else {
            if (HCUtils.isIsUseFB()) {
                mOLoginTypeViewModels.add("facebook");
            }
            mOLoginTypeViewModels.add("google");
            mOLoginTypeViewModels.add("email");
            mOLoginTypeViewModels.add("more_login");
            mOLoginTypeViewModels.add("guest");
        }
    }

    private static View initSaveAccountView(Activity mA) {
        initViewData();
        RelativeLayout mRelativeLayout = new RelativeLayout(mA);
        mRelativeLayout.setFocusableInTouchMode(false);
        mRelativeLayout.setFocusable(false);
        mRelativeLayout.setClickable(true);

        LinearLayout mLayout = new LinearLayout(mA);
        mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mA, "o_bg_oversea_login"));
        mLayout.setOrientation(LinearLayout.VERTICAL);
        int width;
        int height;
        int screenHeight = SODensityUtil.getScreenHeight(mA);
        int screenWidth = SODensityUtil.getScreenWidth(mA);
        RelativeLayout.LayoutParams layoutParams;
        LinearLayout.LayoutParams mParams;
        // Sizes the panel from the shorter screen side: 80% of it wide and 85% tall. Example: a
        // portrait screen 1080 wide gives 864 by 918, and the text's top margin is 918 / 10 = 91.
        if (screenHeight > screenWidth) {
            width = (int) (screenWidth * 0.8);
            height = (int) (screenWidth * 0.85);
            layoutParams = new RelativeLayout.LayoutParams(width, height);
        } else {
            width = (int) (screenHeight * 0.8);
            height = (int) (screenHeight * 0.85);
            layoutParams = new RelativeLayout.LayoutParams(width, height);
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        TextView textView_safe = new TextView(mA);
        String mText = SOCommonUtil.S(mA, "app_name") + " game account \n do not delete or modify";
        textView_safe.setText(mText);
        textView_safe.setTextColor(Color.parseColor("#606060"));
        textView_safe.setGravity(Gravity.CENTER);
        textView_safe.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mA, 24));

        mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams.topMargin = height / 10;

        mLayout.addView(textView_safe, mParams);

        LinearLayout mMoreLayout = new LinearLayout(mA);
        // The secondary panel starts GONE, so a bitmap drawn straight after building shows only
        // the main panel's buttons.
        mMoreLayout.setVisibility(View.GONE);
        mMoreLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mMoreLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mA, "o_bg_oversea_white_login"));
        mMoreLayout.setOrientation(LinearLayout.VERTICAL);

        TitleView mMoreTitleView = new TitleView(mA);
        // The title's back action hides the secondary panel and shows the main one again. The null
        // checks run against the locals captured here.
        mMoreLayout.addView(mMoreTitleView.setWidth(width).setTitle(SOCommonUtil.getRes4LocaleStr(mA, "o_more_login"))
                .setTitleBackListener(new OTitleBackCallback() {
            @Override
            public void onCancel() {
                if (mMoreLayout != null) {
                    mMoreLayout.setVisibility(View.GONE);
                }
                if (mLayout != null) {
                    mLayout.setVisibility(View.VISIBLE);
                }
            }
        }).build());

        for (String style : mOLoginTypeViewModels) {
            switch (style) {
                case "google":
                    mLayout.addView(getMenuLayout(mA, width, height, SOCommonUtil.getRes4Dra(mA, "o_bg_oversea_login_google_but"), SOCommonUtil.getRes4Mip(mA, "o_icon_google"), Color.parseColor("#000000"), "Sign in with Google", "google"));
                    break;
                case "facebook":
                    // With line enabled, the facebook button gets its own background and white
                    // text. Otherwise it reuses the google-style background with a blue icon and
                    // black text.
                    if (HCUtils.isIsUseLine()) {
                        mLayout.addView(getMenuLayout(mA, width, height, SOCommonUtil.getRes4Dra(mA, "o_bg_oversea_login_facebook_but"), SOCommonUtil.getRes4Mip(mA, "o_icon_facebook"), Color.parseColor("#FFFFFF"), "Sign in with Facebook", "facebook"));
                    } else {
                        mLayout.addView(getMenuLayout(mA, width, height, SOCommonUtil.getRes4Dra(mA, "o_bg_oversea_login_google_but"), SOCommonUtil.getRes4Mip(mA, "o_icon_blue_facebook"), Color.parseColor("#000000"), "Sign in with Facebook", "facebook"));
                    }
                    break;
                case "line":
                    mLayout.addView(getMenuLayout(mA, width, height, SOCommonUtil.getRes4Dra(mA, "o_bg_oversea_login_line_but"), SOCommonUtil.getRes4Mip(mA, "o_icon_line"), Color.parseColor("#FFFFFF"), "Sign in with Line", "line"));
                    break;
                case "email":
                    RelativeLayout mPlatformLoginLayout = getMenuLayout(mA, width, height, SOCommonUtil.getRes4Dra(mA, "o_bg_oversea_login_platform_but"), SOCommonUtil.getRes4Mip(mA, "o_icon_platform"), Color.parseColor("#FFFFFF"), "Account login", "email");
                    // The email button moves into the secondary panel only when both line and
                    // facebook are enabled; otherwise it stays on the main panel.
                    if (HCUtils.isIsUseLine() && HCUtils.isIsUseFB()) {
                        mMoreLayout.addView(mPlatformLoginLayout);
                    } else {
                        mLayout.addView(mPlatformLoginLayout);
                    }
                    break;
                case "more_login":
                    mLayout.addView(getMenuLayout(mA, width, height, SOCommonUtil.getRes4Dra(mA, "o_bg_oversea_login_more_but"), SOCommonUtil.getRes4Mip(mA, "o_icon_more"), Color.parseColor("#FFFFFF"), "More login", "more_login"));
                    break;
                case "guest":
                    // The guest button always goes into the secondary panel, never the main one.
                    mMoreLayout.addView(getMenuLayout(mA, width, height, SOCommonUtil.getRes4Dra(mA, "o_bg_oversea_login_guest_but"), SOCommonUtil.getRes4Mip(mA, "o_icon_guest"), Color.parseColor("#FFFFFF"), "Guest login", "guest"));
                    break;
            }
        }

        // Both panels share the same centred layout params, so they overlap exactly and visibility
        // decides which one shows.
        mRelativeLayout.addView(mLayout, layoutParams);
        mRelativeLayout.addView(mMoreLayout, layoutParams);
        return mRelativeLayout;
    }

    private static RelativeLayout getMenuLayout(Activity mA, int width, int height, int bg, int icon, int textIconColor, String text, String loginType) {
        // Sizes derive from the panel width. Example: width 864 and height 918 give rowWidth 691,
        // rowHeight 131, a bottom-aligned strip 110 tall, icon 45, and top margin 918 / 40 = 22.
        int rowWidth = (int) (width * 0.8);
        int rowHeight = (int) (rowWidth * 0.19);
        RelativeLayout mRowLayout = new RelativeLayout(mA);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(rowWidth, rowHeight);
        rowParams.topMargin = height / 40;
        mRowLayout.setLayoutParams(rowParams);

        LinearLayout mSubLayout = new LinearLayout(mA);
        mSubLayout.setOrientation(LinearLayout.HORIZONTAL);
        mSubLayout.setGravity(Gravity.CENTER);
        mSubLayout.setBackgroundResource(bg);
        int mSubLayoutHeight = (int) (rowWidth * 0.16);
        RelativeLayout.LayoutParams mSubLayoutParams = new RelativeLayout.LayoutParams(rowWidth, mSubLayoutHeight);
        // The strip is shorter than the row and pinned to its bottom, leaving a gap of about 3% of
        // rowWidth above each button.
        mSubLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mSubLayout.setLayoutParams(mSubLayoutParams);

        ImageView iconView = new ImageView(mA);
        int iconSize = (int) (mSubLayoutHeight / 2.4);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconView.setBackgroundResource(icon);
        // The icon's gap moves from its right side to its left side when HCUtils.isARLang reports
        // true.
        if (HCUtils.isARLang(mA)) {
            iconParams.leftMargin = SODensityUtil.fromPxWidth(mA, 10);
        } else {
            iconParams.rightMargin = SODensityUtil.fromPxWidth(mA, 10);
        }

        TextView mTextView = new TextView(mA);
        mTextView.setText(text);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mA, 20));
        mTextView.setTextColor(textIconColor);
        mTextView.setGravity(Gravity.CENTER);
        mSubLayout.addView(iconView, iconParams);
        mSubLayout.addView(mTextView);
        mRowLayout.addView(mSubLayout);
        return mRowLayout;
    }

    public void setScaleLayout(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Enlarges the view by 5% while pressed and restores it on release or cancel.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setScaleX((float) 1.05);
                    view.setScaleY((float) 1.05);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                        || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    view.setScaleX((float) 1);
                    view.setScaleY((float) 1);
                }
                // Returns false so the touch is not consumed and the view's normal click handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * 设置水波纹
     */
    public RippleDrawable setRippleDrawable(Context context, int foregroundColor) {
        // The ripple colour comes from the colour resource named "skyblue", resolved by name
        // through SOCommonUtil.
        ColorStateList rippleColor = ColorStateList.valueOf(ContextCompat.getColor(context,SOCommonUtil.getRes4Col(context, "skyblue")));
        // Despite its name, foregroundColor is used as a drawable resource id for the content
        // layer. With a null mask, the ripple is clipped to that content.
        return new RippleDrawable(
                rippleColor,                   // 水波纹的颜色
                context.getDrawable(foregroundColor),                   // 内容
                null                   // 遮罩层
        );
    }

    public List<String> getLoginSequence(){
        List<String> mLoginList = new ArrayList<>();

        int sdkType = HCUtils.getSDKType();
        // The default order depends on the SDK type from HCUtils; any other type yields an empty
        // default list.
        switch (sdkType){
            case HCConfigInfo.TYPE_OSDK:
                mLoginList.add("facebook");
                mLoginList.add("google");
                mLoginList.add("email");
                mLoginList.add("guest");
                mLoginList.add("line");
                break;
            case HCConfigInfo.TYPE_OHWSDK:
                mLoginList.add("huawei");
                mLoginList.add("google");
                mLoginList.add("facebook");
                mLoginList.add("email");
                mLoginList.add("guest");
                mLoginList.add("line");
                break;
            default:
                break;
        }

        if (HCUtils.getConfigModel() != null) {
            // A non-empty sequence in the config model replaces the default entirely and is
            // returned as-is, including any "guest" entry.
            if (!(HCUtils.getConfigModel().getLoginWaySeq() == null) && HCUtils.getConfigModel().getLoginWaySeq().size() > 0) {
                return HCUtils.getConfigModel().getLoginWaySeq();
            }
        }

        return mLoginList;
    }

    public List<String> getUpgradeSequence(){
        List<String> mLoginList = new ArrayList<>();

        int sdkType = HCUtils.getSDKType();
        // The defaults here contain no "guest", unlike getLoginSequence.
        switch (sdkType){
            case HCConfigInfo.TYPE_OSDK:
                mLoginList.add("facebook");
                mLoginList.add("google");
                mLoginList.add("email");
                mLoginList.add("line");
                break;
            case HCConfigInfo.TYPE_OHWSDK:
                mLoginList.add("huawei");
                mLoginList.add("facebook");
                mLoginList.add("email");
                mLoginList.add("google");
                mLoginList.add("line");
                break;
            default:
                break;
        }

        if (HCUtils.getConfigModel() != null) {
            if (!(HCUtils.getConfigModel().getLoginWaySeq() == null) && HCUtils.getConfigModel().getLoginWaySeq().size() > 0) {
                // A non-empty config sequence replaces the defaults with every entry except
                // "guest", keeping the order. Example: [guest, google, email] gives [google,
                // email].
                mLoginList.clear();
                for(String type : HCUtils.getConfigModel().getLoginWaySeq()){
                    if(!type.equals("guest")){
                        mLoginList.add(type);
                    }
                }
            }
        }
        return mLoginList;
    }

    public Boolean getLoginWaySwitch(String loginType){
        try{
            boolean isOpen = true;
            if (HCUtils.getConfigModel() != null) {
                JSONObject mJSONObject = HCUtils.getConfigModel().getLogin_way();
                if (mJSONObject != null) {
                    // A login type is on unless login_way lists it with a value other than 1.
                    // Example: {"google":0} turns google off and leaves "line" on. A non-integer
                    // value makes getInt throw, and the catch leads to true.
                    if (mJSONObject.has(loginType)) {
                        isOpen = mJSONObject.getInt(loginType) == 1 ? true : false;
                        return isOpen;
                    }
                }
            }
        }catch (Exception e){

        }

        return true;
    }

    public Boolean isMoreLogin() {
        // Defaults to true when there is no config model or no sequence. An empty sequence counts
        // 0 ways and gives false.
        boolean isMoreLogin = true;
        if (HCUtils.getConfigModel() != null) {
            if (!(HCUtils.getConfigModel().getLoginWaySeq() == null)) {
                int loginWays = 0;
                for (String type : HCUtils.getConfigModel().getLoginWaySeq()) {
                    if(getLoginWaySwitch(type)){
                        loginWays += 1;
                    }
                }
                // More than three enabled ways gives true. Example: [google, email, guest, line]
                // with line switched off counts 3, so the result is false.
                if (loginWays <=3) {
                    isMoreLogin = false;
                }else{
                    isMoreLogin = true;
                }
            }
        }
        return isMoreLogin;
    }
}
