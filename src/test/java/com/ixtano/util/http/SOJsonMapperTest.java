/*
 * Checks how SOJsonMapper.fromJson reads a response envelope of errcode, msg and data. Code 0
 * gives an array of message, data as JSON text and the code as text. Any other code throws
 * SOServertReturnErrorException carrying the server's msg.
 */
package com.ixtano.util.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SOJsonMapperTest {

    @Test
    public void successGivesMessageDataAndCode() throws Exception {
        assertArrayEquals(new String[]{"ok", "{\"a\":1}", "0"},
                SOJsonMapper.fromJson("{\"errcode\":0,\"msg\":\"ok\",\"data\":{\"a\":1}}"));
        // A JSON null data field comes back as the text "null", not as a Java null.
        assertEquals("null", SOJsonMapper.fromJson("{\"errcode\":0,\"msg\":\"\",\"data\":null}")[1]);
    }

    @Test
    public void nonZeroCodeThrowsServerMessage() throws Exception {
        try {
            SOJsonMapper.fromJson("{\"errcode\":1001,\"msg\":\"wrong password\",\"data\":{}}");
            // Reached only if fromJson returned normally, which would mean a non-zero code was
            // accepted.
            fail();
        } catch (SOServertReturnErrorException e) {
            assertEquals("wrong password", e.getMessage());
        }
    }
}
