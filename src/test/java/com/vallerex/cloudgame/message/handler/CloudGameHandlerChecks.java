/*
 * An abstract Robolectric suite that each handler subclass runs against its own peer. setUp
 * attaches the subclass's HostPeer, which installs a new RSA private key and a channel hook, and
 * then builds the handler on the application context. Both listeners turn each callback into one
 * line in events, so tests compare exact sequences. Timing is driven by advancing the main
 * looper's clock by set amounts, which runs the handler's delayed resends and pay timers without
 * real waiting.
 */
package com.vallerex.cloudgame.message.handler;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.vallerex.cloudgame.message.BaseCloudGameMessageHandler;
import com.vallerex.cloudgame.message.CloudGameMessageListener;
import com.vallerex.cloudgame.message.CloudGamePayMessageListener;
import com.vallerex.cloudgame.message.HostPeer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The jobs every cloud-game message handler does, each handler against a peer on its own channel.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CloudGameHandlerChecks {
    protected HostPeer peer;
    protected BaseCloudGameMessageHandler handler;
    protected final List<String> events = new ArrayList<>();

    /**
     * Must set the channel hook that the handler sends through; setUp calls it before the handler
     * is built.
     */
    protected abstract HostPeer attachPeer() throws Exception;

    protected abstract BaseCloudGameMessageHandler newHandler(Context context);

    protected abstract boolean isRunning(Context context);

    @Before
    public void setUp() throws Exception {
        // The peer comes first, so its private key and hook are in place before the handler
        // exists.
        peer = attachPeer();
        handler = newHandler(RuntimeEnvironment.getApplication());
    }

    protected static void idleFor(long millis) {
        // Advances the looper clock by millis and runs whatever falls due; 0 runs only what is
        // already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** init, the peer's replies handled, then what was heard and sent so far forgotten. */
    protected void handshake() {
        handler.init(listener);
        idleFor(0);
        events.clear();
        peer.received.clear();
    }

    @Test
    public void initHandshakeYieldsKeyAndLogin() {
        handler.init(listener);
        idleFor(0);
        // The three callbacks come in order: sdkInit, then the decrypted AES key from the rsa_key
        // reply, then the login fields, each with code 0.
        assertEquals(asList("sdkInit 0", "init 0 " + HostPeer.AES_KEY, "login 0 ak-1 bv-1 true"), events);
        assertEquals(1, peer.count("init"));
        assertEquals(1, peer.count("initLogin"));
        // The game's last message has type 'login', sent after it handled the peer's login reply.
        assertEquals("login", peer.last().optString("type"));
    }

    @Test
    public void customIsEncryptedOnTheWireBothWays() throws Exception {
        handshake();
        handler.customMessage("hello");
        String data = peer.last().getString("data");
        // The data field is Base64 AES ciphertext that the peer's key decrypts.
        assertNotEquals("hello", data);
        assertEquals("hello", peer.decrypt(data));

        peer.send("type", "custom", "data", peer.encrypt("from host"));
        idleFor(0);
        assertEquals(asList("custom 0 from host"), events);
    }

    @Test
    public void payStartsAndFinishes() throws Exception {
        handshake();
        handler.pay("order-7", "alipay", payListener);
        JSONObject sent = peer.last();
        assertEquals("pay", sent.getString("type"));
        assertEquals("alipay", sent.getString("pay_type"));
        assertEquals("order-7", peer.decrypt(sent.getString("data")));

        peer.send("type", "pay", "data", "started");
        // The pay reply's data and pay_finish's pay_type are sent plain and reach the pay listener
        // as they are.
        peer.send("type", "pay_finish", "pay_type", "paid");
        idleFor(BaseCloudGameMessageHandler.YYX_PAY_DELAY_MILLIS);
        // the replies stopped both pay timers
        assertEquals(asList("payStart 0 started", "payFinish 0 paid"), events);
    }

    @Test
    public void repliesWithoutDataFail() throws Exception {
        peer.answerInit = false;
        handshake();
        handler.pay("order-8", "alipay", payListener);
        // no key yet: the pay goes out without its data
        assertFalse(peer.last().has("data"));

        peer.send("type", "rsa_key");
        peer.send("type", "custom");
        peer.send("type", "pay");
        idleFor(0);
        // Each reply missing 'data' gives code -1 to the matching callback; the rsa_key reply is
        // heard by both listeners, the pay listener first.
        assertEquals(asList("payInit -1 null", "init -1 null", "custom -1 ", "payStart -1 null"), events);
    }

    @Test
    public void initIsSentAgainEveryFiveSecondsUntilTheKeyComes() throws Exception {
        peer.answerInit = false;
        handler.init(listener);
        // Just before the five-second mark only the first init has gone out; one more millisecond
        // triggers the resend.
        idleFor(4999);
        assertEquals(1, peer.count("init"));
        idleFor(1);
        assertEquals(2, peer.count("init"));

        peer.sendKey();
        idleFor(20000);
        // Once the key has arrived, 20 more seconds bring no further resends, and initLogin has
        // gone out exactly once.
        assertEquals(2, peer.count("init"));
        assertEquals(1, peer.count("initLogin"));
    }

    @Test
    public void destroySendsDestroyAndCloses() throws Exception {
        handshake();
        assertTrue(isRunning(RuntimeEnvironment.getApplication()));
        handler.appDestroy();
        // Destroy is sent within appDestroy itself, with no looper idle needed.
        assertEquals("Destroy", peer.last().getString("type"));

        peer.send("type", "custom", "data", peer.encrypt("too late"));
        idleFor(0);
        // After destroy, a host message reaches no listener.
        assertEquals(asList(), events);
        HostPeer.detachAll();
        // With all the hooks cleared, isRunning reports false.
        assertFalse(isRunning(RuntimeEnvironment.getApplication()));
    }

    protected final CloudGameMessageListener listener = new CloudGameMessageListener() {
        public void sdkInit(int code, String msg) {
            events.add("sdkInit " + code);
        }

        public void messageInit(int code, String msg, String rsaKey) {
            // In the handshake check, rsaKey carries the AES key that the peer sent encrypted.
            events.add("init " + code + " " + rsaKey);
        }

        public void messageInitLogin(int code, String msg, String accessKey, String buvid, boolean enablePay) {
            events.add("login " + code + " " + accessKey + " " + buvid + " " + enablePay);
        }

        public void messageCustom(int code, String msg, String data) {
            events.add("custom " + code + " " + data);
        }
    };

    protected final CloudGamePayMessageListener payListener = new CloudGamePayMessageListener() {
        public void messageInit(int code, String msg, String rsaKey) {
            events.add("payInit " + code + " " + rsaKey);
        }

        public void messagePayStart(int code, String msg, String data) {
            events.add("payStart " + code + " " + data);
        }

        public void messagePayFinish(int code, String msg, String payType) {
            events.add("payFinish " + code + " " + payType);
        }
    };
}
