package com.vallerex.cloudgame.message;

/**
 * Settings the app gives the cloud-game message handlers.
 */
public class CloudGameMessage {
    /** Whether the handlers write their steps to logcat. */
    public static boolean isLog;

    /**
     * The app's RSA private key (base64 PKCS#8 text) that opens the AES key in the host's
     * "rsa_key" reply. Until it is set, no key arrives and custom and pay data are not sent.
     */
    public static String rsaPrivateKey;
}
