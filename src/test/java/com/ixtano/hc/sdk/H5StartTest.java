/*
 * Starts the SDK in H5 mode against the test backend and checks that queryH5Success reaches the
 * host exactly once. The metadata flag is planted before init so the SDK reads H5 mode on start.
 * onResume triggers the channel query, and the loop waits for the asynchronous answer.
 */
package com.ixtano.hc.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dravonia.GamePlayer;
import com.ixtano.hc.c.HCCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

/** The SDK's start in H5 mode: the channel is queried and the host is handed the game page's address. */
@RunWith(RobolectricTestRunner.class)
public class H5StartTest {

    @Test
    public void channelQueryHandsThePageOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The flag must be in the package's metadata before init, which is where it is read.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putInt("hc_is_h5", 1);
        SdkServer.start();
        List<Object> pages = new ArrayList<>();
        HCCallback host = (HCCallback) Proxy.newProxyInstance(HCCallback.class.getClassLoader(),
                new Class[]{HCCallback.class}, (proxy, method, args) -> {
                    // Only the page argument of queryH5Success is kept; every other callback is
                    // accepted and ignored.
                    if (method.getName().equals("queryH5Success")) pages.add(args[0]);
                    return null;
                });
        HC.getInstance().init(activity, host);
        HC.getInstance().onResume(activity);
        // The loop polls for up to twenty rounds of 500 ms, stopping as soon as a page has
        // arrived.
        for (int i = 0; i < 20 && pages.isEmpty(); i++) GamePlayer.settle(500);
        // One more settle after the first page gives a duplicate delivery time to show up, so the
        // count of 1 means it was sent once.
        GamePlayer.settle(500);
        assertEquals(1, pages.size());
    }
}
