// Stand-in for the cloudplay host's message channel SDK, which no registry serves: a plain
// in-process channel, not the vendor's service. What the game sends reaches the peer in `host` (a
// test or example playing the host); what that peer sends with fromHost reaches, on the main
// thread, the handler the game registered. The send listener hears whether it was delivered.
package com.cloudplay.messagesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cloudplay.messagesdk.listener.MessageHandler;
import com.cloudplay.messagesdk.listener.SendListener;

public class MessageSDK {
    /** The host's end of the channel; null when the app runs outside the host. */
    public static MessageHandler host;
    private static final MessageSDK sInstance = new MessageSDK();
    private MessageHandler mHandler;
    private boolean mDebug;
    private int mLastMid;

    public static MessageSDK getInstance() {
        return sInstance;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    /** Nothing to connect in-process; the channel opens when a handler is registered. */
    public void init(Context context, String packageName) {
    }

    public void setMessageHandler(MessageHandler handler) {
        mHandler = handler;
        if (handler != null) {
            handler.onReady();
        }
    }

    public boolean isRunningCloud() {
        return host != null;
    }

    public void sendMessage(String text, SendListener listener) {
        String mid = String.valueOf(++mLastMid);
        boolean delivered = host != null && mHandler != null;
        if (delivered) {
            host.onTextMessage(text);
        }
        if (mDebug) {
            Log.d("MessageSDK", "send " + mid + " delivered=" + delivered + ": " + text);
        }
        listener.onResult(delivered, mid);
    }

    /** Closes the channel: nothing more is delivered either way. */
    public void stop() {
        mHandler = null;
    }

    /** The host's send: reaches the game's registered handler, if any, on the main thread. */
    public static void fromHost(String text) {
        new Handler(Looper.getMainLooper()).post(() -> {
            MessageHandler handler = sInstance.mHandler;
            if (handler != null) {
                handler.onTextMessage(text);
            }
        });
    }
}
