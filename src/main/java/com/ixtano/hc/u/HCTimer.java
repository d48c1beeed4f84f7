/*
 * Runs a 60-second countdown on a TextView. start disables the view and writes the seconds left
 * once a second; finishing or stop restores the text captured in the constructor and re-enables
 * the view. The timer field doubles as the running flag, so calling start while a countdown runs
 * does nothing.
 */
package com.ixtano.hc.u;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 发送验证码时间统计工具类
 */
public class HCTimer {

    private CountDownTimer timer;
    private long millis = 60000;
    private TextView mTv;
    private String defStr;
    public HCTimer(TextView mTv) {
        this.mTv = mTv;
        defStr = mTv.getText().toString();
    }

    public void start() {
        if (timer != null) return;
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                millis = millisUntilFinished;
                // Integer division: 59400 ms remaining is shown as 59.
                mTv.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                timeClear();
            }
        };
        timer.start();
        mTv.setEnabled(false);
    }

    public void stop() {
        if (timer == null) return;
        timer.cancel();
        timeClear();
    }

    private void timeClear() {
        if (mTv != null) {
            mTv.setEnabled(true);
            mTv.setText(defStr);
        }
        // Resets millis, so every start counts down from the full 60000 ms.
        millis = 60000;
        timer = null;
    }
}
