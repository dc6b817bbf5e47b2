/*
 * Connects the cloud-game message layer to LPMessageSDK. Outgoing commands are built as JSON
 * objects with a "type" field and sent through lpSendMessage. Incoming payloads reach
 * mLpSetMessageHandler, are parsed as JSON and dispatched by type in doYYXResponse. init must run
 * first, because it fetches the SDK instance, registers the receive handler and calls
 * doYYXInitLogic; appDestroy sends "Destroy" and disconnects. The "rsa_key" reply fills the shared
 * rsa_key field, which then AES-encrypts outgoing data and decrypts incoming custom data. Replies
 * become listener callbacks posted on the main delay handler, and each matching reply removes its
 * pending delayed message (2110, 2111, 1111 or 1112).
 */
package com.vallerex.cloudgame.message.handler;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.base.autopathbase.ChangeQuickRedirect;
import com.vallerex.cloudgame.message.BaseCloudGameMessageHandler;
import com.vallerex.cloudgame.message.CloudGameMessage;
import com.vallerex.cloudgame.message.CloudGameMessageListener;
import com.vallerex.cloudgame.message.CloudGamePayMessageListener;
import com.vallerex.cloudgame.message.utils.AESYUtil;
import com.vallerex.cloudgame.message.utils.RSAY;
import com.cloudgame.lpmessage.LPMessageHandler;
import com.cloudgame.lpmessage.LPMessageInfo;
import com.cloudgame.lpmessage.LPMessageSDK;
import com.cloudgame.lpmessage.LPSendListener;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import org.json.JSONObject;

/**
 * Each method first asks PatchProxy with its own id. When the result is supported, the method
 * returns without running its body; isRunningWeCloud instead returns the proxied result.
 */
public class WeyCloudGameMessageHandler extends BaseCloudGameMessageHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "WeyCloudGameMessageHandler";
    /**
     * Set by init and cleared by appDestroy or by a repeated init. doYYXSendCommand calls it with
     * no null check, so a send while it is null throws into that method's catch.
     */
    public LPMessageSDK mLpMessageSDK;
    public WeyCloudGameMessageHandler(Context context) {
        super(context);
    }

    /**
     * Receive callback registered with the SDK in init. Null messages are dropped and empty
     * payloads are only logged. A payload that is not valid JSON is caught and logged here, so
     * doYYXResponse only ever sees parsed objects.
     */
    public LPMessageHandler mLpSetMessageHandler = new LPMessageHandler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceiveMessage(LPMessageInfo msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 11067, new Class[]{LPMessageInfo.class}, Void.TYPE).isSupported) {
                return;
            }
            if (msg == null) {
                return;
            }
            log(0, TAG + " : onReceiveMessage " + msg.getMid() + ";" + msg.getPayload());
            try {
                if (!TextUtils.isEmpty(msg.getPayload())) {
                    JSONObject jsonObject = new JSONObject(msg.getPayload());
                    doYYXResponse(jsonObject);
                }
            } catch (Throwable t) {
                log(-1, TAG + " : onReceiveMessage catch : " + t.getMessage());
            }
        }
    };

    @Override
    public String getProvideName() {
        return TAG;
    }

    @Override
    public void doYYXSendCommand(String type, String data, String payType) {
        if (PatchProxy.proxy(new Object[]{type, data, payType}, this, changeQuickRedirect, false, 11049, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        log(0, TAG + " : doYYXSendCommand start type:" + type + " data:" + data + " payType:" + payType);
        try {
            JSONObject jsonObject = new JSONObject();
            reportTrackT(TAG + " : doYYXSendCommand type : " + type);
            switch (type) {
                case "init":
                    jsonObject.put("type", type);
                    mLpMessageSDK.lpSendMessage(jsonObject.toString(), new LPSendListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResult(boolean sendResult, String mid) {
                            if (PatchProxy.proxy(new Object[]{new Byte(sendResult ? (byte) 1 : (byte) 0), mid}, this, changeQuickRedirect, false, 11068, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            log(0, TAG + " : doYYXSendCommand type : " + type + "sendResult " + sendResult + " mid=" + mid);
                        }
                    });
                    // Scheduled only when not already pending, so repeated init commands leave a
                    // single 5000 ms message. The "rsa_key" reply removes it.
                    if (!getMainDelayHandler().hasMessages(2110)) {
                        getMainDelayHandler().sendEmptyMessageDelayed(2110, 5000L);
                    }
                    break;
                case "initLogin":
                    jsonObject.put("type", type);
                    mLpMessageSDK.lpSendMessage(jsonObject.toString(), new LPSendListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResult(boolean sendResult, String mid) {
                            if (PatchProxy.proxy(new Object[]{new Byte(sendResult ? (byte) 1 : (byte) 0), mid}, this, changeQuickRedirect, false, 11069, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            log(0, TAG + " : doYYXSendCommand type : " + type + "sendResult " + sendResult + " mid=" + mid);
                        }
                    });
                    // Same pattern as init but with a 20000 ms delay; a "login" reply removes it.
                    if (!getMainDelayHandler().hasMessages(2111)) {
                        getMainDelayHandler().sendEmptyMessageDelayed(2111, 20000L);
                    }
                    break;
                case "login":
                    jsonObject.put("type", type);
                    mLpMessageSDK.lpSendMessage(jsonObject.toString(), new LPSendListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResult(boolean sendResult, String mid) {
                            if (PatchProxy.proxy(new Object[]{new Byte(sendResult ? (byte) 1 : (byte) 0), mid}, this, changeQuickRedirect, false, 11070, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            log(0, TAG + " : doYYXSendCommand type : " + type + "sendResult " + sendResult + " mid=" + mid);
                        }
                    });
                    break;
                case "Destroy":
                    jsonObject.put("type", type);
                    mLpMessageSDK.lpSendMessage(jsonObject.toString(), new LPSendListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResult(boolean sendResult, String mid) {
                            if (PatchProxy.proxy(new Object[]{new Byte(sendResult ? (byte) 1 : (byte) 0), mid}, this, changeQuickRedirect, false, 11071, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            log(0, TAG + " : doYYXSendCommand type : " + type + "sendResult " + sendResult + " mid=" + mid);
                        }
                    });
                    break;
                default:
                    jsonObject.put("type", type);
                    // Data is left out entirely, not sent unencrypted, when it is null or no key
                    // has been received yet.
                    if (!(data == null || TextUtils.isEmpty(rsa_key))) {
                        jsonObject.put("data", AESYUtil.encryptAES(rsa_key, data));
                    }
                    // A non-null payType marks a payment. Message 1111 is posted after 5000 ms and
                    // 1112 after YYX_PAY_DELAY_MILLIS; the "pay" reply removes 1111 and the
                    // "pay_finish" reply removes 1112. Unlike init, these posts skip the
                    // hasMessages check.
                    if (payType != null) {
                        jsonObject.put("pay_type", payType);
                        getMainDelayHandler().sendEmptyMessageDelayed(1111, 5000L);
                        getMainDelayHandler().sendEmptyMessageDelayed(1112, YYX_PAY_DELAY_MILLIS);
                    }
                    mLpMessageSDK.lpSendMessage(jsonObject.toString(), new LPSendListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResult(boolean sendResult, String mid) {
                            if (PatchProxy.proxy(new Object[]{new Byte(sendResult ? (byte) 1 : (byte) 0), mid}, this, changeQuickRedirect, false, 11072, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            log(0, TAG + " : doYYXSendCommand type : " + type + "sendResult " + sendResult + " mid=" + mid);
                        }
                    });
                    break;
            }
        } catch (Throwable t) {
            // Any failure while building, encrypting or sending lands here, including a null SDK.
            // It is logged and reported, and the method still reaches its end log. Failure
            // callbacks are posted to the delay handler rather than called inline.
            log(-1, TAG + " : doYYXSendCommand catch : type " + type + "   msg: " + t.getMessage() + "  " + Log.getStackTraceString(t));
            reportTrackT(TAG + " : doYYXSendCommand catch : type " + type + "  msg: " + t.getMessage() + "  " + Log.getStackTraceString(t));
            // Maps the type back to a failure callback; any other type posts no callback.
            switch (type) {
                case "init":
                    getMainDelayHandler().post(() -> {
                        notifyInitFailure();
                    });
                    break;
                case "initLogin":
                    getMainDelayHandler().post(() -> {
                        notifyInitLoginFailure();
                    });
                    break;
                case "pay":
                    getMainDelayHandler().post(() -> {
                        notifyPayStartError();
                    });
                    break;
                case "custom":
                    getMainDelayHandler().post(() -> {
                        notifyCustomMessageFailure();
                    });
                    break;
            }
        }
        log(0, TAG + " : doYYXSendCommand end");
    }

    @Override
    public void init(CloudGameMessageListener messageListener) {
        if (PatchProxy.proxy(new Object[]{messageListener}, this, changeQuickRedirect, false, 11045, new Class[]{CloudGameMessageListener.class}, Void.TYPE).isSupported) {
            return;
        }
        super.init(messageListener);
        log(0, TAG + " : init start");
        if (mLpMessageSDK != null) {
            mLpMessageSDK.lpDisconnect();
            mLpMessageSDK = null;
        }
        mLpMessageSDK = LPMessageSDK.getInstance(mContext, mContext.getPackageName());
        if (mLpMessageSDK == null) {
            log(-1, TAG + " : MessageSDK = null");
            if (mCloudGameMessageListener != null) {
                mCloudGameMessageListener.sdkInit(-1, "message server start failure");
            }
        } else {
            log(0, TAG + " : init end");
            mLpMessageSDK.lpSetMessageHandler(mLpSetMessageHandler);
            log(0, TAG + " : message server start success");
            doYYXInitLogic();
            if (mCloudGameMessageListener != null) {
                mCloudGameMessageListener.sdkInit(0, "message server start success");
            }
        }
    }

    @Override
    public void appDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11048, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        doYYXSendCommand("Destroy", null, null);
        log(0, TAG + " : appDestroy start");
        try {
            if (mLpMessageSDK == null) {
                log(0, TAG + " : mMessageSDK = null");
                return;
            }
            log(0, TAG + " : mMessageSDK disConnect");
            mLpMessageSDK.lpDisconnect();
            mLpMessageSDK = null;
        } catch (Throwable t) {
            log(-1, TAG + " : appDestroy catch : " + t.getMessage());
        }
        log(0, TAG + " : appDestroy end");
    }

    @Override
    public void customMessage(String customData) {
        if (PatchProxy.proxy(new Object[]{customData}, this, changeQuickRedirect, false, 11047, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        log(0, TAG + " : customMessage start");
        doYYXSendCommand("custom", customData, null);
        log(0, TAG + " : customMessage end");
    }

    @Override
    public void pay(String payData, String payCode, CloudGamePayMessageListener payMessageListener) {
        if (PatchProxy.proxy(new Object[]{payData, payCode, payMessageListener}, this, changeQuickRedirect, false, 11046, new Class[]{String.class, String.class, CloudGamePayMessageListener.class}, Void.TYPE).isSupported) {
            return;
        }
        super.pay(payData, payCode, payMessageListener);
        log(0, TAG + " : pay start");
        doYYXSendCommand("pay", payData, payCode);
        log(0, TAG + " : pay end");
    }

    /**
     * Dispatches a parsed reply by its "type" field. A missing type becomes "", which falls to the
     * default branch and is only logged. An exception inside a branch is caught and mapped to that
     * type's failure callback. A reply that lacks a required field such as "data" therefore
     * reports failure instead of success.
     */
    private void doYYXResponse(JSONObject jsonObject) {
        String type;
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 11050, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            type = jsonObject.getString("type");
        } catch (Throwable t) {
            log(-1, TAG + " : doYYXResponse get type catch : " + t.getMessage());
            type = "";
        }
        reportTrackT(TAG + " : doYYXResponse type : " + type);
        log(0, TAG + " : doYYXResponse type : " + type);
        try {
            switch (type) {
                // Clears the init-login loop flag and removes pending message 2111 before anything
                // else. It then reads three optional fields, posts notifyLogin, and sends a
                // "login" command back over the SDK.
                case "login": {
                    mInitLoginLoop = false;
                    if (getMainDelayHandler().hasMessages(2111)) {
                        getMainDelayHandler().removeMessages(2111);
                    }
                    String accessKey;
                    String buvid;
                    try {
                        // A missing field becomes "" instead of failing the whole login reply; the
                        // same applies to buvid.
                        accessKey = jsonObject.getString("bilibili_gamecenter_yyx_access_key");
                    } catch (Throwable th) {
                        accessKey = "";
                    }
                    try {
                        buvid = jsonObject.getString("buvid");
                    } catch (Throwable th) {
                        buvid = "";
                    }
                    boolean enablePay = false;
                    try {
                        // Pay is enabled only when the field is exactly "1". Any other value, or a
                        // missing field, leaves it false.
                        enablePay = TextUtils.equals("1", jsonObject.getString("bilibili_gamecenter_yyx_enable_pay"));
                    } catch (Throwable th) {
                    }
                    // Copied into final locals because the posted lambda can capture only
                    // effectively final variables.
                    boolean finalEnablePay = enablePay;
                    String finalAccessKey = accessKey;
                    String finalBuvid = buvid;
                    getMainDelayHandler().post(() -> {
                        notifyLogin(finalAccessKey, finalBuvid, finalEnablePay);
                    });
                    doYYXSendCommand("login", null, null);
                    break;
                }
                // The loop flag and message 2110 are cleared before "data" is read, so even a
                // malformed reply stops them. getString throws when "data" is absent, which leads
                // to notifyRsaKeyFailure.
                case "rsa_key": {
                    mInitLoop = false;
                    getMainDelayHandler().removeMessages(2110);
                    String encryptedKey = jsonObject.getString("data");
                    // An empty value keeps the previous rsa_key but still posts notifyRsaKey, so
                    // listeners receive whatever key is stored.
                    if (!TextUtils.isEmpty(encryptedKey)) {
                        // Decrypts with the private key loaded from
                        // CloudGameMessage.rsaPrivateKey. The result becomes the AES key used for
                        // outgoing data and for incoming custom messages.
                        rsa_key = RSAY.decryptByPrivateKey(encryptedKey, RSAY.loadPrivateKey(CloudGameMessage.rsaPrivateKey));
                    }
                    getMainDelayHandler().post(() -> {
                        notifyRsaKey();
                    });
                    break;
                }
                case "pay": {
                    // Removes only 1111; 1112 stays pending until a "pay_finish" reply arrives.
                    getMainDelayHandler().removeMessages(1111);
                    String payData = jsonObject.getString("data");
                    getMainDelayHandler().post(() -> {
                        notifyPayStart(payData);
                    });
                    break;
                }
                case "pay_finish": {
                    getMainDelayHandler().removeMessages(1112);
                    // The reply's pay_type is handed to notifyPayFinish as its result string.
                    String payCode = jsonObject.getString("pay_type");
                    getMainDelayHandler().post(() -> {
                        notifyPayFinish(payCode);
                    });
                    break;
                }
                case "custom": {
                    String data = jsonObject.getString("data");
                    // Decrypted only once a key has been received; otherwise the data is forwarded
                    // as received.
                    String customData = data != null && !TextUtils.isEmpty(rsa_key) ? AESYUtil.decryptAES(rsa_key, data) : data;
                    getMainDelayHandler().post(() -> {
                        notifyCustomMessage(customData);
                    });
                    break;
                }
                default:
                    break;
            }
        } catch (Throwable t) {
            reportTrackT(TAG + " : doYYXResponse catch : type " + type + "  msg: " + t.getMessage() + "  " + Log.getStackTraceString(t));
            log(-1, TAG + " : doYYXResponse catch : type " + type + "  msg: " + t.getMessage() + "  " + Log.getStackTraceString(t));
            switch (type) {
                case "login":
                    getMainDelayHandler().post(() -> {
                        notifyLoginFailure();
                    });
                    break;
                case "rsa_key":
                    getMainDelayHandler().post(() -> {
                        notifyRsaKeyFailure();
                    });
                    break;
                case "pay":
                    getMainDelayHandler().post(() -> {
                        notifyPayStartFailure();
                    });
                    break;
                case "pay_finish":
                    getMainDelayHandler().post(() -> {
                        notifyPayFinishFailure();
                    });
                    break;
                case "custom":
                    getMainDelayHandler().post(() -> {
                        notifyCustomError();
                    });
                    break;
                default:
                    break;
            }
        }
        log(0, TAG + " : doYYXResponse end");
    }

    /**
     * Fetches an SDK instance for the app's package and asks it lpIsRunningCloud. Any exception,
     * including one from a null instance, yields false.
     */
    public static boolean isRunningWeCloud(Context appContext) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{appContext}, null, changeQuickRedirect, true, 11051, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        try {
            return LPMessageSDK.getInstance(appContext, appContext.getPackageName()).lpIsRunningCloud();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Notifies both listeners, whichever are non-null, with code 0 and the current rsa_key. Init
     * and rsa_key results go to both listeners. Login, custom and init-login results go only to
     * mCloudGameMessageListener, and pay results go only to mCloudGamePayMessageListener.
     */
    private void notifyRsaKey() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11060, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mCloudGamePayMessageListener != null) {
            mCloudGamePayMessageListener.messageInit(0, "rsa_keyCOMMAND_RSA_KEY message success", rsa_key);
        }
        if (mCloudGameMessageListener != null) {
            mCloudGameMessageListener.messageInit(0, "rsa_keyCOMMAND_RSA_KEY message success", rsa_key);
        }
    }

    /**
     * Posted when the "init" send throws. Both listeners get -1 and a null key.
     */
    private void notifyInitFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11065, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mCloudGamePayMessageListener != null) {
            mCloudGamePayMessageListener.messageInit(-1, "initmessage failure", null);
        }
        if (mCloudGameMessageListener != null) {
            mCloudGameMessageListener.messageInit(-1, "initmessage failure", null);
        }
    }

    /**
     * Posted when processing a "login" reply throws. It reports -1 with null keys and pay
     * disabled, the same shape notifyInitLoginFailure uses for a failed initLogin send.
     */
    private void notifyLoginFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11056, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mCloudGameMessageListener != null) {
            mCloudGameMessageListener.messageInitLogin(-1, "loginmessage failure", null, null, false);
        }
    }

    /**
     * Success path of the "pay" reply. It forwards the reply's data, unencrypted, with code 0.
     */
    private void notifyPayStart(String payData) {
        if (PatchProxy.proxy(new Object[]{payData}, this, changeQuickRedirect, false, 11059, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mCloudGamePayMessageListener != null) {
            mCloudGamePayMessageListener.messagePayStart(0, "Pay Start", payData);
        }
    }

    /**
     * Posted when sending the "pay" command throws, before any reply could arrive.
     */
    private void notifyPayStartError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11063, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mCloudGamePayMessageListener != null) {
            mCloudGamePayMessageListener.messagePayStart(-1, "paymessage failure", null);
        }
    }

    /**
     * Posted when processing a "pay" reply throws, for example when its "data" field is missing.
     */
    private void notifyPayStartFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11054, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mCloudGamePayMessageListener != null) {
            mCloudGamePayMessageListener.messagePayStart(-1, "paymessage failure", null);
        }
    }

    /**
     * Success path of the "pay_finish" reply. It passes the received pay_type as the result with
     * code 0.
     */
    private void notifyPayFinish(String result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 11058, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mCloudGamePayMessageListener != null) {
            mCloudGamePayMessageListener.messagePayFinish(0, "Pay Finish", result);
        }
    }

    /**
     * Posted when a "pay_finish" reply lacks pay_type or otherwise throws.
     */
    private void notifyPayFinishFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11053, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mCloudGamePayMessageListener != null) {
            mCloudGamePayMessageListener.messagePayFinish(-1, "pay_finishmessage failure", null);
        }
    }

    /**
     * Both listeners get -1 and a null key. The stored rsa_key is left unchanged.
     */
    private void notifyRsaKeyFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11055, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mCloudGamePayMessageListener != null) {
            mCloudGamePayMessageListener.messageInit(-1, "rsa_keymessage failure", null);
        }
        if (mCloudGameMessageListener != null) {
            mCloudGameMessageListener.messageInit(-1, "rsa_keymessage failure", null);
        }
    }

    /**
     * Receives accessKey and buvid as "" when the reply lacked them, and enablePay as false unless
     * the field was "1".
     */
    private void notifyLogin(String accessKey, String buvid, boolean enablePay) {
        if (PatchProxy.proxy(new Object[]{accessKey, buvid, new Byte(enablePay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11061, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mCloudGameMessageListener != null) {
            mCloudGameMessageListener.messageInitLogin(0, "loginCOMMAND_LOGIN message success", accessKey, buvid, enablePay);
        }
    }

    /**
     * Receives the decrypted text when a key was set, or the raw data otherwise.
     */
    private void notifyCustomMessage(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 11057, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mCloudGameMessageListener != null) {
            mCloudGameMessageListener.messageCustom(0, "customCOMMAND_CUSTOM message success", data);
        }
    }

    /**
     * Posted when processing an incoming "custom" reply throws. It passes "" rather than null as
     * the data.
     */
    private void notifyCustomError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11052, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mCloudGameMessageListener != null) {
            mCloudGameMessageListener.messageCustom(-1, "custommessage failure", "");
        }
    }

    /**
     * Posted when sending an outgoing "custom" command throws. It reports the same code and text
     * as notifyCustomError.
     */
    private void notifyCustomMessageFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11062, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mCloudGameMessageListener != null) {
            mCloudGameMessageListener.messageCustom(-1, "custommessage failure", "");
        }
    }

    /**
     * Posted when the "initLogin" send throws. Message 2111 may still be pending, since only a
     * "login" reply removes it.
     */
    private void notifyInitLoginFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11064, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mCloudGameMessageListener != null) {
            mCloudGameMessageListener.messageInitLogin(-1, "initLoginmessage failure", null, null, false);
        }
    }
}
