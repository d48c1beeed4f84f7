/*
 * Acts as the Unity game for the tests. It registers itself with UnityPlayer, starts MainActivity
 * under Robolectric, and records each UnitySendMessage, parsing the NativeCallback ones into
 * replies. Every send runs a command and then settle, which idles the main looper in short steps
 * so that work posted from worker threads runs too. reply, await and loggedIn then read the
 * replies list, while topDialog and snapshot look at what is on screen.
 */
package com.dravonia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import sdkserver.SdkServer;

/**
 * Plays the game's part under Robolectric: starts the app as a device does (the Application from the
 * manifest, then MainActivity), sends the game's JSON commands through MainActivity.ExecuteNativeFunction
 * and keeps every message the app sends to Unity.
 */
public class GamePlayer implements UnityPlayer.Game {

    /** "method message" of every UnitySendMessage, in order. */
    public final List<String> messages = new CopyOnWriteArrayList<>();
    /** The replies on NativeCallback. */
    public final List<JSONObject> replies = new CopyOnWriteArrayList<>();

    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    @Override
    public void onMessage(String gameObject, String method, String message) {
        // Every message is kept here first, so messages also holds traffic that is not a reply,
        // such as NativeLogError lines.
        messages.add(method + " " + message);
        if ("NativeCallback".equals(method)) {
            try {
                replies.add(new JSONObject(message));
            } catch (Exception e) {
                // An unparseable reply still adds an empty object, so the count of replies matches
                // the count of NativeCallback messages.
                replies.add(new JSONObject());
            }
        }
    }

    /** Starts the app as a player who has granted the permissions the game asks for. */
    public MainActivity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // Registered before the activity is built, so messages sent during onCreate reach this
        // instance.
        UnityPlayer.setGame(this);
        // setup runs create, start, postCreate, resume and visible in turn.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle(2000);
        return activity;
    }

    public void send(String command) {
        activity.ExecuteNativeFunction(command);
        // 1.5 s of settling lets most replies land before send returns; await covers slower ones.
        settle(1500);
    }

    /** The last reply to a command of this type, or null. */
    public JSONObject reply(String type) {
        for (int i = replies.size() - 1; i >= 0; i--) {
            if (type.equals(replies.get(i).optString("type"))) {
                return replies.get(i);
            }
        }
        return null;
    }

    /** The last reply to the game, once it is one of this type (waits up to 10 s for it). */
    public JSONObject await(String type) {
        // Up to 20 rounds of 500 ms, stopping once the newest reply has the type. On timeout it
        // returns whatever is newest, so callers check the type or res themselves.
        for (int i = 0; i < 20 && !type.equals(last().optString("type")); i++) settle(500);
        return last();
    }

    /** Waits for the game's login reply and checks it against the server's account (res "0", its openid, sign and
     *  times of the last login); returns that account. */
    public Map<String, Object> loggedIn(SdkServer server) {
        JSONObject r = await("login");
        assertEquals(r.toString(), "0", r.optString("res"));
        Map<String, Object> account = server.account(r.optString("channelUserID"));
        assertEquals(account.get("sign"), r.optString("channelToken"));
        assertEquals(account.get("times"), r.optString("channelTimestamp"));
        return account;
    }

    private JSONObject last() {
        // An empty object when nothing has arrived, so optString gives "" and the callers'
        // comparisons fail instead of throwing.
        return replies.isEmpty() ? new JSONObject() : replies.get(replies.size() - 1);
    }

    /** Lets the main looper run what it is handed, by itself and by worker threads, for about ms. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            // Each round idles the main looper and then sleeps 20 ms so worker threads can post
            // more. The final idle after the deadline runs what arrived during the last sleep, and
            // even ms of 0 runs one round.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog on top, if one shows. */
    public static Dialog topDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Saves a picture of the top dialog, or else of the activity, as a PNG. */
    public void snapshot(Activity shown, File png) throws Exception {
        Dialog d = topDialog();
        View root = d != null ? d.getWindow().getDecorView() : shown.getWindow().getDecorView();
        // Kept at least 1 because Bitmap.createBitmap rejects a zero width or height, which a view
        // that was never laid out has.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
