package com.vallerex.cloudgame.message;

/**
 * Hears one pay's replies from the cloud-game host. Code 0 is success, -1 failure.
 */
public interface CloudGamePayMessageListener {
    void messageInit(int code, String msg, String rsaKey);

    void messagePayStart(int code, String msg, String data);

    void messagePayFinish(int code, String msg, String payType);
}
