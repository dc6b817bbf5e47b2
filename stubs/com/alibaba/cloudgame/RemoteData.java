// Stand-in for the Alibaba cloud-game host's RemoteData channel SDK, which no registry serves: a
// plain in-process channel, not the vendor's service. What the game sends reaches the peer in
// `host` (a test or example playing the host); what that peer sends with fromHost reaches, on the
// main thread, the listener the game set.
package com.alibaba.cloudgame;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RemoteData {
    /** The host's end of the channel; null when the app runs outside the host. */
    public static RemoteDataListener host;
    private static RemoteData sOpen;
    private RemoteDataListener mListener;

    public RemoteData(Context context) {
    }

    public boolean isAliCloudGameEnv() {
        return host != null;
    }

    /** A listener opens this channel to the game; null closes it. */
    public void setRemoteDataListener(RemoteDataListener listener) {
        mListener = listener;
        if (listener != null) {
            sOpen = this;
        } else if (sOpen == this) {
            sOpen = null;
        }
    }

    /** Dropped while no host is attached or this channel is closed. */
    public void sendRemoteData(byte[] data) {
        if (host != null && sOpen == this) {
            host.onRemoteData(data);
        }
    }

    /** The host's send: reaches the game's open channel, if any, on the main thread. */
    public static void fromHost(byte[] data) {
        new Handler(Looper.getMainLooper()).post(() -> {
            RemoteData open = sOpen;
            if (open != null) {
                open.mListener.onRemoteData(data);
            }
        });
    }

    public interface RemoteDataListener {
        void onRemoteData(byte[] bytes);
    }
}
