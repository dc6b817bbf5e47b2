package com.vallerex.cloudgame.message;

/**
 * Hears one pay's replies from the cloud-game host. Code 0 means the host's reply was read (a failed
 * pay still arrives with 0 and payType "failed"); -1 means no reply came or it could not be read.
 */
public interface CloudGamePayMessageListener {
    void messageInit(int code, String msg, String rsaKey);

    void messagePayStart(int code, String msg, String data);

    /**
     * A failed pay still comes with code 0 and payType "failed", so check payType and not only the
     * code.
     */
    void messagePayFinish(int code, String msg, String payType);
}
