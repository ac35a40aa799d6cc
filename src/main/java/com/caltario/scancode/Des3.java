package com.caltario.scancode;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decodes a scanned code: Base64, then Triple DES (DESede) with this project's own 24-byte key.
 */
public class Des3 {

    // This project's own key: the issuing system's key is not known, so codes must be made with this one.
    static final String SECRET_KEY = "caltario-scancode-key-24";

    /**
     * Throws on malformed Base64, on a wrong key or on bad padding, so no partial text is ever
     * returned.
     */
    public static String decode(String encryptText) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        // The key is 24 ASCII characters, so UTF-8 gives exactly the 24 bytes DESede needs.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "DESede"));
        byte[] decryptData = cipher.doFinal(Base64.decode(encryptText, Base64.DEFAULT));
        return new String(decryptData, StandardCharsets.UTF_8);
    }
}
