package com.vallerex.cloudgame.message;

/**
 * The game's side of a cloud-game message handler. Code 0 is success, -1 failure.
 */
public interface CloudGameMessageListener {
    /**
     * Reports the SDK start-up result, with 0 for success and -1 for failure.
     */
    void sdkInit(int code, String msg);

    void messageInit(int code, String msg, String rsaKey);

    void messageInitLogin(int code, String msg, String accessKey, String buvid, boolean enablePay);

    void messageCustom(int code, String msg, String data);
}
