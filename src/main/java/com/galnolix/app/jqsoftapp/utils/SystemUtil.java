/*
 * Derives a device id from build properties, with no storage, so it is recomputed on every call.
 */
package com.galnolix.app.jqsoftapp.utils;

import android.os.Build;

import java.util.UUID;

/**
 * Device information.
 */
public class SystemUtil {

    /**
     * A device id built from the build properties, the same on every call on one device.
     */
    public static String getUUID() {
        // Each length mod 10 adds one digit after "35", giving nine characters; a BOARD name 12
        // long contributes 2.
        String dev = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.DEVICE.length() % 10 + Build.HARDWARE.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10;
        String serial = Build.FINGERPRINT == null ? "serial" : Build.FINGERPRINT;
        // Two 32-bit hashes become the UUID's halves, so the same build properties always give the
        // same id, and devices with identical builds share it.
        return new UUID(dev.hashCode(), serial.hashCode()).toString();
    }
}
