package com.ixtano.tsdk.common.dialog;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.dravonia.GamePlayer;
import com.ixtano.tsdk.common.model.OUserCenterMenuModel;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Finds the views of the dialogs built in code by what they show, and uses them as a player does. */
class Ui {

    /** Starts the app as a player who has granted what the game asks for. */
    static GamePlayer start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        GamePlayer game = new GamePlayer();
        game.start();
        return game;
    }

    /** The last reply to the game, once it is one of this type (waits up to 10 s for it). */
    static JSONObject await(GamePlayer game, String type) {
        for (int i = 0; i < 20 && !type.equals(last(game).optString("type")); i++) GamePlayer.settle(500);
        return last(game);
    }

    private static JSONObject last(GamePlayer game) {
        return game.replies.isEmpty() ? new JSONObject() : game.replies.get(game.replies.size() - 1);
    }

    /** The last shown dialog still showing (progress dialogs come and go above the others). */
    static Dialog top() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** The shown text view of the top dialog with this text (or hint), or null. */
    static TextView find(String text) {
        return top() == null ? null : find(top().getWindow().getDecorView(), text);
    }

    private static TextView find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (text.contentEquals(t.getText()) || (t instanceof EditText && text.contentEquals(String.valueOf(t.getHint())))) return t;
        }
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps what shows this text: the view itself or the nearest parent that takes the tap. */
    static void tap(String text) {
        View v = find(text);
        if (v == null) throw new AssertionError("not shown: " + text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        GamePlayer.settle(800);
    }

    static void type(String hint, String text) {
        EditText e = (EditText) find(hint);
        if (e == null) throw new AssertionError("no field: " + hint);
        e.setText(text);
    }

    /** Picks an entry of the user center's menu. */
    static void pick(String name) {
        AbsListView menu = list(top().getWindow().getDecorView());
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (name.equals(((OUserCenterMenuModel) menu.getAdapter().getItem(i)).getName())) {
                menu.performItemClick(null, i, i);
                GamePlayer.settle(800);
                return;
            }
        }
        throw new AssertionError("no menu entry: " + name);
    }

    private static AbsListView list(View v) {
        if (v instanceof AbsListView) return (AbsListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AbsListView l = list(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
