/*
 * Runs one AlyCloudGameMessageHandler through init, a custom message each way, a pay and destroy,
 * with HostPeer answering from the host's side. Messages from the handler are read from
 * host.received or host.last(), and messages to it go through host.send. Sent messages reach the
 * listeners only after the main looper is idled, so each idle must follow the sends it should
 * deliver. HostPeer is set up first, before the handler checks for the host and is built.
 */
package com.vallerex.cloudgame.message;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.vallerex.cloudgame.message.handler.AlyCloudGameMessageHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Example: one handler talks to a peer that plays the cloud-game host: handshake, login, custom
 * messages both ways, a pay, destroy.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudGameMessageExample {

    @Test
    public void run() throws Exception {
        // the peer takes the host's place and gives the app its RSA private key
        HostPeer host = HostPeer.onRemoteData();
        Context app = RuntimeEnvironment.getApplication();
        // isRunningAlCloud is static and takes only the context, so it can be asked before any
        // handler exists.
        System.out.println("running inside the host: " + AlyCloudGameMessageHandler.isRunningAlCloud(app));

        AlyCloudGameMessageHandler handler = new AlyCloudGameMessageHandler(app);
        handler.init(new CloudGameMessageListener() {
            public void sdkInit(int code, String msg) {
                System.out.println("sdkInit " + code + " " + msg);
            }

            public void messageInit(int code, String msg, String rsaKey) {
                System.out.println("messageInit " + code + ", AES key " + rsaKey);
            }

            public void messageInitLogin(int code, String msg, String accessKey, String buvid, boolean enablePay) {
                System.out.println("messageInitLogin " + code + ", access key " + accessKey + ", buvid " + buvid + ", pay " + enablePay);
            }

            public void messageCustom(int code, String msg, String data) {
                System.out.println("messageCustom " + code + ": " + data);
            }
        });
        // Idling lets init's queued work and callbacks run before the host's received messages are
        // printed.
        shadowOf(getMainLooper()).idle();
        System.out.println("host received: " + host.received);

        handler.customMessage("{\"level\":3}");
        // The handler sends the custom payload in the data field in encrypted form; the host
        // decrypts it to show the original.
        String wire = host.last().getString("data");
        System.out.println("host received custom " + wire + ", decrypted " + host.decrypt(wire));
        // The host's reply is encrypted the same way, and messageCustom sees it only after the
        // idle that follows.
        host.send("type", "custom", "data", host.encrypt("welcome back"));
        shadowOf(getMainLooper()).idle();

        // This listener's messageInit is left empty; only the start and finish callbacks print.
        handler.pay("order-1", "alipay", new CloudGamePayMessageListener() {
            public void messageInit(int code, String msg, String rsaKey) {
            }

            public void messagePayStart(int code, String msg, String data) {
                System.out.println("messagePayStart " + code + ": " + data);
            }

            public void messagePayFinish(int code, String msg, String payType) {
                System.out.println("messagePayFinish " + code + ": " + payType);
            }
        });
        System.out.println("host received pay " + host.last());
        // The pay and pay_finish messages carry plain values, not encrypted ones.
        host.send("type", "pay", "data", "order-1 started");
        host.send("type", "pay_finish", "pay_type", "unpaid");
        shadowOf(getMainLooper()).idle();

        // appDestroy sends one last message to the host, which host.last() then shows.
        handler.appDestroy();
        System.out.println("host received " + host.last());
    }
}
