/*
 * Keeps one shared Helper that holds the host Activity given to Init, and other code reaches that
 * Activity through GetInstance().MainActivity. Its static methods forward log lines and named
 * messages to the Unity object "NativeInterfaceHelper". StartActivity and requestPermissions store
 * callbacks by request code, and those callbacks run only when the host Activity passes its
 * results to onActivityResult and onRequestPermissionsResult. Init must run before any method that
 * uses MainActivity.
 */
package com.game.natives.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.HashMap;

public class Helper {
    public interface ActivityCallBack
    {
        void run(int requestCode, int resultCode, Intent data);
    }

    public interface PermissionsCallback
    {
        void run(int requestCode, String[] permissions, int[] grantResults);
    }


    public ActivityCallBack getmAlwaysCallback() {
        return mAlwaysCallback;
    }

    public void setmAlwaysCallback(ActivityCallBack mAlwaysCallback) {
        this.mAlwaysCallback = mAlwaysCallback;
    }

    ActivityCallBack mAlwaysCallback;

    public static Helper _instance;

    public Activity MainActivity;

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static Helper GetInstance()
    {
        if(_instance == null)
            _instance = new Helper();

        return _instance;
    }

    public static void Log(String msg)
    {
        UnityPlayer.UnitySendMessage("NativeInterfaceHelper", "NativeLog", msg);
    }

    public static void LogError(String msg)
    {
        UnityPlayer.UnitySendMessage("NativeInterfaceHelper", "NativeLogError", msg);
    }

    public static void SendMessage2Unity(String functionName, String functionValue)
    {
        UnityPlayer.UnitySendMessage("NativeInterfaceHelper", functionName, functionValue);
    }

    public static String GetPackageName()
    {
        return Helper.GetInstance().MainActivity.getPackageName();
    }

    /**
     * The FileProvider authority is the package name plus ".provider", and getUriForFile throws
     * IllegalArgumentException if the file is outside the paths that provider shares.
     */
    public static Uri GetFileUri(String path)
    {
        File file = new File(path);

        return FileProvider.getUriForFile(GetInstance().MainActivity, GetPackageName() + ".provider", file);
    }


    public void Init(Activity activity)
    {
        MainActivity  = activity;
    }

    /**
     * Any exception thrown by action is sent to Unity as an error message instead of escaping the
     * UI thread.
     */
    public void RunOnUiThread(Runnable action)
    {
        MainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    action.run();
                }catch(Exception ex)
                {
                    Helper.LogError(ex.toString());
                }

            }
        });
    }

    int mIdIndex = 0;
    HashMap<Integer, ActivityCallBack> mActivityCallBacks = new HashMap<Integer, ActivityCallBack>();
    /**
     * Request codes count up per call, so the first call uses 1 and the second uses 2, and each
     * callback is stored under its code.
     */
    public void StartActivity(Intent intent, ActivityCallBack callBack)
    {
        mIdIndex ++;
        MainActivity.startActivityForResult(intent, mIdIndex);
        mActivityCallBacks.put(mIdIndex,callBack);
    }

    /**
     * mAlwaysCallback sees every result, then the callback for that code runs. It returns true if
     * either ran, and a code stored with a null callback still counts as handled. Entries stay in
     * the map after use.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Integer key = requestCode;

        boolean ret = false;

        if(mAlwaysCallback != null)
        {
            mAlwaysCallback.run(requestCode,resultCode,data);
            ret = true;
        }
        if(mActivityCallBacks.containsKey(key))
        {
            ActivityCallBack callBack = mActivityCallBacks.get(key);
            ret = true;
            if(callBack != null)
            {
                try{
                    callBack.run(requestCode,resultCode,data);
                }catch(Exception ex)
                {
                    Helper.LogError(ex.toString());
                }

            }
        }

        return ret;
    }

    HashMap<Integer, PermissionsCallback> mPermissionsCallbacks = new HashMap<Integer, PermissionsCallback>();
    /**
     * A later request with the same requestCode replaces the callback stored earlier.
     */
    public void requestPermissions(String[] permissions,int requestCode,PermissionsCallback callback)
    {
        MainActivity.requestPermissions(permissions,requestCode);
        mPermissionsCallbacks.put(requestCode,callback);

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        Integer key = requestCode;

        if(mPermissionsCallbacks.containsKey(key))
        {
            PermissionsCallback callback = mPermissionsCallbacks.get(key);

            if(callback != null)
            {
                try{
                    callback.run(requestCode,permissions,grantResults);
                }catch(Exception ex)
                {
                    Helper.LogError(ex.toString());
                }

            }
        }
    }



}
