/*
 * Lets tests act on dialogs that are built in code and have no resource ids to look up. top picks
 * the dialog in front, find walks its view tree for a shown TextView by text or EditText hint, and
 * tap, type and pick act on what was found. Each action that can start work ends with
 * GamePlayer.settle, so the next lookup sees its effect.
 */
package com.dravonia;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtano.tsdk.common.manager.OFloatMenuManager;
import com.ixtano.tsdk.common.model.OUserCenterMenuModel;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Finds the views of the dialogs built in code by what they show, and uses them as a player does. */
public class Ui {

    /** The last shown dialog still showing (progress dialogs come and go above the others). */
    public static Dialog top() {
        // The list may hold dismissed dialogs as well, hence the isShowing check, run from the
        // newest.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** The shown text view of the top dialog with this text (or hint), or null. */
    public static TextView find(String text) {
        return top() == null ? null : find(top().getWindow().getDecorView(), text);
    }

    private static TextView find(View v, String text) {
        // A hidden subtree is skipped whole, so a hidden view with the same text is never matched.
        if (!v.isShown()) return null;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // contentEquals compares against any CharSequence, including styled text; hints are
            // matched only on EditText fields.
            if (text.contentEquals(t.getText()) || (t instanceof EditText && text.contentEquals(String.valueOf(t.getHint())))) return t;
        }
        if (v instanceof ViewGroup) {
            // Children are searched from last to first, so when two views show the same text, the
            // later-added one, drawn on top, wins.
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps what shows this text: the view itself or the nearest parent that takes the tap. */
    public static void tap(String text) {
        View v = find(text);
        if (v == null) throw new AssertionError("not shown: " + text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        GamePlayer.settle(800);
    }

    public static void type(String hint, String text) {
        EditText e = (EditText) find(hint);
        if (e == null) throw new AssertionError("no field: " + hint);
        // Sets the text directly, with no click and no settle.
        e.setText(text);
    }

    /** Taps the floating ball (it opens the user center). */
    public static void tapBall() {
        View ball = OFloatMenuManager.getInstance().getMenuView();
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a short press with no movement.
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 0, 0, 0));
        GamePlayer.settle(800);
    }

    /** Picks an entry of the user center's menu. */
    public static void pick(String name) {
        AbsListView menu = list(top().getWindow().getDecorView());
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // The adapter's items are OUserCenterMenuModel, matched on getName.
            if (name.equals(((OUserCenterMenuModel) menu.getAdapter().getItem(i)).getName())) {
                // Fires the list's item click for position i with id i and no row view.
                menu.performItemClick(null, i, i);
                GamePlayer.settle(800);
                return;
            }
        }
        throw new AssertionError("no menu entry: " + name);
    }

    private static AbsListView list(View v) {
        // Depth-first search; the first AbsListView in child order is returned.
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
