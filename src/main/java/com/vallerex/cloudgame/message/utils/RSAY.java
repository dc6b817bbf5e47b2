package com.vallerex.cloudgame.message.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA (RSA/ECB/PKCS1Padding) for the AES key the host sends.
 */
public class RSAY {

    /** Reads a base64 PKCS#8 private key. */
    public static PrivateKey loadPrivateKey(String privateKey) throws Exception {
        // DEFAULT decoding accepts key text that is wrapped over several lines.
        byte[] bytes = Base64.decode(privateKey, Base64.DEFAULT);
        // The decoded bytes must be PKCS#8; other private key encodings make generatePrivate
        // throw.
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(bytes));
    }

    /** Decrypts base64 cipher text and returns it as UTF-8 text. */
    public static String decryptByPrivateKey(String data, PrivateKey privateKey) throws Exception {
        // This padding must match what the host encrypted with, or doFinal throws instead of
        // returning wrong text.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        // The input must be exactly one block the size of the key's modulus.
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
