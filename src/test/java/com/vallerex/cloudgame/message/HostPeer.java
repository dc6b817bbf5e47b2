/*
 * Connects a test peer to one of three static host hooks: RemoteData, MessageSDK or LPMessageSDK.
 * Each factory sets its hook so that game output reaches fromGame, and the constructor's toGame
 * sends replies back through that class's fromHost. Every construction generates a fresh 1024-bit
 * RSA pair and overwrites the static CloudGameMessage.rsaPrivateKey, so the newest peer's key is
 * the one the app decrypts with. Messages are flat JSON objects keyed by 'type'. encrypt and
 * decrypt use AES_KEY under ECB with PKCS5 padding, the same key that sendKey delivers.
 */
package com.vallerex.cloudgame.message;

import com.alibaba.cloudgame.RemoteData;
import com.cloudgame.lpmessage.LPMessageSDK;
import com.cloudplay.messagesdk.MessageSDK;
import com.cloudplay.messagesdk.listener.MessageHandler;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Consumer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Plays the cloud-game host on one channel stand-in: holds an RSA key pair (its private key given
 * to the app as CloudGameMessage.rsaPrivateKey), answers "init" with the AES key and "initLogin"
 * with a login, and keeps what the game sent.
 */
public class HostPeer {
    public static final String AES_KEY = "0123456789abcdef";
    /**
     * Every parsed message from the game, in arrival order; tests clear it to look only at what
     * comes after.
     */
    public final List<JSONObject> received = new ArrayList<>();
    /**
     * Set to false to leave 'init' unanswered, as the retry test and the test of traffic before
     * the key do.
     */
    public boolean answerInit = true;
    private final Consumer<String> toGame;
    private final PublicKey publicKey;

    private HostPeer(Consumer<String> toGame) throws Exception {
        this.toGame = toGame;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        publicKey = pair.getPublic();
        // Stored as Base64 of the key's getEncoded() bytes, which for an RSA private key are its
        // PKCS#8 form.
        CloudGameMessage.rsaPrivateKey = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
    }

    public static HostPeer onRemoteData() throws Exception {
        HostPeer peer = new HostPeer(text -> RemoteData.fromHost(text.getBytes(StandardCharsets.UTF_8)));
        // The hook is set only after the peer exists, because the lambda calls into it.
        RemoteData.host = bytes -> peer.fromGame(new String(bytes, StandardCharsets.UTF_8));
        return peer;
    }

    public static HostPeer onMessageSDK() throws Exception {
        HostPeer peer = new HostPeer(MessageSDK::fromHost);
        MessageSDK.host = new MessageHandler() {
            public void onReady() {
            }

            public void onTextMessage(String message) {
                peer.fromGame(message);
            }

            public void onBinaryMessage(byte[] bytes) {
            }
        };
        return peer;
    }

    public static HostPeer onLPMessageSDK() throws Exception {
        HostPeer peer = new HostPeer(LPMessageSDK::fromHost);
        LPMessageSDK.host = msg -> peer.fromGame(msg.getPayload());
        return peer;
    }

    /** The app no longer runs inside any host. */
    public static void detachAll() {
        RemoteData.host = null;
        MessageSDK.host = null;
        LPMessageSDK.host = null;
    }

    private void fromGame(String text) {
        try {
            JSONObject json = new JSONObject(text);
            received.add(json);
            String type = json.getString("type");
            // With answerInit false an 'init' is only recorded; 'initLogin' is always answered.
            if (type.equals("init") && answerInit) {
                sendKey();
            } else if (type.equals("initLogin")) {
                // A flat login reply whose access key, buvid and pay flag values the checks expect
                // to see in the listener's login callback.
                send("type", "login", "bilibili_gamecenter_yyx_access_key", "ak-1", "buvid", "bv-1",
                        "bilibili_gamecenter_yyx_enable_pay", "1");
            }
        } catch (Exception e) {
            // Rethrown unchecked, so a message that is not JSON or lacks 'type' surfaces as an
            // error rather than being dropped.
            throw new IllegalStateException(e);
        }
    }

    /** The "rsa_key" reply: the AES key encrypted under the app's public key. */
    public void sendKey() throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, publicKey);
        send("type", "rsa_key", "data", Base64.getEncoder().encodeToString(rsa.doFinal(AES_KEY.getBytes(StandardCharsets.UTF_8))));
    }

    public void send(String... keysAndValues) throws Exception {
        JSONObject json = new JSONObject();
        // Arguments must come as key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException before anything is sent.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        toGame.accept(json.toString());
    }

    public JSONObject last() {
        // Throws when nothing has been received.
        return received.get(received.size() - 1);
    }

    public long count(String type) {
        // optString gives an empty string for a message without 'type', so such messages never
        // match.
        return received.stream().filter(json -> type.equals(json.optString("type"))).count();
    }

    public String encrypt(String text) throws Exception {
        return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public String decrypt(String text) throws Exception {
        return new String(aes(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static Cipher aes(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The 16 UTF-8 bytes of AES_KEY make this AES-128.
        cipher.init(mode, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
