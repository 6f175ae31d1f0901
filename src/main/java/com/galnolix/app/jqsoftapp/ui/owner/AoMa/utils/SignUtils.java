/*
 * Turns a parameter string built by the caller into a request sign with one static hash call, and
 * keeps no state.
 */
package com.galnolix.app.jqsoftapp.ui.owner.AoMa.utils;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Request signing for the intercom server.
 */
public class SignUtils {

    /**
     * The sign of a request: the lower-case hex MD5 of its parameter string
     * ("timestamp=...&interface_id=...&in_date=..."), taken as the caller wrote it.
     */
    public static String getSign(String params) {
        // Null is hashed as the empty string, so null and "" give the same sign.
        return DigestUtils.md5Hex(params == null ? "" : params);
    }
}
