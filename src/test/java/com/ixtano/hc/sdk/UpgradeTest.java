/*
 * Starts the game before the backend is up, so the upgrade check fails and offers a retry. The
 * backend then comes up, set to report a new version. Retrying shows the new-version dialog, and
 * OK opens the download page. The backend's call log proves nothing but the upgrade check was
 * made.
 */
package com.ixtano.hc.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.dravonia.GamePlayer;
import com.dravonia.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import sdkserver.SdkServer;

/** BSDK's upgrade check at the start: a failed request offers a retry; a new version holds the game at its dialog. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @Test
    public void failedCheckIsRetriedAndANewVersionIsOffered() throws Exception {
        GamePlayer game = new GamePlayer();
        game.start(); // the backend is not up yet: app/upgrade fails
        // The failed check shows a dialog whose title is "Update check" and which offers a retry.
        assertNotNull(Ui.find("Update check"));
        // The backend starts only after the first failure, so only the retry can reach it.
        SdkServer server = SdkServer.start().upgrade(true);
        Ui.tap("Retry");
        GamePlayer.settle(1000);
        assertNotNull(Ui.find("A new version is ready."));
        Ui.tap("OK");
        // OK starts an activity whose data is the download page.
        assertEquals("https://sdk.example/page/download", shadowOf(game.activity).getNextStartedActivity().getDataString());
        // no activation or config while a new version is offered
        assertEquals(List.of("/v1/app/upgrade"), server.calls());
    }
}
