package com.vallerex.cloudgame.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * What the cloud-game message handlers share: the listeners, the AES key the handshake yields,
 * the handshake itself, and the main-looper timers that resend "init" and "initLogin" while no
 * reply came and report a pay that got no reply.
 */
public abstract class BaseCloudGameMessageHandler {
    /** How long a pay waits for the host's "pay_finish" (message 1112) before it is reported failed. */
    public static final long YYX_PAY_DELAY_MILLIS = 300000L;

    protected Context mContext;
    protected CloudGameMessageListener mCloudGameMessageListener;
    protected CloudGamePayMessageListener mCloudGamePayMessageListener;
    /** The AES key from the host's "rsa_key" reply, RSA-decrypted. */
    protected String rsa_key;
    /** Set while "init" / "initLogin" wait for their reply; messages 2110 / 2111 then send them again. */
    protected boolean mInitLoop;
    protected boolean mInitLoginLoop;
    /**
     * Bound to the main looper, so the timer messages run on the main thread whichever thread
     * posts them.
     */
    private final Handler mMainDelayHandler = new Handler(Looper.getMainLooper(), this::handleDelayMessage);

    public BaseCloudGameMessageHandler(Context context) {
        mContext = context;
    }

    public abstract String getProvideName();

    public abstract void customMessage(String data);

    public abstract void appDestroy();

    public abstract void doYYXSendCommand(String type, String data, String payType);

    public void init(CloudGameMessageListener listener) {
        mCloudGameMessageListener = listener;
    }

    /**
     * Only stores the listener. A new pay replaces the previous one, so a late timeout reaches the
     * newest listener.
     */
    public void pay(String data, String payType, CloudGamePayMessageListener listener) {
        mCloudGamePayMessageListener = listener;
    }

    /**
     * Does nothing here; subclasses that use the key override it.
     */
    public void setAccessKeyId(String accessKeyId) {
    }

    /** Starts the handshake: "init" asks for the AES key, "initLogin" for the login. */
    protected void doYYXInitLogic() {
        // Both flags are set before the sends, so a 2110 or 2111 timer keeps resending until
        // something clears them.
        mInitLoop = true;
        mInitLoginLoop = true;
        doYYXSendCommand("init", null, null);
        doYYXSendCommand("initLogin", null, null);
    }

    protected Handler getMainDelayHandler() {
        return mMainDelayHandler;
    }

    /**
     * Always returns true, so the Handler treats every message as handled, unknown codes included.
     * 1111 reports the pay start as timed out, and 1112 the pay finish.
     */
    private boolean handleDelayMessage(Message msg) {
        switch (msg.what) {
            case 2110:
                if (mInitLoop) {
                    doYYXSendCommand("init", null, null);
                }
                break;
            case 2111:
                if (mInitLoginLoop) {
                    doYYXSendCommand("initLogin", null, null);
                }
                break;
            case 1111:
                if (mCloudGamePayMessageListener != null) {
                    mCloudGamePayMessageListener.messagePayStart(-1, "paymessage timeout", null);
                }
                break;
            case 1112:
                if (mCloudGamePayMessageListener != null) {
                    mCloudGamePayMessageListener.messagePayFinish(-1, "pay_finishmessage timeout", null);
                }
                break;
        }
        return true;
    }

    protected void log(int level, String msg) {
        if (!CloudGameMessage.isLog) {
            return;
        }
        // Negative levels log as errors, zero and above as debug. Nothing logs unless
        // CloudGameMessage.isLog is set.
        if (level < 0) {
            Log.e(getProvideName(), msg);
        } else {
            Log.d(getProvideName(), msg);
        }
    }

    /** Steps worth tracking; they go to the log. */
    protected void reportTrackT(String msg) {
        log(0, "track : " + msg);
    }
}
