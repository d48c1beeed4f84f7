/*
 * Registers a media-store provider whose query always finds the file and whose delete always
 * throws RecoverableSecurityException, then drives MediaApiManager through a delete, a refusal and
 * an approval. The deletes counter shows how often the manager tries the provider: once at first,
 * no more after RESULT_CANCELED, and once more after RESULT_OK. The done counter, bumped by the
 * completion callback, stays 0 throughout, since the retried delete is refused as well.
 */
package com.ixtano.util.mediaapi;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.app.RemoteAction;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

/** Deleting a saved image the app no longer owns: the system asks the user, and only a yes deletes it. */
@RunWith(RobolectricTestRunner.class)
public class MediaApiManagerTest {

    @Test
    public void deleteAskedOfTheUserIsDoneOnlyWhenAllowed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One-element arrays let the anonymous provider and the lambda, which can only capture
        // effectively final locals, still count.
        int[] deletes = {0};
        // the media store: the image is there, and deleting it needs the user's leave first
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] columns, String s, String[] a, String o) {
                // addRow throws IllegalArgumentException unless the caller asked for exactly two
                // columns, so this provider fits only a two-column query.
                MatrixCursor c = new MatrixCursor(columns);
                c.addRow(new Object[]{"cwqmx2tw_guest.png", 5});
                return c;
            }
            public String getType(Uri u) { return "image/png"; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) {
                deletes[0]++;
                // The PendingIntent inside the RemoteAction is the request the manager can launch
                // to ask the user; recent Android versions require a mutability flag such as
                // FLAG_IMMUTABLE.
                PendingIntent ask = PendingIntent.getActivity(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
                throw new RecoverableSecurityException(new SecurityException("not owned"), "Allow?",
                        new RemoteAction(Icon.createWithResource(activity, android.R.drawable.ic_delete), "Allow", "Allow", ask));
            }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        int[] done = {0};
        // The exception thrown in delete must be caught by the manager, or this call would fail
        // the test.
        MediaApiManager.getInstance().deleteImageName(activity, "cwqmx2tw", "cwqmx2tw_guest.png", () -> done[0]++);
        assertEquals(1, deletes[0]);

        // the user says no: nothing more is tried
        MediaApiManager.getInstance().onActivityResult(999, Activity.RESULT_CANCELED, null);
        assertEquals(1, deletes[0]);
        // the user says yes: the delete is tried again
        MediaApiManager.getInstance().onActivityResult(999, Activity.RESULT_OK, null);
        assertEquals(2, deletes[0]);
        assertEquals(0, done[0]);
    }
}
