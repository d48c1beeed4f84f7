/*
 * File helpers for the SDK: UTF-8 text reading and writing by path, paths under the app's external
 * files directory, a reversible XOR-plus-Base64 encoding for the account file, assets, the channel
 * entry inside the installed APK, and bitmaps saved to the cache for sharing. The text readers
 * share readAll, and encrypt and decrypt undo each other through the same xor step.
 */
package com.ixtano.util.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SOFileUtil {

    /** Key of the account file's encoding (XOR, then Base64). */
    private static final byte[] KEY = "hc_acc".getBytes(StandardCharsets.UTF_8);

    /**
     * @return dir/name under the app's external files directory (no permission needed); dir is
     * created
     */
    public static String obtainFilePath(Context context, String dir, String name) {
        // Creates the directory but not the file. writeFileSdcardFile creates any missing parents
        // as well.
        File folder = new File(context.getExternalFilesDir(null), dir);
        folder.mkdirs();
        return new File(folder, name).getPath();
    }

    public static String readFileSdcardFile(String path) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            return readAll(reader);
        }
    }

    /**
     * Writes (or appends) text; a null path throws IOException.
     */
    public static void writeFileSdcardFile(String path, String content, boolean append) throws IOException {
        if (path == null) {
            throw new IOException("no file path");
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // With append false, an existing file is truncated before writing.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
            writer.write(content);
        }
    }

    public static boolean isFileExist(String path) {
        return new File(path).isFile();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public static String encrypt(String text) {
        // Turns the text into UTF-8 bytes, XORs them, then Base64-encodes them without line
        // breaks. decrypt runs the steps backwards and gets the text back, because XOR with the
        // same key undoes itself.
        return Base64.encodeToString(xor(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String text) {
        return new String(xor(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static byte[] xor(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            // Byte i is mixed with KEY[i % 6], so byte 7 uses KEY[1]. The array is changed in
            // place and returned, and both callers pass arrays made just for this call.
            data[i] ^= KEY[i % KEY.length];
        }
        return data;
    }

    public static String getAssetsFile(Context context, String name) throws IOException {
        try (Reader reader = new InputStreamReader(context.getAssets().open(name), StandardCharsets.UTF_8)) {
            return readAll(reader);
        }
    }

    /**
     * 渠道号：APK内 META-INF/{prefix}xxx 文件名中的 xxx，没有时为空
     */
    public static String getChannelFromApk(Context context, String prefix) {
        String start = "META-INF/" + prefix;
        try (ZipFile zip = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // The first matching entry wins: with prefix "ch_", an entry META-INF/ch_101 gives
                // "101". No match or any error gives an empty string.
                if (name.startsWith(start)) {
                    return name.substring(start.length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Saves the bitmap as a PNG in the cache directory, which the FileProvider's paths cover.
     */
    public static File saveBitmapFile(Context context, Bitmap bitmap) {
        File file = null;
        try {
            // A unique temp name keeps earlier shared images from being overwritten. Only a
            // failure to create it returns null; a failure while writing still returns the file.
            file = File.createTempFile("share_", ".png", context.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    private static String readAll(Reader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        int n;
        while ((n = reader.read(buf)) != -1) {
            sb.append(buf, 0, n);
        }
        return sb.toString();
    }
}
