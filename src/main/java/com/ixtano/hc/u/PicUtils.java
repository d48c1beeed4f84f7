/*
 * Offers two picture jobs through a lazily made single instance: fetching a bitmap over HTTP, and
 * drawing an account and password on a blank card that is handed to MediaApiManager.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ixtano.util.mediaapi.MediaApiManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Pictures: loading one from the network, and saving a new account to the gallery.
 */
public class PicUtils {

    private static PicUtils mInstance;

    public static PicUtils getInstance() {
        if (mInstance == null) {
            synchronized (PicUtils.class) {
                if (mInstance == null) {
                    mInstance = new PicUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Blocking; null when the picture cannot be loaded.
     */
    public Bitmap getHttpBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each wait at most 8 seconds; a timeout lands in the catch and
            // yields null.
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            InputStream is = conn.getInputStream();
            // An answer that is not a decodable image gives a null bitmap, which is returned as
            // is.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Draws the account and password on a picture and saves it to the gallery, named after the
     * app id and the account.
     */
    public void screenCapture(Activity activity, String account, String password) {
        float density = activity.getResources().getDisplayMetrics().density;
        // Sizes are dp times density. Example: density 3 gives a 960 x 360 px card, 54 px text and
        // baselines at 150 and 270 px; text wider than the card is cut off.
        Bitmap bitmap = Bitmap.createBitmap((int) (320 * density), (int) (120 * density), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(18 * density);
        canvas.drawText("Account: " + account, 20 * density, 50 * density, paint);
        canvas.drawText("Password: " + password, 20 * density, 90 * density, paint);
        MediaApiManager.getInstance().saveImage(activity, bitmap, HCUtils.getAppID() + "_" + account + ".png");
    }
}
