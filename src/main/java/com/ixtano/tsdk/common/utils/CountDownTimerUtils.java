package com.ixtano.tsdk.common.utils;

import android.os.CountDownTimer;

/**
 * 倒计时工具类
 */

public class CountDownTimerUtils extends CountDownTimer {

    private CallBackListener listener;

    private boolean isFinished;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public CountDownTimerUtils(long millisInFuture, long countDownInterval, CallBackListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }


    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // The last second is treated as done. For example, with 60000 ms and a 1000 ms interval,
        // the tick near 1000 ms remaining fires finish. The listener is then cleared so finish is
        // delivered only once.
        if (millisUntilFinished <= 1 * 1000) {
            if (listener != null) {
                listener.onFinish();
                isFinished = true;
                listener = null;
            }
        } else {
            if (listener != null) {
                listener.onTick(millisUntilFinished);
            }
        }
    }

    /**
     * Callback fired when the time is up.
     */
    @Override
    public void onFinish() {
        // This covers timers that never tick at one second or less, such as an interval longer
        // than the remaining time, so finish is still delivered once.
        if (!isFinished){
            listener.onFinish();
        }
    }

    public interface CallBackListener{
        public abstract void onTick(long millisUntilFinished);

        public abstract void onFinish();
    }
}
