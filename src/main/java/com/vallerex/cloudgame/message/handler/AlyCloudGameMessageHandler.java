/*
 * Bridges the game client and a cloud-game host through RemoteData, exchanging JSON commands as
 * byte arrays. Outgoing commands go through doYYXSendCommand, which tags each with a "type" and
 * AES-encrypts payloads once a session key is held in rsa_key. Incoming bytes reach doYYXResponse
 * through the listener registered in init, which dispatches on "type", updates shared state
 * (rsa_key, loop flags, pending delayed messages) and posts listener callbacks to the main
 * handler. An "rsa_key" reply must arrive before payloads are encrypted, and a "login" reply
 * triggers a "login" acknowledgement back to the host.
 */
package com.vallerex.cloudgame.message.handler;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.cloudgame.RemoteData;
import com.vallerex.cloudgame.message.BaseCloudGameMessageHandler;
import com.vallerex.cloudgame.message.CloudGameMessage;
import com.vallerex.cloudgame.message.CloudGameMessageListener;
import com.vallerex.cloudgame.message.CloudGamePayMessageListener;
import com.vallerex.cloudgame.message.utils.AESYUtil;
import com.vallerex.cloudgame.message.utils.RSAY;

import org.json.JSONObject;

import java.security.PrivateKey;

/**
 * Sends commands and receives replies over RemoteData, failures in either direction turn into
 * listener callbacks with code -1.
 */
public class AlyCloudGameMessageHandler extends BaseCloudGameMessageHandler {
    public static final String TAG = "AlyCloudGameMessageHand";

    /**
     * Set in init and cleared in appDestroy, every send dereferences it, so a send while it is
     * null throws and lands in the catch of doYYXSendCommand.
     */
    public RemoteData mRemoteData;

    /**
     * Probes the environment with a throwaway RemoteData, and any exception from construction or
     * the check is reported as false.
     */
    public static boolean isRunningAlCloud(Context context) {
        try {
            return new RemoteData(context).isAliCloudGameEnv();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public AlyCloudGameMessageHandler(Context context) {
        super(context);
    }

    @Override
    public String getProvideName() {
        return TAG;
    }


    /**
     * Tears down any previous RemoteData before creating a new one, so repeated init calls leave a
     * single active listener. sdkInit is reported with code 0 after doYYXInitLogic returns,
     * without waiting for any host reply.
     */
    @Override
    public void init(CloudGameMessageListener cloudGameMessageListener) {
        super.init(cloudGameMessageListener);
        log(0, TAG + " : init start");

        if (mRemoteData != null) {
            mRemoteData.setRemoteDataListener(null);
            mRemoteData = null;
        }
        mRemoteData = new RemoteData(mContext);
        mRemoteData.setRemoteDataListener(new RemoteData.RemoteDataListener() {
            @Override
            public void onRemoteData(byte[] bytes) {
                log(0, TAG + " : onRemoteData " + bytes);

                // A null payload is dropped silently, with no failure callback.
                if (bytes == null) {
                    return;
                }
                try {
                    // Payloads are decoded as UTF-8 JSON, and malformed JSON or a bad encoding is
                    // only logged here, so doYYXResponse and its failure callbacks are never
                    // reached.
                    String jsonString = new String(bytes, "UTF-8");
                    if (!TextUtils.isEmpty(jsonString)) {
                        JSONObject data = new JSONObject(jsonString);
                        doYYXResponse(data);
                    }
                } catch (Throwable e) {
                    log(-1, TAG + " : onRemoteData catch : " + e.getMessage());
                }
            }
        });

        doYYXInitLogic();


        if (mCloudGameMessageListener != null) {
            mCloudGameMessageListener.sdkInit(0, "message server start success");
        }
        log(0, TAG + " : init end");
    }

    /**
     * The key-value string goes out as the data of a "custom" command, encrypted once rsa_key is
     * set. payType is null, so no pay timers are scheduled.
     */
    @Override
    public void customMessage(String kv) {
        log(0, TAG + " : customMessage start");
        doYYXSendCommand("custom", kv, null);
        log(0, TAG + " : customMessage end");
    }

    /**
     * Passing payType as non-null is what makes the default branch of doYYXSendCommand treat this
     * as a pay command.
     */
    @Override
    public void pay(String param, String payType, CloudGamePayMessageListener cloudGamePayMessageListener) {
        super.pay(param, payType, cloudGamePayMessageListener);
        log(0, TAG + " : pay start");
        doYYXSendCommand("pay", param, payType);
        log(0, TAG + " : pay end");
    }

    /**
     * Destroy is sent before the null check, so if mRemoteData is already null the send throws
     * inside doYYXSendCommand, which catches it, and notifySendFailure has no "Destroy" case, so
     * no callback results.
     */
    @Override
    public void appDestroy() {
        doYYXSendCommand("Destroy", null, null);
        log(0, TAG + " : appDestroy start");
        try {
            if (mRemoteData == null) {
                log(0, TAG + " : mMessageSDK = null");
                return;
            }
            mRemoteData.setRemoteDataListener(null);
            mRemoteData = null;
        } catch (Throwable e) {
            log(-1, TAG + " : appDestroy catch : " + e.getMessage());
        }
        log(0, TAG + " : appDestroy end");
    }

    /**
     * Builds a JSON object whose "type" is the command name and sends its bytes. Any exception,
     * including a null type failing the switch, is caught, logged, reported and turned into a
     * posted failure callback for that type.
     */
    @Override
    public void doYYXSendCommand(String type, String data, String payType) {
        log(0, TAG + " : doYYXSendCommand start type:" + type+" data:"+data + " payType:"+payType);
        try {
            reportTrackT(TAG + " : doYYXSendCommand type :" + type);
            log(0, TAG + " : doYYXSendCommand type : " + type);
            JSONObject json = new JSONObject();
            switch (type) {
                case "init":
                    json.put("type", type);
                    // The message 2110 queued next is removed when an "rsa_key" reply arrives in
                    // doYYXResponse.
                    mRemoteData.sendRemoteData(json.toString().getBytes());
                    Handler delayHandler = getMainDelayHandler();
                    // The hasMessages guard keeps repeated init sends from stacking several 2110
                    // messages, so only the first pending one stays queued.
                    if (!delayHandler.hasMessages(2110)) {
                        delayHandler.sendEmptyMessageDelayed(2110, 5000L);
                    }
                    break;
                case "initLogin":
                    json.put("type", type);
                    mRemoteData.sendRemoteData(json.toString().getBytes());
                    delayHandler = getMainDelayHandler();
                    // Message 2111 is cancelled when a "login" reply arrives, and the guard again
                    // allows only one pending copy.
                    if (!delayHandler.hasMessages(2111)) {
                        delayHandler.sendEmptyMessageDelayed(2111, 20000L);
                    }
                    break;
                case "login":
                    json.put("type", type);
                    mRemoteData.sendRemoteData(json.toString().getBytes());
                    break;
                case "Destroy":
                    json.put("type", type);
                    mRemoteData.sendRemoteData(json.toString().getBytes());
                    break;
                default:
                    // pay, custom and any other command carry an encrypted payload
                    json.put("type", type);
                    // Without a session key the data field is left out entirely rather than sent
                    // in clear. For example, pay("p", "x", l) before rsa_key is set sends
                    // {"type":"pay","pay_type":"x"}, and after it is set sends the same plus
                    // "data" holding the AES output of "p".
                    if (data != null && !TextUtils.isEmpty(rsa_key)) {
                        data = AESYUtil.encryptAES(rsa_key, data);
                        json.put("data", data);
                    }
                    // A non-null payType marks a pay command. It adds pay_type and schedules
                    // messages 1111 and 1112 on every call; unlike the init timers, these are not
                    // checked for being already queued.
                    if (payType != null) {
                        json.put("pay_type", payType);
                        delayHandler = getMainDelayHandler();
                        // 1111 is cleared by a "pay" reply and 1112 by a "pay_finish" reply.
                        delayHandler.sendEmptyMessageDelayed(1111, 5000L);
                        delayHandler.sendEmptyMessageDelayed(1112, YYX_PAY_DELAY_MILLIS);
                    }
                    mRemoteData.sendRemoteData(json.toString().getBytes());
                    break;
            }

        } catch (Throwable e) {
            // The listener callbacks run on the main handler's thread rather than the caller's.
            getMainDelayHandler().post(() -> notifySendFailure(type)); // 用于外部回调
            log(-1, TAG + " : doYYXSendCommand catch : type " + type + "  msg: " + e.getMessage() + "  stack: "
                    + Log.getStackTraceString(e));
            reportTrackT(TAG + " : doYYXSendCommand catch : type " + type + "  msg: " + e.getMessage() + "  stack: "
                    + Log.getStackTraceString(e));
        }
        log(0, TAG + " : doYYXSendCommand end");
    }


    /**
     * Each reply type cancels the delayed message that its matching send scheduled, then posts a
     * callback to the main handler.
     */
    private void doYYXResponse(JSONObject data) {
        log(0, TAG + " : doYYXResponse start");

        // If "type" is missing, the empty default matches no case, so the message is ignored
        // without a failure callback.
        String type = "";
        try {
            type = data.getString("type");
        } catch (Throwable ch) {
            log(-1, TAG + " : doYYXResponse get type catch : " + ch.getMessage());
        }

        try {
            reportTrackT(TAG + " : doYYXResponse type : " + type);
            log(0, TAG + " : doYYXResponse type : " + type);
            switch (type) {
                case "pay":
                    getMainDelayHandler().removeMessages(1111);
                    // A missing "data" field throws here after 1111 has already been removed, so
                    // the catch reports a "pay" failure.
                    String payKV = data.getString("data");
                    getMainDelayHandler().post(() -> notifyPayStart(payKV)); // 用于外部回调
                    break;

                case "login":
                    // Clearing mInitLoginLoop and message 2111 marks the login handshake as
                    // answered.
                    mInitLoginLoop = false;
                    if (getMainDelayHandler().hasMessages(2111)) {
                        getMainDelayHandler().removeMessages(2111);
                    }
                    String accessKey = "";
                    String buvid = "";
                    boolean enablePay = false;
                    try {
                        // Each login field is read on its own so a missing key leaves its default
                        // ("" or false) instead of failing the whole reply.
                        accessKey = data.getString("bilibili_gamecenter_yyx_access_key");
                    } catch (Throwable ch) {
                    }
                    try {
                        buvid = data.getString("buvid");
                    } catch (Throwable ch) {
                    }
                    try {
                        String ep = data.getString("bilibili_gamecenter_yyx_enable_pay");
                        // Only the exact string "1" enables pay, so "true" or "01" yields false.
                        enablePay = TextUtils.equals("1", ep);
                    } catch (Throwable ch) {
                    }
                    final String finalAccessKey = accessKey;
                    final String finalBuvid = buvid;
                    final boolean finalEnablePay = enablePay;
                    getMainDelayHandler().post(() -> notifyInitLogin(finalAccessKey, finalBuvid, finalEnablePay)); // 用于外部回调
                    // The host gets a "login" command back as acknowledgement, and it is sent
                    // after the callback is posted, not after it runs.
                    doYYXSendCommand("login", null, null);
                    break;

                case "custom":
                    String customKV = data.getString("data");
                    // The reply is decrypted with the same rsa_key used to encrypt outgoing data,
                    // and without a key the raw string is passed on unchanged.
                    if (customKV != null && !TextUtils.isEmpty(rsa_key)) {
                        customKV = AESYUtil.decryptAES(rsa_key, customKV);
                    }
                    final String finalCustomKV = customKV;
                    getMainDelayHandler().post(() -> notifyCustom(finalCustomKV)); // 用于外部回调
                    break;

                case "rsa_key":
                    // The session key arrives encrypted and is unwrapped with the private key from
                    // CloudGameMessage, and an empty "data" leaves any earlier rsa_key in place
                    // but still reports success.
                    mInitLoop = false;
                    getMainDelayHandler().removeMessages(2110);
                    String rsakey = data.getString("data");
                    if (!TextUtils.isEmpty(rsakey)) {
                        PrivateKey privateKey = RSAY.loadPrivateKey(CloudGameMessage.rsaPrivateKey);
                        rsa_key = RSAY.decryptByPrivateKey(rsakey, privateKey);
                    }
                    getMainDelayHandler().post(() -> notifyRsaKey()); // 用于外部回调
                    break;

                case "pay_finish":
                    // Message 1112 is the one scheduled by a pay send, and the pay_type echoed by
                    // the host is passed through unchanged.
                    getMainDelayHandler().removeMessages(1112);
                    String payType = data.getString("pay_type");
                    getMainDelayHandler().post(() -> notifyPayFinish(payType)); // 用于外部回调
                    break;
            }
        } catch (Throwable e) {
            // The type is copied into a final local so the posted lambda can capture it, since the
            // type variable is reassigned.
            final String finalType = type;
            reportTrackT(TAG + " : doYYXResponse catch : type" + type + "  msg: " + e.getMessage() + "  stack: "
                    + Log.getStackTraceString(e));
            log(-1, TAG + " : doYYXResponse catch : type " + type + "  msg: " + e.getMessage() + "  stack: "
                    + Log.getStackTraceString(e));
            getMainDelayHandler().post(() -> notifyTypeFailure(finalType)); // 用于外部回调
        }

        log(0, TAG + " : doYYXResponse end");
    }

    /**
     * Both listeners receive the decrypted rsa_key, which makes it available to pay code and
     * general code alike.
     */
    private void notifyRsaKey() {
        if (mCloudGamePayMessageListener != null) {
            mCloudGamePayMessageListener.messageInit(0, "rsa_keyCOMMAND_RSA_KEY message success", rsa_key);
        }
        if (mCloudGameMessageListener != null) {
            mCloudGameMessageListener.messageInit(0, "rsa_keyCOMMAND_RSA_KEY message success", rsa_key);
        }
    }

    private void notifyPayFinish(String payType) {
        if (mCloudGamePayMessageListener != null) {
            mCloudGamePayMessageListener.messagePayFinish(0, "Pay Finish", payType);
        }
    }

    private void notifyPayStart(String payKV) {
        if (mCloudGamePayMessageListener != null) {
            mCloudGamePayMessageListener.messagePayStart(0, "Pay Start", payKV);
        }
    }

    private void notifyCustom(String customKV) {
        if (mCloudGameMessageListener != null) {
            mCloudGameMessageListener.messageCustom(0, "customCOMMAND_CUSTOM message success", customKV);
        }
    }

    private void notifyInitLogin(String accessKey, String buvid, boolean enablePay) {
        if (mCloudGameMessageListener != null) {
            mCloudGameMessageListener.messageInitLogin(0, "loginCOMMAND_LOGIN message success", accessKey, buvid, enablePay);
        }
    }

    /**
     * Maps a failed incoming reply to a -1 callback on the listener that handles that type. Types
     * without a case here produce no callback.
     */
    private void notifyTypeFailure(String type) {
        switch (type) {
            case "login":
                if (mCloudGameMessageListener != null) {
                    mCloudGameMessageListener.messageInitLogin(-1, "loginmessage failure", null, null, false);
                }
                break;
            case "custom":
                if (mCloudGameMessageListener != null) {
                    mCloudGameMessageListener.messageCustom(-1, "custommessage failure", "");
                }
                break;
            case "pay":
                if (mCloudGamePayMessageListener != null) {
                    mCloudGamePayMessageListener.messagePayStart(-1, "paymessage failure", null);
                }
                break;

            case "pay_finish":
                if (mCloudGamePayMessageListener != null) {
                    mCloudGamePayMessageListener.messagePayFinish(-1, "pay_finishmessage failure", null);
                }
                break;
            case "rsa_key":
                if (mCloudGamePayMessageListener != null) {
                    mCloudGamePayMessageListener.messageInit(-1, "rsa_keymessage failure", null);
                }
                if (mCloudGameMessageListener != null) {
                    mCloudGameMessageListener.messageInit(-1, "rsa_keymessage failure", null);
                }
                break;
        }
    }

    /**
     * Maps a failed outgoing command to a -1 callback. "login" and "Destroy" have no case, so
     * their send failures are only logged and reported.
     */
    private void notifySendFailure(String type) {
        switch (type) {
            case "pay":
                if (mCloudGamePayMessageListener != null) {
                    mCloudGamePayMessageListener.messagePayStart(-1, "paymessage failure", null);
                }
                break;

            case "init":
                if (mCloudGamePayMessageListener != null) {
                    mCloudGamePayMessageListener.messageInit(-1, "initmessage failure", null);
                }
                if (mCloudGameMessageListener != null) {
                    mCloudGameMessageListener.messageInit(-1, "initmessage failure", null);
                }
                break;

            case "initLogin":
                if (mCloudGameMessageListener != null) {
                    mCloudGameMessageListener.messageInitLogin(-1, "initLoginmessage failure", null, null, false);
                }
                break;
            case "custom":
                if (mCloudGameMessageListener != null) {
                    mCloudGameMessageListener.messageCustom(-1, "custommessage failure", "");
                }
                break;
        }
    }

}
