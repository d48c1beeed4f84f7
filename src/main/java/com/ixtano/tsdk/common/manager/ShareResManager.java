/*
 * Opens the system share chooser for files or text and reports the outcome through
 * HCUtils.getHCCallback(). For image and video types, each file path is turned into a FileProvider
 * content URI under the authority of the package name plus ".provider". One URI is sent with
 * ACTION_SEND and several with ACTION_SEND_MULTIPLE. Plain text is sent as EXTRA_TEXT. Every
 * chooser is launched for a result with SHARE_CODE, and success is reported only when the host
 * activity forwards its result to onActivityResult. getVideoContentUri is a separate static helper
 * that resolves a video file to a MediaStore URI.
 */
package com.ixtano.tsdk.common.manager;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.ixtano.hc.u.HCUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareResManager {
    /**
     * Request code that onActivityResult matches to recognise this class's chooser.
     */
    private final static int SHARE_CODE = 0x08090706;

    private static ShareResManager mInstance;

    public static ShareResManager getInstance() {
        if(mInstance == null){
            synchronized (ShareResManager.class){
                if(mInstance == null){
                    mInstance = new ShareResManager();
                }
            }
        }
        return mInstance;
    }

    public void share(Activity activity, List<String> uris, String content, String mimetype) {
        // Only the text branch uses the content; the file branches ignore it.
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        // A mimetype is matched as an exact string, so a value like "image/png" falls to the
        // default case. A null mimetype throws before any try block is reached.
        switch (mimetype) {
            case "image/*":
            case "video/*":
                    List<Uri> uriParse = new ArrayList<>();
                    for (String s : uris) {
                        // Empty paths are skipped, so a list of only empty strings ends in the
                        // size-0 failure below.
                        if(TextUtils.isEmpty(s)){
                            continue;
                        }
                        File file = new File(s);
                        // This conversion runs outside the try, so a path that FileProvider
                        // rejects throws to the caller instead of reaching shareFailure.
                        uriParse.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file));
                    }
                    try {
                        if (uriParse.size() <= 0) {
                            HCUtils.getHCCallback().shareFailure("share error: " + mimetype + " size 0");
                            return;
                        }

                        if(uriParse.size() == 1){
                            Log.d("HCSDK >>>>", "uris.get(0): " + uriParse.get(0));
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            // Lets the app chosen in the chooser read the content URIs.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            //分享类型
                            intent.setType(mimetype);
                            intent.putExtra(Intent.EXTRA_STREAM, uriParse.get(0));
                            activity.startActivityForResult(Intent.createChooser(intent, "share"), SHARE_CODE);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // The cast holds because uriParse was created as an ArrayList.
                            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, (ArrayList<? extends Parcelable>) uriParse);
                            //分享类型
                            intent.setType(mimetype);
                            activity.startActivityForResult(Intent.createChooser(intent, "share"), SHARE_CODE);
                        }
                    } catch (Exception e) {
                        HCUtils.getHCCallback().shareFailure("share error: " + e.getMessage());
                    }

                break;
            case "text/plain":
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(content) ? "" : content);
                    intent.setType(mimetype);
                    activity.startActivityForResult(Intent.createChooser(intent, "share"), SHARE_CODE);
                } catch (Exception e) {
                    HCUtils.getHCCallback().shareFailure("share error: " + e.getMessage());
                }
                break;
            default:
                // An unsupported type is only logged; no failure callback is sent.
                Log.d("HCSDK >>>>", "no support type: " + mimetype);
                break;
        }
    }

    public static Uri getVideoContentUri(Activity activity, File videoFile) {
        String filePath = videoFile.getAbsolutePath();
        // Looks up the MediaStore row whose DATA column equals the file's absolute path, asking
        // only for its ID.
        Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Video.Media._ID },
                MediaStore.Video.Media.DATA + "=? ",
                new String[] { filePath }, null);
        Uri uri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()){
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/video/media");
                uri = Uri.withAppendedPath(baseUri, "" + id);
            }
            cursor.close();
        }

        // If no row was found, a new MediaStore row is inserted for the path; the insert itself
        // can return null.
        if (uri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, filePath);
            uri = activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        // Falls back to a FileProvider URI when both the lookup and the insert give no URI.
        return uri == null ? FileProvider.getUriForFile(activity, activity.getPackageName()+".provider", videoFile) : uri;
    }

    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (requestCode == SHARE_CODE) {
            // Any result code counts as success, including a cancelled chooser, and the returned
            // intent is not read.
            HCUtils.getHCCallback().shareSuccess("");
        }
    }
}
