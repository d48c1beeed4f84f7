/*
 * Runs HC's remaining public calls on a GamePlayer against a backend set to send an alert with its
 * quit flag on. It checks the customer-service link before and after login, the account-deletion
 * link, the language, and the log lines from identity, back, an event record and a Play review.
 * Last, it waits for the heartbeat's alert and confirms that tapping OK ends the process with
 * status 0.
 */
package com.ixtano.hc.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.dravonia.GamePlayer;
import com.dravonia.Ui;
import com.game.channelsdk.APIManager;
import com.ixtano.hc.u.HCUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.util.List;
import java.util.stream.Collectors;

import sdkserver.SdkServer;

/** HC's remaining public calls and the Play review, then the heartbeat's anti-addiction alert that ends the game. */
@RunWith(RobolectricTestRunner.class)
public class HCCallsTest {
    private static final String ALERT = "You have played 3 hours today.";

    @Test
    public void remainingCallsThenAntiAddictionEndsTheGame() throws Exception {
        // alert(ALERT, true) makes the heartbeat carry this text with the quit flag set, which is
        // what later ends the game.
        SdkServer server = SdkServer.start().alert(ALERT, true);
        GamePlayer game = new GamePlayer();
        game.start();
        HC hc = HC.getInstance();
        hc.customerService(game.activity);
        // Before login, the service link carries no query parameters.
        assertEquals("https://sdk.example/page/service", shadowOf(game.activity).getNextStartedActivity().getDataString());

        game.send("{\"type\":\"login\"}");
        assertEquals("0", game.await("login").getString("res"));
        String token = "accesstoken=" + HCUtils.getAccesstoken();
        hc.customerService(game.activity);
        String service = shadowOf(game.activity).getNextStartedActivity().getDataString();
        // After login, the link adds the access token and the app id. The link itself is passed as
        // the failure message, so a mismatch shows it.
        assertTrue(service, service.startsWith("https://sdk.example/page/service?from=sdk&") && service.contains(token)
                && service.contains("app_id=cwqmx2tw"));
        String off = hc.getUserOffUrl(game.activity);
        assertTrue(off, off.startsWith("https://sdk.example/page/off?") && off.contains(token));
        assertEquals("en-US", hc.getLanguage());
        hc.identity(game.activity);
        hc.onBackPressed();
        game.send("{\"type\":\"gameeventrecord\",\"EventName\":\"Guide\",\"String\":{\"eventtype\":\"firstcompleteguide\"},"
                + "\"Int\":{\"serverID\":1,\"roleID\":7}}");
        // the Play review library runs for real: without Play's service it takes the failure branch
        APIManager.GetInstance().Review(new JSONObject("{\"type\":\"review\"}"));
        GamePlayer.settle(1000);
        List<String> log = ShadowLog.getLogs().stream().map(l -> l.msg).collect(Collectors.toList());
        // These log lines are the only visible trace of identity, back and the review's failure
        // branch.
        assertTrue(log.containsAll(List.of("BSDK identity method null", "OSDK onBackPressed()", "r4")));
        // The tutorial event is logged under another name, and the roleID from the event's Int map
        // is carried along as af_role_id.
        assertTrue(log.stream().anyMatch(m -> m.startsWith("logEvent af_tutorial_completion") && m.contains("af_role_id=7")));

        // the heartbeat after login brings the server's alert; with is_quit set, its confirm ends the game
        for (int i = 0; i < 30 && Ui.find(ALERT) == null; i++) GamePlayer.settle(500);
        assertNotNull(Ui.find(ALERT));
        // The heartbeat request carries the same access token the login produced.
        assertEquals(HCUtils.getAccesstoken(), server.params("/v1/user/heartbeat").get("accesstoken"));
        // This security manager turns System.exit into an exception, so confirming the alert fails
        // the call instead of stopping the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Ui.tap("OK");
            fail("the game goes on");
        } catch (SecurityException e) {
            // An exit status of 0 shows the SDK ended the game normally.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The manager is removed in finally, so later tests can exit normally.
            System.setSecurityManager(null);
        }
    }
}
