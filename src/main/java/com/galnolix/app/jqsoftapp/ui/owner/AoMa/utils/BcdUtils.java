package com.galnolix.app.jqsoftapp.ui.owner.AoMa.utils;

/**
 * BCD coding.
 */
public class BcdUtils {

    /**
     * The last two decimal digits of a number as one BCD byte: 37 gives 0x37.
     */
    public static byte toBcd(int value) {
        return (byte) (((value / 10 % 10) << 4) | (value % 10));
    }
}
