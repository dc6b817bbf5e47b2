/*
 * Connects the app to a cloud-game host over the MessageSDK text channel. init() fetches the SDK
 * singleton, starts it, registers mMessageHandler and then runs the base class's init logic.
 * Outgoing commands become JSON objects with a "type" field in doYYXSendCommand, and incoming JSON
 * is routed by its "type" in doYYXResponse. Each reply clears its timeout message on the main
 * delay handler and posts a dispatch method that calls the listeners. After an rsa_key reply fills
 * the shared rsa_key field, outgoing data and incoming custom data are AES-encrypted and decrypted
 * with it.
 */
package com.vallerex.cloudgame.message.handler;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.vallerex.cloudgame.message.BaseCloudGameMessageHandler;
import com.vallerex.cloudgame.message.CloudGameMessage;
import com.vallerex.cloudgame.message.CloudGameMessageListener;
import com.vallerex.cloudgame.message.CloudGamePayMessageListener;
import com.vallerex.cloudgame.message.utils.AESYUtil;
import com.vallerex.cloudgame.message.utils.RSAY;
import com.cloudplay.messagesdk.MessageSDK;
import com.cloudplay.messagesdk.listener.MessageHandler;
import com.cloudplay.messagesdk.listener.SendListener;

import org.json.JSONObject;

/**
 * Hmy消息通道
 */
public class HmyCloudGameMessageHandler extends BaseCloudGameMessageHandler {
    /**
     * TAG is both the log prefix and the provider name that getProvideName returns.
     */
    public String TAG = "HmyCloudGameMessageHandler";
    public MessageSDK mMessageSDK;//消息通道SDK

    /**
     * Static, so a key set through setAccessKeyId on any instance is seen by every instance of
     * this handler.
     */
    public static String mAccessKeyId = "YOUR_ACCESS_KEY_ID";

    public HmyCloudGameMessageHandler(Context context) {
        super(context);
    }

    @Override
    public String getProvideName() {
        return TAG;
    }

    @Override
    public void init(CloudGameMessageListener messageListener) {
        super.init(messageListener);
        log(0, TAG + " : init start");

        // On a repeated init, the SDK held from the previous call is stopped before the singleton
        // is fetched and initialized again.
        if (this.mMessageSDK != null) {
            this.mMessageSDK.stop();
            this.mMessageSDK = null;
        }

        this.mMessageSDK = MessageSDK.getInstance();
        this.mMessageSDK.setDebug(CloudGameMessage.isLog);
        this.mMessageSDK.init(mContext, mContext.getPackageName());
        // The receive handler is registered before the init logic runs and before sdkInit(0) is
        // reported.
        this.mMessageSDK.setMessageHandler(mMessageHandler); // 注册消息接收监听
        if (this.mMessageSDK == null) {
            log(-1, TAG + " : MessageSDK = null");
            if (mCloudGameMessageListener != null) {
                mCloudGameMessageListener.sdkInit(-1, "message server start failure");
            }
        } else {
            log(0, TAG + " : message server start success");

            //开始初始化逻辑
            doYYXInitLogic();
            //回调初始化成功
            if (mCloudGameMessageListener != null) {
                // Success is reported only after doYYXInitLogic has been started, so the listener
                // hears sdkInit after the first commands are under way.
                mCloudGameMessageListener.sdkInit(0, "message server start success");
            }
        }
        log(0, TAG + " : init end");
    }

    @Override
    public void pay(String payId, String payType, CloudGamePayMessageListener payMessageListener) {
        super.pay(payId, payType, payMessageListener);
        log(0, TAG + " : pay start");
        // The pay id goes in as data, so it is AES-encrypted once rsa_key is known, and the pay
        // type selects the pay branch inside the default case.
        doYYXSendCommand("pay", payId, payType);
        log(0, TAG + " : pay end");
    }

    @Override
    public void customMessage(String message) {
        log(0, TAG + " : customMessage start");
        // The custom text travels as data, encrypted only when rsa_key is set; the null pay type
        // keeps the pay timers off.
        doYYXSendCommand("custom", message, null);
        log(0, TAG + " : customMessage end");
    }

    @Override
    public void appDestroy() {
        // Destroy is sent before the stop below, while the channel is still open. If mMessageSDK
        // is null, the send throws inside doYYXSendCommand, which logs it, and dispatchSendFailure
        // has no Destroy case, so no callback follows.
        doYYXSendCommand("Destroy", null, null);
        log(0, TAG + " : appDestroy start");
        // Throwable is caught so that a failing stop never propagates out of the app's destroy
        // path.
        try {
            if (mMessageSDK == null) {
                log(0, TAG + " : mMessageSDK = null");
                return;
            }

            log(0, TAG + " : mMessageSDK disConnect");
            mMessageSDK.stop();
        } catch (Throwable throwable) {
            log(-1, TAG + " : appDestroy catch : " + throwable.getMessage());
        }
        log(0, TAG + " : appDestroy end");
    }

    // 注册消息接收监听
    public MessageHandler mMessageHandler = new MessageHandler() {
        @Override
        public void onReady() {
        }

        // Each non-empty text message is parsed as JSON and routed by doYYXResponse. A parse error
        // is only logged here, so a malformed message produces no failure callback.
        @Override
        public void onTextMessage(String message) {
            log(0, TAG + " : onTextMessage " + message);
            if (message == null) {
                return;
            }
            try {
                if (!TextUtils.isEmpty(message)) {
                    JSONObject json = new JSONObject(message);
                    doYYXResponse(json);
                }
            } catch (Throwable throwable) {
                log(-1, TAG + " : onReceiveMessage catch : " + throwable.getMessage());
            }
        }

        // Binary frames are ignored; the protocol uses text messages only.
        @Override
        public void onBinaryMessage(byte[] bytes) {
        }
    };

    @Override
    public void setAccessKeyId(String accessKeyId) {
        super.setAccessKeyId(accessKeyId);
        // Overwrites the static key for every instance, not just this one.
        HmyCloudGameMessageHandler.mAccessKeyId = accessKeyId;
    }

    /**
     * Can be called without a handler instance. It initializes the SDK singleton and asks
     * isRunningCloud, and any exception reads as not running in the cloud.
     */
    public static boolean isRunningHmyCloud(Context context) {
        try {
            MessageSDK messageSDK = MessageSDK.getInstance();
            messageSDK.setDebug(CloudGameMessage.isLog);
            messageSDK.init(context, context.getPackageName());
            return messageSDK.isRunningCloud();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 发送一些通道数据
     */
    @Override
    public void doYYXSendCommand(String command, String data, String pay_type) {
        log(0, TAG + " : doYYXSendCommand start " + "type:" + command + " data:" + data + " payType:" + pay_type);
        try {
            JSONObject jsonObject = new JSONObject();
            reportTrackT(TAG + ": doYYXSendCommand type :  " + command);
            log(0, TAG + " : doYYXSendCommand type : " + command);
            // init, initLogin, login and Destroy send only the type field; every other command,
            // including pay and custom, goes through the default branch.
            switch (command) {
                case "init": {
                    jsonObject.put("type", command);
                    mMessageSDK.sendMessage(jsonObject.toString(), new SendListener() {
                        @Override
                        public void onResult(boolean result, String mid) {
                            log(0, TAG + " : doYYXSendCommand type : " + command + "sendResult " + result + " mid=" + mid);
                        }
                    });
                    //init超时
                    if (!getMainDelayHandler().hasMessages(2110)) {
                        getMainDelayHandler().sendEmptyMessageDelayed(2110, 5000L);
                    }
                    break;
                }
                case "initLogin": {
                    jsonObject.put("type", command);
                    mMessageSDK.sendMessage(jsonObject.toString(), new SendListener() {
                        @Override
                        public void onResult(boolean result, String mid) {
                            log(0, TAG + " : doYYXSendCommand type : " + command + "sendResult " + result + " mid=" + mid);
                        }
                    });
                    //获取登录信息超时
                    if (!getMainDelayHandler().hasMessages(2111)) {
                        getMainDelayHandler().sendEmptyMessageDelayed(2111, 20000L);
                    }
                    break;
                }
                // Sent back as the acknowledgement after doYYXResponse has handled a login reply.
                case "login": {
                    jsonObject.put("type", command);
                    mMessageSDK.sendMessage(jsonObject.toString(), new SendListener() {
                        @Override
                        public void onResult(boolean result, String mid) {
                            log(0, TAG + " : doYYXSendCommand type : " + command + "sendResult " + result + " mid=" + mid);
                        }
                    });
                    break;
                }
                case "Destroy": {
                    jsonObject.put("type", command);
                    mMessageSDK.sendMessage(jsonObject.toString(), new SendListener() {
                        @Override
                        public void onResult(boolean result, String mid) {
                            log(0, TAG + " : doYYXSendCommand type : " + command + "sendResult " + result + " mid=" + mid);
                        }
                    });
                    break;
                }
                default: {
                    jsonObject.put("type", command);
                    // Before an rsa_key reply, or when data is null, no data field is sent. For
                    // example, pay("42", "card") before the key arrives sends
                    // {"type":"pay","pay_type":"card"} with no id.
                    if (null != data && !TextUtils.isEmpty(rsa_key)) {
                        jsonObject.put("data", AESYUtil.encryptAES(rsa_key, data));
                    }
                    // For pay, this third argument carries the pay type that pay() received, and
                    // it is sent as "pay_type". Custom messages pass null, so they never arm the
                    // pay timers.
                    if (null != pay_type) {
                        // There is no hasMessages guard here, so two quick pay calls queue two of
                        // each timeout. A "pay" reply clears 1111 and a "pay_finish" reply clears
                        // 1112.
                        jsonObject.put("pay_type", pay_type);
                        //设置支付超时
                        getMainDelayHandler().sendEmptyMessageDelayed(1111, 5000L);
                        //设置支付超时
                        getMainDelayHandler().sendEmptyMessageDelayed(1112, BaseCloudGameMessageHandler.YYX_PAY_DELAY_MILLIS);
                    }
                    mMessageSDK.sendMessage(jsonObject.toString(), new SendListener() {
                        @Override
                        public void onResult(boolean result, String mid) {
                            log(0, TAG + " : doYYXSendCommand type : " + command + "sendResult " + result + " mid=" + mid);
                        }
                    });
                    break;
                }
            }
        } catch (Throwable throwable) {
            log(-1, TAG + " : doYYXSendCommand catch : "
                    + "type " + command + "  msg: " + throwable.getMessage() + "  stack: " + Log.getStackTraceString(throwable));
            reportTrackT(TAG + " : doYYXSendCommand catch : "
                    + "type " + command + "  msg: " + throwable.getMessage() + "  stack: " + Log.getStackTraceString(throwable));
            // The failure is posted to the delay handler like successful replies. A command
            // without a case in dispatchSendFailure, such as login or Destroy, gets no callback.
            getMainDelayHandler().post(() -> dispatchSendFailure(command));
        }
        log(0, TAG + " : doYYXSendCommand end");
    }

    private void doYYXResponse(JSONObject msgJson) {
        // Starts empty so that a message without "type" matches no case below and is only logged.
        String command = "";
        try {
            command = msgJson.getString("type");
        } catch (Throwable throwable) {
            log(-1, TAG + " : doYYXResponse get type catch : " + throwable.getMessage());
        }
        reportTrackT(TAG + " : doYYXResponse type : " + command);
        log(0, TAG + " : doYYXResponse type : " + command);
        try {
            switch (command) {
                case "rsa_key": {
                    // Clears the base class's init loop flag and the init timeout before decoding,
                    // so a decrypt error still stops both.
                    mInitLoop = false;
                    //rsa_key重置
                    getMainDelayHandler().removeMessages(2110);
                    String rsaData = msgJson.getString("data");
                    if (!TextUtils.isEmpty(rsaData)) {
                        // The host's data is RSA-decrypted with CloudGameMessage's private key,
                        // and the result becomes the AES key for all later data. Empty data leaves
                        // rsa_key unchanged, yet success is still dispatched.
                        rsa_key = RSAY.decryptByPrivateKey(rsaData, RSAY.loadPrivateKey(CloudGameMessage.rsaPrivateKey));
                    }
                    getMainDelayHandler().post(() -> dispatchRsaKey());
                    break;
                }
                case "login": {
                    // Clears the login loop flag and the pending 20-second timeout as soon as any
                    // login reply arrives.
                    mInitLoginLoop = false;
                    //获取登录信息重置
                    if (getMainDelayHandler().hasMessages(2111)) {
                        getMainDelayHandler().removeMessages(2111);
                    }

                    String bili_gamecenter_yyx_access_key = "";
                    String buvid = "";
                    boolean enablePay = false;
                    // Each field is read in its own try, so a missing one falls back to "" or
                    // false without losing the others. enablePay is true only for the exact string
                    // "1".
                    try {
                        bili_gamecenter_yyx_access_key = msgJson.getString("bilibili_gamecenter_yyx_access_key");
                    } catch (Throwable ignore) {
                    }

                    try {
                        buvid = msgJson.getString("buvid");
                    } catch (Throwable ignore) {
                    }

                    try {
                        enablePay = TextUtils.equals("1", msgJson.getString("bilibili_gamecenter_yyx_enable_pay"));
                    } catch (Throwable ignore) {
                    }
                    // Final copies are needed because the lambda below cannot capture the
                    // reassigned locals.
                    final String _bili_gamecenter_yyx_access_key = bili_gamecenter_yyx_access_key;
                    final String _buvid = buvid;
                    final boolean _enablePay = enablePay;
                    getMainDelayHandler().post(() -> dispatchLoginSuccess(_bili_gamecenter_yyx_access_key, _buvid, _enablePay));
                    // The acknowledgement is sent after the dispatch is queued; if it fails,
                    // doYYXSendCommand catches it and no login failure is reported.
                    doYYXSendCommand("login", null, null);
                    break;
                }
                case "pay": {
                    //pay重置
                    getMainDelayHandler().removeMessages(1111);

                    // Only 1111 is cleared here; 1112 keeps running until pay_finish arrives. The
                    // id in data is passed on without AES decryption.
                    String payId = msgJson.getString("data");
                    getMainDelayHandler().post(() -> dispatchPayStart(payId));
                    break;
                }
                case "pay_finish": {
                    //pay重置
                    getMainDelayHandler().removeMessages(1112);
                    // A missing pay_type throws, which leads to a pay_finish failure callback even
                    // though 1112 was already removed.
                    String pay_type = msgJson.getString("pay_type");
                    getMainDelayHandler().post(() -> dispatchPayFinish(pay_type));
                    break;
                }
                case "custom": {
                    // A missing data field throws and reports a custom failure. Without rsa_key,
                    // the text is passed on as received.
                    String data = msgJson.getString("data");
                    //已获取rsa_key时解密数据
                    if (null != data && !TextUtils.isEmpty(rsa_key)) {
                        data = AESYUtil.decryptAES(rsa_key, data);
                    }
                    final String customData = data;
                    getMainDelayHandler().post(() -> dispatchCustomMessage(customData));
                    break;
                }
            }

        } catch (Throwable throwable) {
            reportTrackT(TAG + " : doYYXResponse catch : "
                    + "type " + command + "  msg: " + throwable.getMessage() + "  stack: " + Log.getStackTraceString(throwable));
            log(-1, TAG + " : doYYXResponse catch : "
                    + "type " + command + "  msg: " + throwable.getMessage() + "  stack: " + Log.getStackTraceString(throwable));
            // command may have been reassigned above, so a final copy is captured for the posted
            // lambda.
            final String failedCommand = command;
            getMainDelayHandler().post(() -> dispatchResponseFailure(failedCommand));
        }
        log(0, TAG + " : doYYXResponse end");
    }

    private void dispatchRsaKey() {
        if (mCloudGamePayMessageListener != null) {
            // Both listeners get the same key, which is null if no rsa_key has been decrypted yet.
            mCloudGamePayMessageListener.messageInit(0, "rsa_keyCOMMAND_RSA_KEY message success", rsa_key);
        }

        if (mCloudGameMessageListener != null) {
            mCloudGameMessageListener.messageInit(0, "rsa_keyCOMMAND_RSA_KEY message success", rsa_key);
        }
    }

    private void dispatchLoginSuccess(String accessKey, String buvid, boolean enablePay) {
        if (mCloudGameMessageListener != null) {
            // The listener receives the values read from the login reply, with "" or false for any
            // field that was absent.
            mCloudGameMessageListener.messageInitLogin(0, "loginCOMMAND_LOGIN message success", accessKey, buvid, enablePay);
        }
    }

    private void dispatchPayStart(String payId) {
        if (mCloudGamePayMessageListener != null) {
            mCloudGamePayMessageListener.messagePayStart(0, "Pay Start", payId);
        }
    }

    private void dispatchPayFinish(String payType) {
        if (mCloudGamePayMessageListener != null) {
            mCloudGamePayMessageListener.messagePayFinish(0, "Pay Finish", payType);
        }
    }

    private void dispatchCustomMessage(String message) {
        if (mCloudGameMessageListener != null) {
            mCloudGameMessageListener.messageCustom(0, "customCOMMAND_CUSTOM message success", message);
        }
    }

    /**
     * 发送指令异常时回调失败
     */
    private void dispatchSendFailure(String command) {
        // Mirrors the commands a caller can start; there is no case for login or Destroy, so their
        // send errors stay silent.
        switch (command) {
            case "init": {
                if (mCloudGamePayMessageListener != null) {
                    mCloudGamePayMessageListener.messageInit(-1, "initmessage failure", null);
                }
                if (mCloudGameMessageListener != null) {
                    mCloudGameMessageListener.messageInit(-1, "initmessage failure", null);
                }
                break;
            }
            case "initLogin": {
                if (mCloudGameMessageListener != null) {
                    mCloudGameMessageListener.messageInitLogin(-1, "initLoginmessage failure", null, null, false);
                }
                break;
            }
            case "pay": {
                if (mCloudGamePayMessageListener != null) {
                    mCloudGamePayMessageListener.messagePayStart(-1, "paymessage failure", null);
                }
                break;
            }
            case "custom": {
                if (mCloudGameMessageListener != null) {
                    // An empty string, not null, is passed as the payload on failure, the same as
                    // in dispatchResponseFailure.
                    mCloudGameMessageListener.messageCustom(-1, "custommessage failure", "");
                }
                break;
            }
        }
    }

    /**
     * 处理对端消息发生异常时回调失败
     */
    private void dispatchResponseFailure(String command) {
        // The cases match the reply types in doYYXResponse. A message whose type failed to read
        // arrives here as "" and matches nothing.
        switch (command) {
            case "rsa_key": {
                if (mCloudGamePayMessageListener != null) {
                    mCloudGamePayMessageListener.messageInit(-1, "rsa_keymessage failure", null);
                }
                if (mCloudGameMessageListener != null) {
                    mCloudGameMessageListener.messageInit(-1, "rsa_keymessage failure", null);
                }
                break;
            }
            case "login": {
                if (mCloudGameMessageListener != null) {
                    mCloudGameMessageListener.messageInitLogin(-1, "loginmessage failure", null, null, false);
                }
                break;
            }
            case "pay": {
                if (mCloudGamePayMessageListener != null) {
                    mCloudGamePayMessageListener.messagePayStart(-1, "paymessage failure", null);
                }
                break;
            }
            case "pay_finish": {
                if (mCloudGamePayMessageListener != null) {
                    mCloudGamePayMessageListener.messagePayFinish(-1, "pay_finishmessage failure", null);
                }
                break;
            }
            case "custom": {
                if (mCloudGameMessageListener != null) {
                    mCloudGameMessageListener.messageCustom(-1, "custommessage failure", "");
                }
                break;
            }
        }
    }
}
