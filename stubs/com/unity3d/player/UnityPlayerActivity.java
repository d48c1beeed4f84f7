/*
 * Stand-in for the Unity engine's player activity (com.unity3d.player.UnityPlayerActivity): a plain Activity
 * whose content is an empty view where the engine would draw the game.
 */
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View game = new View(this);
        game.setBackgroundColor(Color.rgb(32, 48, 64));
        setContentView(game);
    }
}
