/*
 * Watches the accelerometer and calls the registered callback when the length of the acceleration
 * vector passes 2.2 g. start registers at game rate and keeps whether registration worked. stop
 * unregisters only when that flag is set, so either method may be called twice. A shake closer
 * than one second to the last reported one is ignored.
 */
package com.galnolix.app.jqsoftapp.utils.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇监听: reports a shake of the phone (the accelerometer well past gravity) at most once
 * every second while started.
 */
public class ShakeListener implements SensorEventListener {

    /**
     * About 21.6 m/s²; a phone at rest reads about 9.8, far below this mark.
     */
    private static final float SHAKE_THRESHOLD = 2.2f * SensorManager.GRAVITY_EARTH;
    private static final long SHAKE_INTERVAL = 1000L;

    private final SensorManager sensorManager;
    private OnShakeListenerCallBack onShakeListener;
    private boolean started;
    private long lastShake;

    public ShakeListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListenerCallBack listener) {
        this.onShakeListener = listener;
    }

    public void start() {
        // Returns early when already listening or when there is no sensor service, so the listener
        // is never registered twice.
        if (started || sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            started = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (started) {
            sensorManager.unregisterListener(this);
            started = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long now = System.currentTimeMillis();
        // Example: values (15, 15, 5) give a length of about 21.8, above 21.6, so the shake counts
        // if more than 1000 ms have passed. lastShake starts at 0, so the first shake always
        // passes.
        if (Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD && now - lastShake > SHAKE_INTERVAL) {
            lastShake = now;
            if (onShakeListener != null) {
                onShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListenerCallBack {
        void onShake();
    }
}
