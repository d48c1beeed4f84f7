/*
 * Checks quitapp's dialog, the forwarding of activity lifecycle calls to the SDK as seen in its
 * log lines, and the process exits that the dialog and QuitGame cause. A SecurityManager turns
 * each System.exit into a recorded status plus an exception, so the JVM keeps running and the test
 * can count the exits.
 */
package com.dravonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import sdkserver.SdkServer;

/** quitapp's exit dialog, the lifecycle MainActivity forwards to the SDK, and QuitGame with the exit after onDestroy. */
@RunWith(RobolectricTestRunner.class)
public class QuitTest {

    @Test
    public void quitDialogLifecycleAndExit() throws Exception {
        SdkServer.start();
        GamePlayer game = new GamePlayer();
        game.start();
        game.send("{\"type\":\"login\"}");
        game.await("login");
        game.send("{\"type\":\"quitapp\"}");
        assertNotNull(Ui.find("Quit the game?"));
        Ui.tap("Cancel");
        assertNull(Ui.top());

        // Cleared so that the lifecycle lines checked below come only from this sequence.
        ShadowLog.clear();
        game.controller.pause().stop().restart().resume().newIntent(new Intent(Intent.ACTION_VIEW));
        game.activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
        List<String> log = ShadowLog.getLogsForTag("HCSDK >>>>").stream().map(l -> l.msg).collect(Collectors.toList());
        assertTrue(log.toString(), log.containsAll(List.of("OSDK onPause()", "OSDK onStop()", "OSDK onRestart()",
                "OSDK onStart()", "OSDK onResume()", "OSDK onNewIntent()", "OSDK onActivityResult()")));

        List<Integer> exits = new CopyOnWriteArrayList<>();
        // checkPermission allows everything, so the manager can later be removed. checkExit
        // records the status and throws, which stops System.exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        });
        try {
            game.send("{\"type\":\"quitapp\"}");
            try {
                Ui.tap("OK");
                // Reaching this line means the OK tap did not exit.
                fail("the game goes on");
            } catch (SecurityException e) {
                assertEquals(List.of(0), exits);
            }
            // QuitGame only finishes the activity; the exit is expected once destroy runs, which
            // records the second 0.
            game.activity.QuitGame();
            assertTrue(game.activity.isFinishing());
            game.controller.pause().stop().destroy();
            assertEquals(List.of(0, 0), exits);
        } finally {
            // Removed in finally so that later tests run without it.
            System.setSecurityManager(null);
        }
    }
}
