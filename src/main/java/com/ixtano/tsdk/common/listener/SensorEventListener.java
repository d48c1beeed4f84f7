/*
 * Detects device shakes from the accelerometer and reports them to one registered OnShakeListener.
 * Creating the instance registers it with the sensor service straight away, because the
 * constructor calls start(). Each accepted sample is compared with the previous one, and a large
 * enough change per millisecond fires onShake. stop() unregisters the listener and drops the
 * manager and sensor, so the next start() looks both up again from the stored context.
 */
package com.ixtano.tsdk.common.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import java.lang.ref.WeakReference;

public class SensorEventListener implements android.hardware.SensorEventListener {

    /** 更新间隙(单位：毫秒) */
    private final static int UPDATE_INTERVAL_TIME = 50;

    /** 摇动的速度阀值 ,大于此阀值回调OnShakeListener*/
    private final static int SPEED_SHAKE_HOLD = 5000;

    private Context mContext;

    /** OnShakeListener */
    private OnShakeListener mOnShakeListener;

    /** SensorManager */
    private SensorManager mSensorManager;

    /** Sensor */
    private Sensor mSensor;

    /** 重力感应X轴的坐标值 */
    private float mLastX;
    /** 重力感应Y轴的坐标值 */
    private float mLastY;
    /** 重力感应Z轴的坐标值 */
    private float mLastZ;
    /** 最后更新的时间 */
    private long mLastUpdateTime = 0L;

    /**
     * Holds the shared instance weakly, so this field alone does not keep the listener alive.
     */
    private static WeakReference<SensorEventListener> mSingletonInstance;

    /**
     * Builds the instance on the first call only; every later call returns whatever the weak
     * reference still holds, and the context argument is then ignored.
     */
    public static synchronized SensorEventListener getInstance(Context context){
        if(mSingletonInstance == null){
            synchronized (SensorEventListener.class){
                if(mSingletonInstance == null){
                    mSingletonInstance = new WeakReference<SensorEventListener>(new SensorEventListener(context));
                }
            }
        }
        return mSingletonInstance.get();
    }

    private SensorEventListener(Context context) {
        this.mContext = context;
        start();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - mLastUpdateTime;
        // Throttles processing to one sample per 50 ms; a dropped sample leaves the stored time
        // and axis values untouched, so the next delta spans the whole gap.
        if (timeInterval < UPDATE_INTERVAL_TIME) {
            return;
        }
        mLastUpdateTime = currentUpdateTime;
        // 获取xyz
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // 计算与上次的差值并保存当前值
        float deltaX = x - mLastX;
        float deltaY = y - mLastY;
        float deltaZ = z - mLastZ;
        // The current reading is saved before the threshold test, so each delta is always measured
        // against the last accepted sample.
        mLastX = x;
        mLastY = y;
        mLastZ = z;
        // 平方根算法
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
                * deltaZ)
                / timeInterval * 10000;
        // The speed is the length of the change vector divided by the elapsed milliseconds, times
        // 10000. For example, deltas of 3, 4 and 0 over 50 ms give 5 / 50 * 10000 = 1000, which is
        // below the 5000 threshold. A change of length 25 within 50 ms is needed to reach it. The
        // first sample measures against time 0, so its huge interval keeps it far below the
        // threshold.
        if (speed >= SPEED_SHAKE_HOLD) {
            if (null != mOnShakeListener) {
                mOnShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** 开始 */
    public void start() {
        // 获得传感器管理器
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        }
        // 获得加速度传感器
        if (mSensorManager != null) {
            // If the device has no accelerometer this is null, and no listener is registered.
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        if (mSensor != null && mSensorManager != null) {
            // 注册监听事件
            mSensorManager.registerListener(this, mSensor,
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /** 停止检测 */
    public void stop() {
        // 注销传感器监听
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        // Clearing both fields makes a later start() fetch the service and sensor again rather
        // than reuse stale ones.
        mSensor = null;
        mSensorManager = null;
    }

    /**
     * 摇动监听接口
     */
    public interface OnShakeListener {
        public void onShake();
    }

    /**
     * 设置摇动监听
     */
    public SensorEventListener setOnShakeListener(
            OnShakeListener onShakeListener) {
        // Returns this, so creation and listener setup can be chained.
        this.mOnShakeListener = onShakeListener;
        return this;
    }

}
