/*
 * Sends each runtime permission result to the Unity player activity first and then to the
 * APIManager singleton, so both keep their own handling of the same request code.
 */
package com.game.channelsdk;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The Unity player's activity, which MainActivity extends. Permission results go on to APIManager, which
 * hands them to the callbacks Helper.requestPermissions stored.
 */
public class GameActivity extends UnityPlayerActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        APIManager.GetInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
