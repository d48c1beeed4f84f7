/*
 * Keeps pending order records as one JSON map in shared preferences under "google_order_info", and
 * also provides two small helpers for the device feature and product IDs. Each entry's key is an
 * order id, and its value is the JSON of that order's info map. Adding or removing reads the whole
 * map, changes it and writes it back. The methods are synchronized so that calls through the
 * shared instance do not interleave their read-modify-write steps.
 */
package com.ixtano.tsdk.osdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ixtano.hc.u.SharedPreferencesUtil;
import com.ixtano.util.common.SOCommonUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OSDKUtils {
    private static OSDKUtils mInstance;

    public static OSDKUtils getInstance() {
        if (mInstance == null) {
            synchronized (OSDKUtils.class) {
                if (mInstance == null) {
                    mInstance = new OSDKUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * @param order_id       订单号
     * @param catchOrderInfo 订单信息
     */
    public synchronized void addGoogleOrderInfo(Context context, String order_id, HashMap<String, String> catchOrderInfo) {
        // Without a usable context, nothing is stored.
        if(!SOCommonUtil.hasContext(context)){
            return;
        }
        HashMap<String, String> data = getGoogleOrderInfoList(context);
        // Reusing an order id overwrites the earlier entry.
        data.put(order_id, JSON.toJSONString(catchOrderInfo));
        saveGoogleOrderInfo(context, data);
    }

    /**
     * Returns a new map, which is empty when there is no context, nothing is stored or the stored
     * JSON cannot be parsed.
     */
    public synchronized HashMap<String, String> getGoogleOrderInfoList(Context context) {
        HashMap<String, String> data = new HashMap<>();
        if(!SOCommonUtil.hasContext(context)){
            return data;
        }
        String string = SharedPreferencesUtil.getInstance(context).getString("google_order_info", "");
        if (TextUtils.isEmpty(string)) return data;
        try {
            HashMap<String, String> catchList = JSON.parseObject(string, new TypeReference<HashMap<String, String>>() {
            });
            data.putAll(catchList);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Returning from finally hands back the map even if parsing threw, so a corrupt stored
            // value gives an empty map rather than an exception.
            return data;
        }
    }

    public synchronized void removeGoogleOrderInfo(Context context, String order_id) {
        HashMap<String, String> infoList = getGoogleOrderInfoList(context);
        // Writes only when the id is present; an unknown id leaves storage untouched.
        if (infoList.containsKey(order_id)) {
            infoList.remove(order_id);
            saveGoogleOrderInfo(context, infoList);
        }
    }

    private synchronized void saveGoogleOrderInfo(Context context, HashMap<String, String> data) {
        if(!SOCommonUtil.hasContext(context)){
            return;
        }
        SharedPreferencesUtil.getInstance(context).edit().putString("google_order_info", JSON.toJSONString(data, false)).apply();
    }

    public boolean isPC(Context context){
        if(context == null)
            return false;
        // Returns false for a null context; otherwise returns whether the package manager reports
        // this named system feature.
        return context.getPackageManager().hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE");
    }

    public String matchProductIDPrice(String originProductId) {
        // Matches the run of digits at the very end. For example, "coin_pack_990" gives "990",
        // while "vip" and "a12b" give "", because $ anchors to the end.
        Pattern r = Pattern.compile("\\d+$");
        Matcher m = r.matcher(originProductId);
        if (m.find()) {
            return m.group();
        }
        return "";
    }

}
