/*
 * Exercises PhotoActivity as the game opens it. The activity starts the system photo picker, and
 * for a picked item asks the media store for the item's file path. It decodes that file, writes it
 * as temp.jpg in the external cache, tells the game through NativeCallback2 and finishes. A
 * registered ContentProvider plays the media store, and path sets its answer. A dismissal, a
 * missing row and an unreadable file must each finish the activity and send nothing. A second test
 * checks that the picker starts only once, even across a return and a recreation.
 */
package com.game.natives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.dravonia.GamePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import sdkserver.SdkServer;

/** PhotoActivity as the game starts it: the photo picker; a picked image goes to the game as temp.jpg. */
@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as a device does: no bitmap from a file that is no image
    public void pickedPhotoGoesToTheGameAndDismissOrAnUnreadablePickSendsNothing() throws Exception {
        SdkServer.start();
        GamePlayer game = new GamePlayer();
        game.start();
        // An 8x5 PNG, so that a width of 8 can be checked after it is written as JPEG.
        File picked = new File(game.activity.getExternalFilesDir(null), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A one-element array, so the anonymous provider reads whatever the loop stores there
        // later.
        String[] path = {picked.getAbsolutePath()};
        // the system's media store: a picked item's DATA column is its file's path
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            // Returns the requested columns with a single row holding the path, or no row at all
            // when path[0] is null.
            public Cursor query(Uri u, String[] columns, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(columns);
                if (path[0] != null) c.addRow(new Object[]{path[0]});
                return c;
            }
            // One fixed type for every URI.
            public String getType(Uri u) { return "image/png"; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });

        PhotoActivity photo = open(game);
        ShadowActivity.IntentForResult picker = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_PICK_IMAGES, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        // The URI's value does not matter: the provider ignores it and answers with path[0].
        shadowOf(photo).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/picker/0/com.android.providers.media.photopicker/media/7")));
        File jpg = new File(game.activity.getExternalCacheDir(), "temp.jpg");
        // The message's last part is the absolute path of temp.jpg.
        assertEquals("NativeCallback2 PickPhoto|" + jpg, game.messages.get(game.messages.size() - 1));
        byte[] bytes = Files.readAllBytes(jpg.toPath());
        // bytes[0] is the low byte and bytes[1] the high one, so 0xd8ff means the file starts
        // 0xff, 0xd8, the two bytes every JPEG begins with.
        assertEquals(0xd8ff, (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8);
        assertEquals(8, BitmapFactory.decodeFile(jpg.getPath()).getWidth());
        // Success finishes the activity as well.
        assertTrue(photo.isFinishing());

        // the picker dismissed: the activity closes, nothing goes to the game
        int messages = game.messages.size();
        photo = open(game);
        picker = shadowOf(photo).getNextStartedActivityForResult();
        shadowOf(photo).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertTrue(photo.isFinishing());
        assertEquals(messages, game.messages.size());

        // an item the store has no row for, and a file that is no image: the same
        File text = new File(game.activity.getExternalFilesDir(null), "notes.txt");
        Files.write(text.toPath(), "not a picture".getBytes());
        // Null gives an empty cursor; the text file's path names a file that native decoding
        // cannot turn into a bitmap.
        for (String item : new String[]{null, text.getAbsolutePath()}) {
            path[0] = item;
            photo = open(game);
            picker = shadowOf(photo).getNextStartedActivityForResult();
            shadowOf(photo).receiveResult(picker.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://media/picker/0/com.android.providers.media.photopicker/media/8")));
            assertTrue(photo.isFinishing());
        }
        assertEquals(messages, game.messages.size());
    }

    @Test
    public void pickerOpensOnceThroughItsReturnAndARotation() {
        // setup runs create, start and resume, which starts the picker once.
        ActivityController<PhotoActivity> photo = Robolectric.buildActivity(PhotoActivity.class).setup();
        assertNotNull(shadowOf(photo.get()).getNextStartedActivityForResult());
        // the picker covers the activity, then returns to it; the screen turns while it shows
        photo.pause().stop().restart().start().resume();
        assertNull(shadowOf(photo.get()).getNextStartedActivityForResult());
        // Recreation must not start one either.
        photo.recreate();
        assertNull(shadowOf(photo.get()).getNextStartedActivityForResult());
    }

    /** As the game opens it: an intent for PhotoActivity from the game's activity. */
    private static PhotoActivity open(GamePlayer game) {
        // Started from the game's activity, so the intent is the one the game would send;
        // buildActivity then runs it.
        game.activity.startActivity(new Intent(game.activity, PhotoActivity.class));
        Intent started = shadowOf(game.activity).getNextStartedActivity();
        return Robolectric.buildActivity(PhotoActivity.class, started).setup().get();
    }
}
