/*
 * Keeps one shared LocationManager and one shared system listener, and passes every location
 * update to the callbacks stored per Context in a static map. register checks permission, checks
 * that GPS or network location is on and that a provider exists, hands over the last known fix at
 * once, then starts updates. unregister(Context) drops one screen's callback and stops updates
 * only when no callbacks remain. The no-argument unregister stops updates for all screens at once.
 */
package com.galnolix.app.jqsoftapp.ui.weather;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * 定位工具：register 开始定位，结果交给每个界面各自的监听；unregister 停止。
 * Without the location permission, with location switched off or with no provider, register
 * returns false and nothing is reported.
 */
public class LocationUtils {

    private static LocationManager mLocationManager;
    /**
     * Holds one callback per Context; registering again with the same Context replaces the earlier
     * callback.
     */
    private static final Map<Context, OnLocationChangeListener> mListeners = new HashMap<>();
    /**
     * A single system listener serves all screens, so removing it stops updates for every
     * registered callback at once.
     */
    private static final MyLocationListener myLocationListener = new MyLocationListener();

    private LocationUtils() {
    }

    /**
     * @param minTime     位置更新的最短时间间隔（毫秒）
     * @param minDistance 位置更新的最短距离（米）
     * @return 是否开始定位
     */
    public static boolean register(Context context, long minTime, long minDistance, OnLocationChangeListener listener) {
        if (listener == null) {
            return false;
        }
        // Either fine or coarse permission is enough; registration gives up only when both are
        // missing.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (mLocationManager == null) {
            return false;
        }
        boolean enable = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // The callback learns whether location is on even when registration then stops, so a
        // screen can ask the user to switch it on.
        listener.openGps(enable);
        if (!enable) {
            return false;
        }
        // Picks the best enabled provider for coarse accuracy and low power; a null result means
        // none fits, and nothing is registered.
        String provider = mLocationManager.getBestProvider(getCriteria(), true);
        if (provider == null) {
            return false;
        }
        try {
            // A cached fix goes only to this caller's callback, before updates start, so the
            // screen has a position at once.
            Location location = mLocationManager.getLastKnownLocation(provider);
            if (location != null) {
                listener.getLastKnownLocation(location);
            }
            mListeners.put(context, listener);
            // Every register requests updates with the same shared listener, and Android then
            // replaces the earlier request. The provider, minTime and minDistance of the last
            // caller therefore apply to all screens. For example, a screen registering with 60000
            // ms after one that used 1000 ms slows updates for both.
            mLocationManager.requestLocationUpdates(provider, minTime, minDistance, myLocationListener);
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 停止定位
     */
    public static void unregister() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(myLocationListener);
        }
        mListeners.clear();
        // With the manager cleared, the next register fetches it again from the application
        // context.
        mLocationManager = null;
    }

    /**
     * 停止这个界面的定位，别的界面的照旧
     */
    public static void unregister(Context context) {
        // For example, with screens A and B registered, unregister(A) leaves B receiving updates.
        // unregister(B) then empties the map and stops updates entirely.
        mListeners.remove(context);
        if (mListeners.isEmpty()) {
            unregister();
        }
    }

    private static Criteria getCriteria() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return criteria;
    }

    private static class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            for (OnLocationChangeListener listener : mListeners.values()) {
                // A null location is skipped, so callbacks only ever receive real fixes.
                if (location != null) {
                    listener.onLocationChanged(location);
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Status changes reach every callback unfiltered, while provider enable and disable
            // events are not passed on.
            for (OnLocationChangeListener listener : mListeners.values()) {
                listener.onStatusChanged(provider, status, extras);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }

    public interface OnLocationChangeListener {

        /**
         * 最后一次已知的位置
         */
        void getLastKnownLocation(Location location);

        /**
         * 位置改变
         */
        void onLocationChanged(Location location);

        void onStatusChanged(String provider, int status, Bundle extras);

        /**
         * 定位是否已打开
         */
        void openGps(boolean enable);
    }
}
