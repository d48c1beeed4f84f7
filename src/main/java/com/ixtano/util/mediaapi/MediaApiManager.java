/*
 * Finds, saves and deletes images in the shared external images collection, matching them by
 * display name against an app id prefix. One lazily created instance serves all callers.
 * deleteImageName saves its arguments in fields before scanning, so that when a delete needs the
 * user's permission, onActivityResult can repeat the same call once the host Activity forwards a
 * successful result to it. queryImageName pairs images whose names start with the id against names
 * starting with "expired" plus the id, comparing the second underscore-separated part of each
 * name.
 */
package com.ixtano.util.mediaapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.ixtano.util.log.SOLogUtil;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaApiManager {

    private static MediaApiManager mInstance;


    public static MediaApiManager getInstance() {

        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both passed the first check from each creating one.
        if (mInstance == null) {
            synchronized (MediaApiManager.class) {
                if (mInstance == null) {
                    mInstance = new MediaApiManager();
                }
            }
        }

        return mInstance;
    }


    /**
     * 判断是否存在指定名称的图片文件
     */
    @SuppressLint("Range")
    public boolean isExist(Activity context, String appInfoId, String imgNameLike) {
        // Any exception, such as a failed query or a null display name, gives false.
        try {
            ContentResolver resolver = context.getContentResolver();

            String[] projection = {MediaStore.Images.ImageColumns.DISPLAY_NAME};
            Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            // closed however the scan ends
            try (Cursor cursor = resolver.query(imagesUri, projection, null, null, null)) {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
                        // Every image is scanned with no selection; true only when the name equals
                        // imgNameLike exactly and also starts with appInfoId.
                        if (displayName.startsWith(appInfoId) && displayName.equals(imgNameLike)) {
                            return true;
                        }


                    }
                }
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }


    /**
     * 保存图片
     */
    public void saveImage(Activity context, Bitmap bitmap, String name) {
        try {
            ContentValues values = new ContentValues();
            // Only name and PNG type are given; the provider picks where the file goes.
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name);
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");

            ContentResolver resolver = context.getContentResolver();
            Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            OutputStream outputStream = resolver.openOutputStream(insertUri);

            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (Exception e) {
            // Failures are printed and swallowed, so the caller gets no sign that the save failed.
            e.printStackTrace();
        }

    }


    /**
     * Static so the retry in onActivityResult sees the arguments of the last deleteImageName call;
     * a newer call overwrites them, so only one pending delete is remembered.
     */
    private static Activity mActivity;
    private static String mCurrentAppId;
    private static String mCurrentImgName;
    /**
     * Sent with the permission request and checked in onActivityResult to recognise its answer.
     */
    private static final int DELETE_IMG_CODE = 999;
    private MediaApiDeleteCallback mMediaApiDeleteCallback;

    public interface MediaApiDeleteCallback {
        void onDelete();
    }


    /**
     * 删除图片信息
     */
    @SuppressLint("Range")
    public void deleteImageName(Activity context, String appInfoId, String imgNameEquals, MediaApiDeleteCallback callback) {
        Log.d("HCSDK >>>>", "deleteImageName()：" + appInfoId + " ; " + imgNameEquals);

        try {
            // Saved before any delete so they are in place if one throws and the call must be
            // repeated.
            mActivity = context;
            mCurrentAppId = appInfoId;
            mCurrentImgName = imgNameEquals;
            mMediaApiDeleteCallback = callback;

            ContentResolver resolver = context.getContentResolver();
            String[] projection = {
                    MediaStore.Images.ImageColumns.DISPLAY_NAME,
                    MediaStore.Images.ImageColumns._ID
            };
            Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            // closed however the scan ends, also when a delete needs the user's leave
            try (Cursor cursor = resolver.query(imagesUri, projection, null, null, null)) {
                if (cursor != null) {

                    while (cursor.moveToNext()) {
                        String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
                        // With a name given, every image with exactly that name is deleted; with a
                        // null or empty name, every image named with appInfoId or "expired" plus
                        // appInfoId is deleted, so for "A1" both "A1_x.png" and "expiredA1_x.png"
                        // go.
                        if (!TextUtils.isEmpty(imgNameEquals)) {
                            if (displayName.equals(imgNameEquals)) {
                                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                                Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                                // A delete of an image the app doesn't own can throw
                                // RecoverableSecurityException; the scan then stops, later matches
                                // stay, and the callback waits for the retry.
                                resolver.delete(deleteUri, null, null);
                            }
                        } else if (displayName.startsWith(appInfoId) || displayName.startsWith("expired" + appInfoId)) {
                            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                            resolver.delete(deleteUri, null, null);
                        }
                    }
                }
            }

            // Runs only after the whole scan finished without an exception.
            if (mMediaApiDeleteCallback != null) {
                mMediaApiDeleteCallback.onDelete();
            }

        } catch (RecoverableSecurityException e) {
            // 系统会抛出这个安全异常，我们捕捉后，向用户申请权限
            try {
                // startIntentSenderForResult() 与 startActivityForResult 接口近乎相同
                mActivity.startIntentSenderForResult(e.getUserAction().getActionIntent().getIntentSender(), DELETE_IMG_CODE, null, 0, 0, 0, null);
            } catch (IntentSender.SendIntentException ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            // Other failures are only logged, and the callback is not called.
            SOLogUtil.d("HCSDK >>>>", "删除图片 Exception：" + e.getMessage());
        }

    }


    /**
     * 获取未过期的图片文件名
     */
    @SuppressLint("Range")
    public String queryImageName(Activity context, String appInfoId) {
        // Holds the key, the second underscore-separated part, of each expired marker name.
        List<String> expiredList = new ArrayList<>();
        List<String> useListImgName = new ArrayList<>();
        String resultImgName = "";

        try {
            ContentResolver resolver = context.getContentResolver();
            String[] projection = {
                    MediaStore.Images.ImageColumns.DISPLAY_NAME
            };
            Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            // closed however the scan ends
            try (Cursor cursor = resolver.query(imagesUri, projection, null, null, null)) {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
                        // 需要两个if判断，既判断是否过期又判断是不是保存中的文件
                        if (displayName.startsWith("expired" + appInfoId)) {
                            // For "expiredA1_k7_x.png" the parts are "expiredA1", "k7" and
                            // "x.png", so the key is "k7".
                            String[] nameParts = displayName.split("_");
                            expiredList.add(nameParts[1]);
                        }
                        if (displayName.startsWith(appInfoId)) {
                            useListImgName.add(displayName);
                        }

                    }
                }
            }

            // 获取到需保存的未过期实况文件名
            for (Iterator<String> it = useListImgName.iterator(); it.hasNext(); ) {
                // A name like "A1_k7_y.png" is dropped when key "k7" is in expiredList.
                String imgName = it.next();
                String[] nameParts = imgName.split("_");
                if (expiredList.contains(nameParts[1])) {
                    it.remove();
                }
            }

            // 只需一个，取第一个
            if (useListImgName.size() >= 0) {
                resultImgName = useListImgName.get(0);
            }

        } catch (Exception e) {
            // Any failure, including a matching name with no underscore, returns an empty string.
            return "";
        }

        return resultImgName;
    }


    /**
     * 删除文件框的确认回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code, once the user has allowed the delete, triggers the retry,
        // using the arguments saved by the last deleteImageName call.
        if (requestCode == DELETE_IMG_CODE && resultCode == Activity.RESULT_OK) {
            // The retry runs the full scan again, so images already deleted are not found twice.
            deleteImageName(mActivity, mCurrentAppId, mCurrentImgName, mMediaApiDeleteCallback);
        }
    }


}
