package com.galnolix.app.jqsoftapp.ui.owner.AoMa.utils;

/**
 * Numbers to bytes and back.
 */
public class NumberUtils {

    /**
     * The low byte of a number.
     */
    public static byte toByte(int value) {
        return (byte) value;
    }

    /**
     * The bytes, high first, as an unsigned number: {0x01, 0x02} gives 258.
     */
    public static int toInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }
}
