/*
 * Encrypts and decrypts text with AES in ECB mode with PKCS5 padding, the key being the UTF-8
 * bytes of a string, with Base64 text for the cipher side. Both public methods get a fresh Cipher
 * from cipher(), so calls share no state.
 */
package com.vallerex.cloudgame.message.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES under the key's UTF-8 bytes, with Base64 text on the wire.
 */
public class AESYUtil {

    public static String encryptAES(String key, String data) throws Exception {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String decryptAES(String key, String data) throws Exception {
        byte[] bytes = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * The key's UTF-8 bytes must come to 16, 24 or 32 bytes, or init throws; no hashing or padding
     * of the key is done here.
     */
    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
