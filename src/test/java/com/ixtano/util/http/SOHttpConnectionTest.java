/*
 * Calls SOHttpConnection.get from a worker thread, with no Activity, against a port that cannot be
 * reached. It checks that the callback gets exactly an HTTP error followed by finished, both on
 * the main looper. Robolectric's main looper runs posted work only when the test idles it, so the
 * callbacks can only arrive inside the polling loop.
 */
package com.ixtano.util.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SOHttpConnectionTest {

    @Test
    public void unreachableHostGivesHttpErrorThenFinishedOnMainThread() throws Exception {
        final List<String> calls = new ArrayList<>();
        // Each method records its kind; the two expected ones also record whether they ran on the
        // main looper.
        final SOCallBack.SOCommonCallBack<String> callBack = new SOCallBack.SOCommonCallBack<String>() {
            public void onSuccess(String result) {
                calls.add("success");
            }

            public void onHttpError(Throwable ex, boolean isOnCallback) {
                calls.add("httpError main=" + (Looper.myLooper() == Looper.getMainLooper()));
            }

            public void onCodeError(SOCallBack.CodeErrorException ex) {
                calls.add("codeError");
            }

            public void onFinished() {
                calls.add("finished main=" + (Looper.myLooper() == Looper.getMainLooper()));
            }
        };
        // as BSDK does: from a worker thread, no Activity
        Thread worker = new Thread(() -> SOHttpConnection.get(null,
                new SORequestParams("http://localhost:1/v1/app/upgrade", new HashMap<>()), callBack));
        worker.start();
        // join waits only for get to return; the callbacks may still be pending, hence the polling
        // below.
        worker.join();
        // Polls at most 500 × 10 ms = 5 s, idling the main looper on each pass so posted callbacks
        // run, and stops once two calls are recorded.
        for (int i = 0; i < 500 && calls.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The exact list fixes the order error then finished, and rules out success, code error or
        // a repeated call before polling stopped.
        assertEquals("[httpError main=true, finished main=true]", calls.toString());
    }
}
