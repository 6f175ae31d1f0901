package com.galnolix.app.jqsoftapp.ui.invoice;

import org.apache.commons.codec.binary.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 电子发票查询参数的DES加密：DES/ECB/PKCS5Padding，结果Base64编码。The key is the setting
 * "invoice.key" (its first 8 bytes).
 */
public class DESDZFP {

    public static String encrypt(String text) {
        try {
            byte[] key = System.getProperty("invoice.key", "YOUR_INVOICE_KEY").getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
            return new String(Base64.encodeBase64(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("发票查询参数加密失败", e);
        }
    }
}
