/*
 * Checks the push path through the Firebase messaging service. The token is uploaded at start
 * without an open_id, again after login with the player's openid, and again when onNewToken
 * reports a new one. A message is addressed by open_id: one for another player is ignored, and one
 * for this player puts a red dot on the floating ball and on the matching user-center entry.
 * Opening customer service passes the access token and red_dot=1 to the page and clears both dots.
 */
package com.ixtano.tsdk.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import com.dravonia.GamePlayer;
import com.dravonia.Ui;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.manager.OFloatMenuManager;
import com.ixtano.tsdk.common.view.MenuBallImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import sdkserver.SdkServer;

/**
 * Push: the token is uploaded at start, after login and when renewed; a message puts a red dot on the ball and
 * on its user-center entry, which opening that entry (customer service) clears.
 */
@RunWith(RobolectricTestRunner.class)
public class HCFirebaseMessagingServiceTest {

    @Test
    public void pushPutsTheRedDotAndOpeningTheEntryClearsIt() throws Exception {
        SdkServer server = SdkServer.start();
        GamePlayer game = new GamePlayer();
        game.start();
        // getResult is read straight away, so the token must already be available when the game
        // has started.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals(token, server.params("/v1/push/token").get("token")); // fetched at start
        game.send("{\"type\":\"login\"}");
        game.await("login");
        String me = HCUtils.getUserModel().getOpenid();
        // params gives the most recent call to the path, so this reads the upload made after
        // login.
        Map<String, String> upload = server.params("/v1/push/token"); // again once logged in
        assertEquals(token, upload.get("token"));
        assertEquals(me, upload.get("open_id"));

        // setupService creates the service the way the system would, so its callbacks can be
        // called directly.
        HCFirebaseMessagingService service = Robolectric.setupService(HCFirebaseMessagingService.class);
        service.onNewToken("token-2");
        GamePlayer.settle(1000);
        assertEquals("token-2", server.params("/v1/push/token").get("token"));
        assertEquals(me, server.params("/v1/push/token").get("open_id"));

        game.send("{\"type\":\"showballmenu\",\"showballmenu\":true}");
        MenuBallImageView ball = OFloatMenuManager.getInstance().getMenuView();
        // The message is for a different open_id, so the ball gets no dot.
        service.onMessageReceived(message("1", "someone-else"));
        assertFalse(ball.isShowRedDot());
        service.onMessageReceived(message("1", me)); // 1: customer service
        assertTrue(ball.isShowRedDot());

        Ui.tapBall();
        // An entry with a dot has two children, the entry view and the dot. Entries without one
        // have a single child.
        assertEquals(2, entry("Customer service").getChildCount()); // the entry and its dot
        assertEquals(1, entry("Upgrade account").getChildCount());
        Ui.pick("Customer service");
        // The page link carries the current access token and red_dot=1, because a dot was showing
        // when the entry was opened.
        Uri page = shadowOf(game.activity).getNextStartedActivity().getData(); // with the account and the dot
        assertEquals(HCUtils.getAccesstoken(), page.getQueryParameter("accesstoken"));
        assertEquals("1", page.getQueryParameter("red_dot"));
        assertFalse(ball.isShowRedDot());
        assertEquals(1, entry("Customer service").getChildCount());
    }

    /**
     * Builds a message whose data bundle has only type and open_id.
     */
    private static RemoteMessage message(String type, String openId) {
        Bundle data = new Bundle();
        data.putString("type", type);
        data.putString("open_id", openId);
        return new RemoteMessage(data);
    }

    /**
     * Finds the entry's container as the grandparent of the view showing its name.
     */
    private static ViewGroup entry(String name) {
        return (ViewGroup) Ui.find(name).getParent().getParent();
    }
}
