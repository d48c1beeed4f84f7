/*
 * Logs the request and result codes of each activity result under the AlwaysCallback tag and does
 * nothing else; the Intent is never read or passed on.
 */
package com.game.channelsdk.callback;

import android.content.Intent;
import android.util.Log;

import com.game.natives.helper.Helper;

/**
 * Set by APIManager.InitSDK as Helper's callback for every activity result, whatever its request code;
 * the channel SDK itself gets the result from MainActivity through APIManager.onActivityResult.
 */
public class AlwaysCallback implements Helper.ActivityCallBack {

    @Override
    public void run(int requestCode, int resultCode, Intent data) {
        Log.d("AlwaysCallback", "requestCode " + requestCode + ", resultCode " + resultCode);
    }
}
