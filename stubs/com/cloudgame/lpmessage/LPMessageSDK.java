// Stand-in for the LP cloud-game host's message channel SDK, which no registry serves: a plain
// in-process channel, not the vendor's service. What the game sends reaches the peer in `host` (a
// test or example playing the host); what that peer sends with fromHost reaches, on the main
// thread, the handler the game set. The send listener hears whether it was delivered.
package com.cloudgame.lpmessage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LPMessageSDK {
    /** The host's end of the channel; null when the app runs outside the host. */
    public static LPMessageHandler host;
    private static final LPMessageSDK sInstance = new LPMessageSDK();
    private LPMessageHandler mHandler;
    private int mLastMid;

    public static LPMessageSDK getInstance(Context context, String packageName) {
        return sInstance;
    }

    /** A handler opens the channel to the game. */
    public void lpSetMessageHandler(LPMessageHandler handler) {
        mHandler = handler;
    }

    public boolean lpIsRunningCloud() {
        return host != null;
    }

    public void lpSendMessage(String payload, LPSendListener listener) {
        String mid = String.valueOf(++mLastMid);
        boolean delivered = host != null && mHandler != null;
        if (delivered) {
            host.onReceiveMessage(new LPMessageInfo(mid, payload));
        }
        listener.onResult(delivered, mid);
    }

    /** Closes the channel: nothing more is delivered either way. */
    public void lpDisconnect() {
        mHandler = null;
    }

    /** The host's send: reaches the game's handler, if any, on the main thread. */
    public static void fromHost(String payload) {
        new Handler(Looper.getMainLooper()).post(() -> {
            LPMessageHandler handler = sInstance.mHandler;
            if (handler != null) {
                handler.onReceiveMessage(new LPMessageInfo("host-" + ++sInstance.mLastMid, payload));
            }
        });
    }
}
