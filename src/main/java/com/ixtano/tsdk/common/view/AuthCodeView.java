/*
 * Generates a four-character picture captcha. createBitmap picks the characters, stores them in
 * the shared instance and draws them on a fresh bitmap, and getCode later returns that stored text
 * to compare with the user's input. One instance holds one code, so every createBitmap call
 * replaces the code of the previous image.
 */
package com.ixtano.tsdk.common.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码：createBitmap() 生成新的 4 位验证码并画成图片，getCode() 返回最近一次生成的验证码
 */
public class AuthCodeView {

    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final int WIDTH = 160;
    private static final int HEIGHT = 60;

    private static AuthCodeView mInstance;
    private final Random mRandom = new Random();
    private String mCode;

    public static AuthCodeView getInstance() {
        if (mInstance == null) {
            synchronized (AuthCodeView.class) {
                if (mInstance == null) {
                    mInstance = new AuthCodeView();
                }
            }
        }
        return mInstance;
    }

    public Bitmap createBitmap() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(CHARS.charAt(mRandom.nextInt(CHARS.length())));
        }
        mCode = code.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Text is 42 px high on a 45 px baseline, and characters start at x = 10, 46, 82 and 118
        // inside the 160 px width.
        paint.setTextSize(HEIGHT * 0.7f);
        paint.setFakeBoldText(true);
        for (int i = 0; i < mCode.length(); i++) {
            // Each channel stays below 150, so every character is dark against the white
            // background.
            paint.setColor(Color.rgb(mRandom.nextInt(150), mRandom.nextInt(150), mRandom.nextInt(150)));
            canvas.drawText(String.valueOf(mCode.charAt(i)), 10 + i * 36, HEIGHT * 0.75f, paint);
        }
        return bitmap;
    }

    /**
     * Null until createBitmap has run once.
     */
    public String getCode() {
        return mCode;
    }
}
