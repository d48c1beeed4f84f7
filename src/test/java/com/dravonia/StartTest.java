/*
 * Checks the app's start and the game commands that are answered without login. It also checks how
 * Helper routes activity results and permission results back to the callbacks the game passes in.
 * Each test starts SdkServer before GamePlayer.start, and replies are read back by their type.
 */
package com.dravonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.game.natives.helper.Helper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import sdkserver.SdkServer;

/** The app's start and the game commands that need no login, through MainActivity.ExecuteNativeFunction. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsAndAnswersTheGame() throws Exception {
        SdkServer server = SdkServer.start();
        GamePlayer game = new GamePlayer();
        game.start();
        // The application Robolectric created is CwqmxApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CwqmxApplication);

        game.send("{\"type\":\"getplatform\"}");
        JSONObject platform = game.reply("getplatform");
        assertEquals("xipu", platform.getString("sdk"));
        assertEquals("android", platform.getString("platform"));
        assertEquals("google", platform.getString("source"));
        assertEquals("hc", platform.getString("SDKCahnnelName"));
        assertFalse(platform.getBoolean("ispc"));
        // Only the key's presence is checked, since its value is not fixed here.
        assertTrue(platform.has("IDFA"));

        game.send("{\"type\":\"getquitmode\"}");
        assertEquals(1, game.reply("getquitmode").getInt("quitMode"));

        // no type, and malformed JSON: logged to the game, no reply, the app goes on
        int replies = game.replies.size();
        game.send("{\"value\":1}");
        game.send("{not json");
        assertEquals(replies, game.replies.size());
        // The malformed JSON's log is the last message, so the no-type log is the one before it.
        assertTrue(game.messages.get(game.messages.size() - 2).startsWith("NativeLogError The type is empty!"));
        game.send("{\"type\":\"getquitmode\"}");
        // A later command is still answered, so neither bad input stopped the handling.
        assertEquals(replies + 1, game.replies.size());
    }

    @Test
    public void helperHandsResultsToTheGamesCallbacks() throws Exception {
        SdkServer.start();
        GamePlayer game = new GamePlayer();
        Activity activity = game.start();
        ShadowActivity shadow = shadowOf(activity);

        // Arrays act as holders because a lambda can only capture effectively final locals.
        int[] result = new int[2];
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        Helper.GetInstance().StartActivity(pick, (requestCode, resultCode, data) -> {
            result[0] = requestCode;
            result[1] = resultCode;
        });
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        // The result goes to the activity, and the callback must see the same requestCode that the
        // start used.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals(started.requestCode, result[0]);
        assertEquals(Activity.RESULT_OK, result[1]);

        // -2 is neither PERMISSION_GRANTED (0) nor PERMISSION_DENIED (-1), so a 0 afterwards
        // proves that the callback ran.
        int[] granted = {-2};
        Helper.GetInstance().requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 7,
                (requestCode, permissions, grantResults) -> granted[0] = grantResults[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Request code 7 matches the one passed to requestPermissions.
        activity.onRequestPermissionsResult(7, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(PackageManager.PERMISSION_GRANTED, granted[0]);

        File shot = new File(activity.getCacheDir(), "shot.png");
        // The file is never written in this test; the URI is still a content URI under the
        // provider's authority.
        Uri uri = Helper.GetFileUri(shot.getAbsolutePath());
        assertEquals("content", uri.getScheme());
        assertEquals("com.valtavo.cwqmx2.taiwan.provider", uri.getAuthority());
        assertNotNull(uri.getPath());
    }
}
