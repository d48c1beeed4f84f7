/*
 * Sends role events through the game command after login and reads each one back from the server's
 * recorded parameters and from the analytics log tags. Server requests go out on a queue, so sent
 * waits until a path appears. fields lays the parameters out in a fixed order, so one string
 * compares them all.
 */
package com.dravonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtano.hc.u.HCUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import sdkserver.SdkServer;

/** gameeventrecord after login: the role reports go through BSDK's request queue to the server, beside the analytics events. */
@RunWith(RobolectricTestRunner.class)
public class GameEventRecordTest {

    @Test
    public void roleReportsReachTheServerAndAnalytics() throws Exception {
        SdkServer server = SdkServer.start();
        GamePlayer game = new GamePlayer();
        game.start();
        game.send("{\"type\":\"login\"}");
        game.await("login");
        // A JSON fragment that closes both the Int object and the whole command; it is appended
        // after EventName and a comma to make a full command.
        String role = "\"String\":{\"serverName\":\"S1\",\"roleName\":\"Ann\"},\"Int\":{\"serverID\":2,\"roleID\":7,\"roleLevel\":1}}";
        game.send("{\"type\":\"gameeventrecord\",\"EventName\":\"CreateRole\"," + role);
        Map<String, String> created = sent(server, "/v1/user/create_role");
        // vip_level and remainder read 0 here because this role carries neither vipLevel nor
        // rechargeCount.
        assertEquals("S1 Ann 2 7 1 0 0", fields(created));
        assertEquals(HCUtils.getAccesstoken(), created.get("accesstoken"));
        assertTrue(logged("AppsFlyer", "logEvent af_create_role", "af_role_id=7, af_server_id=2"));
        assertTrue(logged("FirebaseAnalytics", "createRole", "role_id=7"));

        // the same role again is not reported twice; entering the game is
        game.send("{\"type\":\"gameeventrecord\",\"EventName\":\"CreateRole\"," + role);
        game.send("{\"type\":\"gameeventrecord\",\"EventName\":\"EnterGame\"," + role);
        assertEquals("S1 Ann 2 7 1 0 0", fields(sent(server, "/v1/user/role_login")));
        // Calls are counted rather than params read, because params would show the first report
        // either way.
        assertEquals(1, server.calls().stream().filter("/v1/user/create_role"::equals).count());

        // a LevelUp without its "Int" object: the error goes to the game's log and the app goes on
        game.send("{\"type\":\"gameeventrecord\",\"EventName\":\"LevelUp\"}");
        assertTrue(game.messages.get(game.messages.size() - 1).startsWith("NativeLogError java.lang.NullPointerException"));
        game.send("{\"type\":\"gameeventrecord\",\"EventName\":\"LevelUp\",\"Int\":{\"roleLevel\":10,\"vipLevel\":2,\"rechargeCount\":50}}");
        // Server and role names and ids stay from the earlier role, while roleLevel, vipLevel and
        // rechargeCount (sent as remainder) take the new values: S1 Ann 2 7, then 10 2 50.
        assertEquals("S1 Ann 2 7 10 2 50", fields(sent(server, "/v1/user/role_upgrade")));
        assertTrue(logged("AppsFlyer", "logEvent af_achieve_level_10", "af_level=10"));
        assertTrue(logged("FirebaseAnalytics", "achieve_level_10", "role_id=7"));
    }

    /** The parameters of a path's call, once the request queue has sent it (waits up to 10 s). */
    private static Map<String, String> sent(SdkServer server, String path) {
        // params is null until the path has been called, which ends the loop early; if it is still
        // null after 20 rounds, that null reaches the caller.
        for (int i = 0; i < 20 && server.params(path) == null; i++) GamePlayer.settle(500);
        return server.params(path);
    }

    private static String fields(Map<String, String> p) {
        // String.join writes a missing parameter as "null", so an absent field still shows in its
        // place.
        return String.join(" ", p.get("server_name"), p.get("role_name"), p.get("server_id"), p.get("role_id"),
                p.get("role_level"), p.get("vip_level"), p.get("remainder"));
    }

    private static boolean logged(String tag, String start, String part) {
        // True when any line under the tag starts with the event text and also contains the
        // parameter text.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(start) && l.msg.contains(part));
    }
}
