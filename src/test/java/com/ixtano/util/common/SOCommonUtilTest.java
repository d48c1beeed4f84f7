/*
 * Checks that getRes4LocaleStr looks strings up in the language set through LocaleHelper, even
 * from a worker thread, while S keeps reading the context's own configuration. The English text is
 * read before setLanguage, so the later translated answer can only come from that call.
 */
package com.ixtano.util.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.ixtano.util.lang.LocaleHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SOCommonUtilTest {

    @Test
    public void localeStrFollowsLocaleHelperNotContext() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        assertEquals("No network connection", SOCommonUtil.getRes4LocaleStr(context, "hc_tip_network"));

        LocaleHelper.getInstance().setLanguage(context, "zh-TW");
        // getLanguage drops the region and reports only "zh".
        assertEquals("zh", LocaleHelper.getInstance().getLanguage(context));
        // BSDK asks from a worker thread
        FutureTask<String> task = new FutureTask<>(() -> SOCommonUtil.getRes4LocaleStr(context, "hc_tip_network"));
        new Thread(task).start();
        // get blocks until the worker's lookup ends and rethrows any failure wrapped in
        // ExecutionException.
        assertEquals("沒有網路連線", task.get());
        // the context's own configuration stays as it was
        assertEquals("No network connection", SOCommonUtil.S(context, "hc_tip_network"));
    }
}
