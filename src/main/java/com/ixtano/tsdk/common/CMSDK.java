/*
 * Turns the "type" and "open_id" extras of launch and new intents into pending-message keys for
 * the floating ball. onCreate and onNewIntent both pass these extras to setLocalMessage.
 * setLocalMessage saves the key list as JSON through SPUtil and adds the key to the floating
 * menu's in-memory list. Activity results go unchanged to the media API manager, and initHandler
 * hands its handler to Utils.
 */
package com.ixtano.tsdk.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ixtano.hc.u.SPUtil;
import com.ixtano.tsdk.common.handler.CMHandler;
import com.ixtano.tsdk.common.manager.OFloatMenuManager;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.mediaapi.MediaApiManager;

import java.util.HashMap;
import java.util.List;

public class CMSDK {

    public static HashMap<String, String> mLoginMap = new HashMap<>();

    private static CMSDK mInstance = null;

    /**
     * Creates the single instance lazily. The second null check inside the lock stops two threads
     * that both passed the first check from each creating one.
     */
    public static CMSDK getInstance() {
        if (null == mInstance) {
            synchronized (CMSDK.class) {
                if (null == mInstance) {
                    mInstance = new CMSDK();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化Handler
     */
    public void initHandler(CMHandler cmHandler) {
        Utils.setHandler(cmHandler);
    }

    /**
     * 应用启动时调用
     */
    public void onCreate(Activity activity, Intent intent) {
        SOLogUtil.d("HCSDK >>>>", "CMSDK onCreate()");
        // 获取open_id类型
        if (intent != null) {
            setLocalMessage(intent.getStringExtra("type"), intent.getStringExtra("open_id"));

        }

    }

    /**
     * 收到新的Intent时调用
     */
    public void onNewIntent(Intent intent) {
        SOLogUtil.d("HCSDK >>>>", "CMSDK onNewIntent()");
        if (intent != null) {
            setLocalMessage(intent.getStringExtra("type"), intent.getStringExtra("open_id"));

        }
    }

    /**
     * 根据type和open_id保存本地消息
     * 用于悬浮球消息更新
     */
    public void setLocalMessage(String type, String openID) {
        SOLogUtil.d("HCSDK >>>>", "setLocalMessage type: " + type + " ; openID: " + openID);
        try {
            // Both values must be non-empty, or nothing is stored or shown. Types "1", "2" and "3"
            // add a suffix to the open id, and any other type uses the bare open id. For example,
            // type "2" with open id "abc" gives "abcchange_paw", and type "9" gives "abc".
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(openID)) {
                String messageKey = openID;
                switch (type) {
                    case "1":
                        messageKey = openID + "service";
                        break;
                    case "2":
                        messageKey = openID + "change_paw";
                        break;
                    case "3":
                        messageKey = openID + "upgrade_acc";
                        break;
                }

                // 保存openID
                List<String> openIDs = Utils.getInstance().getOFloatMessageTypeList();
                // Skipping a key that is already present keeps the saved list free of duplicates
                // when the same intent arrives again.
                if (!openIDs.contains(messageKey)) {
                    openIDs.add(messageKey);
                }
                // The whole list is written back as a JSON array, replacing the earlier value
                // under this key.
                SPUtil.getInstance().put("osdk_cloud_message", JSON.toJSONString(openIDs));

                // 显示悬浮球红点
                if (!OFloatMenuManager.getInstance().getMessageTypeList().contains(messageKey)) {
                    OFloatMenuManager.getInstance().getMessageTypeList().add(messageKey);
                }

                // The red dot is refreshed only while the menu view exists; otherwise only the
                // lists are updated.
                if (OFloatMenuManager.getInstance().getMenuView() != null) {
                    OFloatMenuManager.getInstance().getMenuView().refreshRedDot();
                }
            }
        } catch (Exception e) {
            Log.d("HCSDK >>>>", "setLocalMessage Exception: " + e.getMessage());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SOLogUtil.d("HCSDK >>>>", "CMSDK onActivityResult()");
        MediaApiManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
