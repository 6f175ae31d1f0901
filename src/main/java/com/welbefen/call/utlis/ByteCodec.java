package com.welbefen.call.utlis;

import android.util.Log;

/**
 * Tools to deals with bytes.
 * 
 */
public final class ByteCodec {

    /**
     * Converts a string of decimal digits into one byte per digit.
     * 
     */
    public static byte[] toBytes(String houseNo) {

        // Each character must be a single decimal digit. For example, "0312" becomes {0,3,1,2}.
        // Any other character throws NumberFormatException.
        Log.i("houseNo.length","houseNo.length"+houseNo.length());
        byte[] arrayHouse = new byte[houseNo.length()];

        for (int i=0; i< houseNo.length(); i++)
            arrayHouse[i] = Byte.parseByte(houseNo.charAt(i) + "");

        return arrayHouse;
    }

    /**
     * Converts bytes to an upper-case hex string.
     */
    public static String toHexString(byte[] b) {
        String Result = "";
        for(int i=0; i < b.length; i++) {
            // The mask maps negative bytes into 0..255 and the padding keeps two digits. For
            // example, -1 gives "FF" and 5 gives "05".
            String hex = Integer.toHexString( b[i] & 0xFF);
            if(hex.length() == 1) {
                hex = '0' + hex;
            }

            Result += hex.toUpperCase();
        }
        return Result;
    }

    /**
     * Reads bytes as a little-endian int.
     */
    public static int toIntLittleEndian(byte[] b) {
        int Result = 0;
        for(int i=0; i< b.length; ++i ) {
            // Byte i is shifted by 8*i, so {0x34,0x12} gives 0x1234. Java reduces int shift
            // distances mod 32, so a fifth byte lands at shift 0 again.
            int where = (i)*8;
            Result += (b[i] & 0xFF) << where;
        }

        return Result;
    }
}
