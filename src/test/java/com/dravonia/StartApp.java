/*
 * Runs the app as an interactive session instead of a check. After GamePlayer starts the app, each
 * non-blank line of standard input is echoed, sent as one game command and followed by a numbered
 * screenshot. The session ends when input closes.
 */
package com.dravonia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sdkserver.SdkServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * The start command (build/start.sh runs it; surefire does not): starts the app under Robolectric, reads the
 * game's JSON commands from standard input, one a line, passes each through MainActivity.ExecuteNativeFunction,
 * prints what the app sends to Unity and saves a picture of the screen after each command under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        SdkServer.start();
        GamePlayer game = new GamePlayer();
        game.start();
        // The screens.dir system property replaces target/screens.
        File screens = new File(System.getProperty("screens.dir", "target/screens"));
        game.snapshot(game.activity, new File(screens, "0-start.png"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        // n counts only the commands sent, so blank lines leave no gaps in the numbering;
        // 0-start.png is the screen before any command.
        int n = 0;
        while ((line = in.readLine()) != null) {
            if (line.trim().isEmpty()) {
                continue;
            }
            n++;
            System.out.println("> " + line);
            game.send(line);
            game.snapshot(game.activity, new File(screens, n + ".png"));
        }
    }
}
