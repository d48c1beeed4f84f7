/*
 * Logs in twice, first as a guest through the replenish-pay page and then with Google, so two
 * accounts are saved. It then opens the developer dialog from the login dialog's corners. The
 * dialog's menu list switches its info list between config keys and saved accounts, and its items
 * delete one saved account or all of them.
 */
package com.dravonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.ixtano.hc.a.HCActivitiesTest;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.dialog.ODevelopDialog;
import com.ixtano.tsdk.common.dialog.OLoginDialog;
import com.ixtano.tsdk.common.dialog.OReplenishPayDialog;
import com.ixtano.tsdk.common.utils.CMDialogUtils;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.util.common.SOCommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

/** The screens around the login: the replenish-pay page the server opens, and the developer dialog behind
 *  the login dialog's corners. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private static final String LOGIN = "{\"type\":\"login\"}", LOGOUT = "{\"type\":\"logout\"}";

    @Test
    public void replenishPayPageThenDeveloperDialog() throws Exception {
        // repayOpen(true) makes the server ask for the replenish-pay page at login, so no login
        // reply arrives until the page closes.
        SdkServer server = SdkServer.start().repayOpen(true);
        GamePlayer game = new GamePlayer();
        game.start();
        game.send(LOGIN);
        assertTrue(Ui.top() instanceof OReplenishPayDialog);
        assertTrue(game.replies.isEmpty());
        WebView page = CMDialogUtils.mOReplenishPayDialog.getWebView();
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://sdk.example/page/repay?")
                && url.contains("accesstoken=" + HCUtils.getAccesstoken()));
        // a failed certificate check is not passed over, even on yes
        List<String> told = new ArrayList<>();
        // The helper answers the page's certificate error with yes and collects into told what the
        // page then did.
        HCActivitiesTest.certificateErrorAnsweredYes(page, "page", told);
        assertEquals(List.of("page cancel"), told);
        // the page's close link ends the login
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "kwsdk://close_window");
        GamePlayer.settle(1500);
        String guest = (String) game.loggedIn(server).get("openid");
        // Turned off so that the later logins go straight to the login dialog.
        server.repayOpen(false);

        game.send(LOGOUT);
        game.send(LOGIN);
        Ui.tap("Sign in with Google");
        // Answers the Google sign-in activity with account id g-2, which gives a second saved
        // account.
        ThirdLoginTest.answer(game, new Intent().putExtra("id", "g-2"));
        String google = (String) game.loggedIn(server).get("openid");

        // two taps on each of the login dialog's four corners open the developer dialog
        game.send(LOGOUT);
        game.send(LOGIN);
        assertTrue(Ui.top() instanceof OLoginDialog);
        // The first child of the dialog's content view, whose first four children are the corner
        // areas.
        ViewGroup root = (ViewGroup) ((ViewGroup) Ui.top().findViewById(android.R.id.content)).getChildAt(0);
        // i % 4 taps corners 0, 1, 2 and 3 and then goes round again, two taps each.
        for (int i = 0; i < 8; i++) root.getChildAt(i % 4).performClick();
        GamePlayer.settle(800);
        assertTrue(Ui.top() instanceof ODevelopDialog);
        ListView menu = Ui.top().findViewById(SOCommonUtil.getRes4Id(game.activity, "o_dev_listview"));
        ListView info = Ui.top().findViewById(SOCommonUtil.getRes4Id(game.activity, "o_dev_config_listview"));
        menu.performItemClick(null, 0, 0);
        assertTrue(items(info).containsAll(List.of("app_id", "api")));
        // Item 1 lists the saved accounts by openid, newest first: the Google one, then the guest.
        menu.performItemClick(null, 1, 1);
        assertEquals(List.of(google, guest), items(info));

        // a long press on a saved account deletes it, after asking
        GamePlayer.settle(300);
        // Row 1 is the guest account.
        info.getChildAt(1).performLongClick();
        Ui.tap("yes");
        assertEquals(List.of(google), items(info));
        assertEquals(1, HCUtils.getUserModelList().size());
        assertFalse(Utils.getInstance().getOSpAccount(game.activity).contains(guest));
        // Item 2 clears every saved account, emptying both the user model list and the stored
        // account string.
        menu.performItemClick(null, 2, 2);
        Ui.tap("yes");
        assertTrue(HCUtils.getUserModelList().isEmpty());
        assertEquals("", Utils.getInstance().getOSpAccount(game.activity));
    }

    private static List<Object> items(ListView list) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) items.add(list.getAdapter().getItem(i));
        return items;
    }
}
