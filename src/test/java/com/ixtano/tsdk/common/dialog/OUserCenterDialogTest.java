/*
 * Walks a guest through each user-center entry. The guest deletes the account through the server's
 * web page, which logs them out and forgets the stored guest. A new guest then binds Google
 * through a faked sign-in result, logs out, and opens customer service while logged out. Finally
 * the user center is shown for another activity. The stored "switchaccount" request answers at
 * each logout, and replies are cleared between steps so that awaits see only fresh ones.
 */
package com.ixtano.tsdk.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;

import com.dravonia.GamePlayer;
import com.dravonia.Ui;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.manager.OFloatMenuManager;
import com.ixtano.tsdk.common.model.OUserCenterMenuModel;
import com.ixtano.tsdk.common.utils.CMDialogUtils;
import com.ixtano.tsdk.common.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sdkserver.SdkServer;

/**
 * The user center the floating ball opens, as a guest uses it: deleting the account on the server's page,
 * binding Google, logging out, customer service once logged out (logged in: HCFirebaseMessagingServiceTest).
 * The game's stored "switchaccount" hears of each logout.
 */
@RunWith(RobolectricTestRunner.class)
public class OUserCenterDialogTest {

    @Test
    public void guestUsesEachEntry() throws Exception {
        SdkServer server = SdkServer.start();
        GamePlayer game = new GamePlayer();
        game.start();
        game.send("{\"type\":\"switchaccount\"}");
        game.send("{\"type\":\"login\"}");
        game.await("login");
        String guest = HCUtils.getUserModel().getOpenid();
        game.send("{\"type\":\"showballmenu\",\"showballmenu\":true}");
        Ui.tapBall();
        assertNotNull(Ui.find(guest));
        assertNotNull(Ui.find("Guest"));
        // A guest's menu holds exactly these four entries, in this order.
        assertEquals(List.of("Upgrade account", "Customer service", "Delete account", "Log out"), entries());

        // the delete page's link ends in kwsdk://cancel_account: logged out, the guest forgotten here too
        Ui.pick("Delete account");
        // The delete entry opens a dialog with a WebView. Its last loaded URL is the server's page
        // with query parameters.
        WebView web = (WebView) find(Ui.top().getWindow().getDecorView(), WebView.class);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page.startsWith("https://sdk.example/page/off?"));
        // follow fetches the page and requests its first link without following the redirect. The
        // Location it returns is handed to the WebView client, as if the page had navigated there.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, follow(page));
        GamePlayer.settle(1000);
        assertEquals("0", game.reply("switchaccount").getString("res"));
        assertNull(Ui.top());
        // After deletion the floating ball is hidden, no dialog is left, and the server has
        // recorded the page's completion call.
        assertEquals(View.GONE, OFloatMenuManager.getInstance().getMenuView().getVisibility());
        assertNull(Utils.getInstance().getGuestAccount());
        assertTrue(server.calls().contains("/page/off/done"));

        // Clearing replies makes the next await wait for this login and not match the earlier
        // reply.
        game.replies.clear();
        game.send("{\"type\":\"login\"}");
        // With the stored guest gone, login shows the dialog, and a new guest must be chosen and
        // confirmed by hand.
        Ui.tap("More ways to log in");
        Ui.tap("Play as guest");
        Ui.tap("OK");
        assertEquals("0", game.await("login").getString("res"));
        assertNotEquals(guest, HCUtils.getUserModel().getOpenid()); // a new guest

        game.send("{\"type\":\"showballmenu\",\"showballmenu\":true}");
        Ui.tapBall();
        Ui.pick("Upgrade account");
        Ui.tap("Bind Google");
        // Bind Google starts an activity for a result. The test answers it with id, email and
        // displayName extras.
        ShadowActivity.IntentForResult signIn = shadowOf(game.activity).getNextStartedActivityForResult();
        shadowOf(game.activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("id", "g-100").putExtra("email", "cat@gmail.example").putExtra("displayName", "Cat"));
        GamePlayer.settle(1500);
        // The id extra is sent to the server as third_openid.
        assertEquals("g-100", server.params("/v1/third/bind").get("third_openid"));
        assertNull(Ui.top());
        Ui.tapBall();
        // After binding, the user center shows the account as bound to Google.
        assertNotNull(Ui.find("Google"));

        Ui.pick("Log out");
        assertEquals("0", game.await("switchaccount").getString("res"));
        assertNull(HCUtils.getUserModel());

        // logged out, the ball still opens customer service
        game.send("{\"type\":\"showballmenu\",\"showballmenu\":true}");
        Ui.tapBall();
        Ui.pick("Customer service");
        // Customer service works without a login and opens an ACTION_VIEW intent. Back then closes
        // the user center.
        assertEquals(Intent.ACTION_VIEW, shadowOf(game.activity).getNextStartedActivity().getAction());
        Ui.top().onBackPressed();

        // shown for another activity, the user center is built on that one
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        CMDialogUtils.getInstance().showUserCenterDialog(other);
        assertSame(other, ((ContextWrapper) Ui.top().getContext()).getBaseContext());
    }


    /**
     * Reads the entry names in adapter order from the first AbsListView in the top dialog. Each
     * item is cast to OUserCenterMenuModel, so a different item type would throw.
     */
    private static List<String> entries() {
        AbsListView grid = (AbsListView) find(Ui.top().getWindow().getDecorView(), AbsListView.class);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((OUserCenterMenuModel) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** Opens the page's link as the player's browser would, and returns where it leads. */
    private static String follow(String page) throws Exception {
        // Reads the whole page as UTF-8 and takes the first href attribute. The assertion fails if
        // the page has none.
        HttpURLConnection get = (HttpURLConnection) new URL(page).openConnection();
        Matcher link = Pattern.compile("href=\"([^\"]+)\"")
                .matcher(new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertTrue(link.find());
        // The link is resolved against the page URL, so relative links work. Redirects are not
        // followed, so the 302 and its Location can be read.
        HttpURLConnection tap = (HttpURLConnection) new URL(new URL(page), link.group(1)).openConnection();
        tap.setInstanceFollowRedirects(false);
        assertEquals(302, tap.getResponseCode());
        return tap.getHeaderField("Location");
    }

    /**
     * Depth-first search of the view tree that returns the first view of the given type, or null.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }
}
