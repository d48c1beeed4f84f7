/*
 * Application class that runs the QUICKSDK application setup in onCreate, then stores itself in
 * the static Instance field.
 */
package com.game.channelsdk;

import android.os.Handler;

import com.ixtano.tsdk.quick.QUICKSDKApplication;

import org.json.JSONObject;

public class GameApplication extends QUICKSDKApplication {
    static GameApplication Instance;

    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        String source = GetPlatformInfo().optString("source", "");
        Instance = this;
    }


    public JSONObject GetPlatformInfo() {
        return new JSONObject();
    }
}
