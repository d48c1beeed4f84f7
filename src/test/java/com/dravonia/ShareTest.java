/*
 * Sends share commands to the app and plays the system chooser with ShadowActivity. Each share
 * starts a chooser for a result, and the game's reply comes only once receiveResult hands that
 * result back. Image shares are written again to a file under the FileProvider's authority and
 * sent by content URI; text shares carry their text. A share with no image fails at once with an
 * error reply, while an image path that does not exist only logs an exception to the game. HC's
 * Facebook and LINE shares go through the same chooser and each ends in one reply.
 */
package com.dravonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.ixtano.hc.sdk.HC;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import sdkserver.SdkServer;

/** The game's share command, and the channel's Facebook and LINE shares: the system's share chooser and its result. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void sharesThroughTheChooserAndAnswersTheGame() throws Exception {
        SdkServer.start();
        GamePlayer game = new GamePlayer();
        game.start();
        ShadowActivity shadow = shadowOf(game.activity);

        // an image: saved again under the FileProvider's paths and shared by its content URI
        File png = new File(game.activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 6x4 PNG, so that the copy can be decoded and its width checked.
            Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        game.send("{\"type\":\"share\",\"sharetype\":1,\"imagePath\":\"" + png + "\",\"textContent\":\"hi\"}");
        // getNextStartedActivityForResult takes the intent off the queue, so each share's chooser
        // must be taken before the next share is sent.
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The ACTION_SEND intent travels inside the chooser as its EXTRA_INTENT.
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("com.valtavo.cwqmx2.taiwan.provider", uri.getAuthority());
        // The last segment is not shot.png, so the image was written again under a new name rather
        // than shared by its own path.
        assertNotEquals(png.getName(), uri.getLastPathSegment());
        // A width of 6 read back through the content resolver shows that the URI opens the copied
        // image.
        assertEquals(6, BitmapFactory.decodeStream(game.activity.getContentResolver().openInputStream(uri)).getWidth());
        // No reply while the chooser is still open.
        assertNull(game.reply("share"));
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals("0", game.reply("share").getString("res"));

        // text only; the chooser's return counts as shared whatever its result code
        game.send("{\"type\":\"share\",\"sharetype\":0,\"textContent\":\"come play\"}");
        chooser = shadow.getNextStartedActivityForResult();
        send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("text/plain", send.getType());
        assertEquals("come play", send.getStringExtra(Intent.EXTRA_TEXT));
        // RESULT_CANCELED still yields res "0" below.
        shadow.receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        JSONObject reply = game.reply("share");
        assertEquals("come play", reply.getString("textContent"));
        assertEquals("0", reply.getString("res"));

        // an image share with no image fails at once
        game.send("{\"type\":\"share\",\"sharetype\":1,\"textContent\":\"no image\"}");
        // Null means no chooser was started.
        assertNull(shadow.getNextStartedActivityForResult());
        reply = game.reply("share");
        assertEquals("1", reply.getString("res"));
        // The message gives the type and an image count of 0.
        assertEquals("share error: image/* size 0", reply.getString("errormsg"));

        // an image that is not there: logged to the game, no reply
        int replies = game.replies.size();
        game.send("{\"type\":\"share\",\"sharetype\":1,\"imagePath\":\"/nowhere/shot.png\"}");
        assertNull(shadow.getNextStartedActivityForResult());
        // The reply count is unchanged, so this failure only logs.
        assertEquals(replies, game.replies.size());
        // The last message sent to the game is the NativeLogError that carries the
        // FileNotFoundException.
        assertTrue(game.messages.get(game.messages.size() - 1).startsWith("NativeLogError java.io.FileNotFoundException"));

        // Facebook (an image) and LINE (text): their choosers' results come back through onActivityResult
        HC.getInstance().shareFacebook(Collections.singletonList(Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888)),
                null, "image/*", null, "caption", null);
        chooser = shadow.getNextStartedActivityForResult();
        send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertNotNull(game.activity.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class)));
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, null);
        // Counted from the size before the missing-image share; each chooser result adds exactly
        // one reply.
        assertEquals(replies + 1, game.replies.size());
        HC.getInstance().shareLine("text/plain", "join me", null);
        chooser = shadow.getNextStartedActivityForResult();
        assertEquals("join me", chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT));
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, null);
        // LINE's text share adds the second reply.
        assertEquals(replies + 2, game.replies.size());
    }
}
