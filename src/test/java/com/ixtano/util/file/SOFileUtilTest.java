/*
 * Writes a JSON account list, encrypted and behind a "log_msg:[v1]" prefix, to the path
 * obtainFilePath builds, then reads the file back. It checks that the raw text does not show the
 * username and that decrypting what follows the prefix restores the list exactly, non-ASCII
 * password included.
 */
package com.ixtano.util.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SOFileUtilTest {

    @Test
    public void accountFileRoundTrip() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String accounts = "[{\"username\":\"h12345678\",\"password\":\"密碼pw\"}]";
        // as HCUtils saves and loads the account list
        String path = SOFileUtil.obtainFilePath(context, "sysgem", "qq_acc.info");
        SOFileUtil.writeFileSdcardFile(path, "log_msg:[v1]" + SOFileUtil.encrypt(accounts), false);

        assertTrue(SOFileUtil.isFileExist(path));
        String saved = SOFileUtil.readFileSdcardFile(path);
        assertFalse(saved.contains("h12345678"));
        // indexOf finds the first "]", which closes the "[v1]" tag, so only the cipher text after
        // the prefix goes to decrypt.
        assertEquals(accounts, SOFileUtil.decrypt(saved.substring(saved.indexOf("]") + 1)));
    }
}
