/*
 * Builds the OPEN-BODY-SIG authorization value for the unified payment API. The request body is
 * hashed with SHA-256 into lowercase hex and appended to the app id, a yyyyMMddHHmmss timestamp
 * and a dash-free random UUID nonce. That string is signed with HMAC-SHA256 under the app key and
 * Base64 encoded. getOpenBodySig drives the other helpers, and the hash and HMAC methods are also
 * public for direct use.
 */
package com.galnolix.app.jqsoftapp.ui.pay.unifypay;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * 签名工具类
 */

public class SHA256Utils {
    public static String getOpenBodySig(String appId,String appKey,String body) {

        // The same timestamp and nonce go into both the signed string and the header, so the
        // server can rebuild exactly what was signed; the time is device local time to the second.
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String nonce = UUID.randomUUID().toString().replace("-","");
        String signInfo = appId+timestamp+nonce+getSHA256StrJava(body);
        // If the HMAC step throws, bytes stays empty, and the header is still returned with the
        // Base64 of zero bytes as its signature.
        byte[] bytes = new byte[0];
        try {
            // getBytes() here uses the platform default charset, while the body hash below encodes
            // with UTF-8.
            bytes = hmacSHA256(signInfo.getBytes(), appKey.getBytes());
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
        }
        String str = new String(Base64.encodeBase64(bytes));
        StringBuilder openBodySig = new StringBuilder();
        openBodySig.append("OPEN-BODY-SIG AppId=\"").append(appId).append("\", Timestamp=\"")
                .append(timestamp).append("\", Nonce=\"").append(nonce).append("\", Signature=\"")
                .append(str).append("\"");

        return openBodySig.toString();
    }

    /**
     *   hash计算
     */
    public static String getSHA256StrJava(String str){
        MessageDigest messageDigest;
        // Stays empty when SHA-256 or UTF-8 is unavailable, so callers get an empty hash rather
        // than an exception.
        String encodeStr = "";
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(str.getBytes("UTF-8"));
            encodeStr = byte2Hex(messageDigest.digest());
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodeStr;
    }

    /**
     * 将byte转为16进制
     */
    private static String byte2Hex(byte[] bytes){
        StringBuilder stringBuilder = new StringBuilder();
        String temp = null;
        for (byte aByte : bytes) {
            // Masking with 0xFF turns the signed byte into 0..255, so -1 becomes "ff" rather than
            // "ffffffff"; a value like 10 gives "a" and is padded below to "0a", keeping every
            // byte at two hex digits.
            temp = Integer.toHexString(aByte & 0xFF);
            if (temp.length() == 1) {
//1得到一位的进行补0操作
                stringBuilder.append("0");
            }
            stringBuilder.append(temp);
        }
        return stringBuilder.toString();

    }

    /**
     *  HmacSHA256计算
     */
    public static byte[] hmacSHA256(byte[] data, byte[] key) throws NoSuchAlgorithmException, InvalidKeyException {
        // A new Mac is made per call, so concurrent callers share no Mac state.
        Mac mac = Mac.getInstance("HmacSHA256");
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "HmacSHA256");
        mac.init(secretKeySpec);
        return mac.doFinal(data);
    }

}
