/*
 * Runs the game's main activity. On creation it initialises Helper with this activity and then
 * starts the channel SDK through APIManager. Each lifecycle callback, activity result and new
 * intent is handled by the base class first and then forwarded to the APIManager singleton.
 * Command strings enter through ExecuteNativeFunction, which hands them to SDKHelper for dispatch.
 */
package com.dravonia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.game.channelsdk.APIManager;
import com.game.channelsdk.GameActivity;
import com.game.natives.helper.Helper;
import com.sdk.SDKHelper;

public class MainActivity extends GameActivity {

    Context mContext = null;

    public static final int REQUEST_READ_PHONE_STATE = 99999;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Helper receives this activity before InitSDK is called, and both calls come after
        // super.onCreate has set up the activity.
        mContext = this;
        Helper.GetInstance().Init(this);
        Log.d("Start init ", "Start init");
        APIManager.GetInstance().InitSDK();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Results go to APIManager first and then to Helper, so both see the same requestCode.
        APIManager.GetInstance().onActivityResult(requestCode, resultCode, data);
        Helper.GetInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only delegates; the threading choice and the JSON parsing both happen in
     * SDKHelper.ExecuteNativeFunction.
     */
    public void ExecuteNativeFunction(final String cmdString) {
        SDKHelper.ExecuteNativeFunction(cmdString);
    }

    @Override
    protected void onStart() {
        super.onStart();
        APIManager.GetInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        APIManager.GetInstance().onRestart();
    }

    @Override
    public void onPause() {
        super.onPause();
        APIManager.GetInstance().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        APIManager.GetInstance().onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        APIManager.GetInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        APIManager.GetInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        APIManager.GetInstance().onNewIntent(intent);
    }

    /**
     * finish ends this activity, and the resulting onDestroy still forwards to APIManager.
     */
    public void QuitGame() {
        finish();
    }
}
