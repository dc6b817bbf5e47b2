// Stand-in for the channel's sign-in and billing service, which is not rebuilt. init answers onSuccess
// when the ids and key are given; login answers the account signed in on this stand-in (signIn), else
// onFailed; pay answers unpaid unless payNextOrder() set the next order to pay; the other calls are
// kept in told.
package com.calvalio.pub;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.bsgamesdk.android.callbacklistener.AccountCallBackListener;
import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.bsgamesdk.android.callbacklistener.ExitCallbackListener;
import com.bsgamesdk.android.callbacklistener.InitCallbackListener;
import com.bsgamesdk.android.callbacklistener.OrderCallbackListener;

import java.util.ArrayList;
import java.util.List;

public class GSCPubCommon {
    private static final GSCPubCommon instance = new GSCPubCommon();
    /** What the service was told, one line a call. */
    public final List<String> told = new ArrayList<>();
    private Application application;
    private AccountCallBackListener accountListener;
    private Bundle account;
    private boolean payNext;
    private int tradeCount;

    public static GSCPubCommon getInstance() {
        return instance;
    }

    public static void applicationAttach(Application application) {
        instance.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /** Signs an account in on the service, as its login page would. */
    public void signIn(String uid, String userName, String accessToken) {
        account = new Bundle();
        account.putString("uid", uid);
        account.putString("username", userName);
        account.putString("access_token", accessToken);
    }

    /** Lets the next order be paid. */
    public void payNextOrder() {
        payNext = true;
    }

    /** The service finds the signed-in account invalid: signs it out and tells the account listener. */
    public void invalidateAccount() {
        account = null;
        accountListener.onAccountInvalid();
    }

    public void init(Activity activity, String merchantId, String appId, String serverId, String appKey,
            InitCallbackListener listener, ExitCallbackListener exitListener) {
        told.add("init " + merchantId + " " + appId + " " + serverId + " " + appKey);
        if (TextUtils.isEmpty(merchantId) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(serverId)
                || TextUtils.isEmpty(appKey)) {
            listener.onFailed();
        } else {
            listener.onSuccess();
        }
    }

    public void setAccountListener(AccountCallBackListener listener) {
        accountListener = listener;
    }

    public void login(CallbackListener listener) {
        if (account == null) {
            listener.onFailed(new BSGameSdkError("no account signed in"));
        } else {
            listener.onSuccess(new Bundle(account));
        }
    }

    public void logout(CallbackListener listener) {
        account = null;
        listener.onSuccess(new Bundle());
    }

    public void exit(ExitCallbackListener listener) {
        told.add("exit");
        listener.onExit();
    }

    public void startHeart(Activity activity) {
        told.add("startHeart");
    }

    public void createRole(String roleName, String roleId) {
        told.add("createRole " + roleName + " " + roleId);
    }

    public void notifyZone(String serverId, String serverName, String roleId, String roleName) {
        told.add("notifyZone " + serverId + " " + serverName + " " + roleId + " " + roleName);
    }

    public void appOnline(Activity activity) {
        told.add("appOnline");
    }

    public void appOffline(Activity activity) {
        told.add("appOffline");
    }

    public void appDestroy(Activity activity) {
        told.add("appDestroy");
    }

    public void pay(long uid, String userName, String roleName, String serverId, int totalFee, int gameMoney,
            String outTradeNo, String subject, String body, String order, String extra, String sign,
            OrderCallbackListener listener) {
        told.add("pay " + uid + " " + totalFee + " " + outTradeNo + " " + sign);
        if (payNext) {
            payNext = false;
            listener.onSuccess(outTradeNo, String.valueOf(++tradeCount));
        } else {
            listener.onFailed(outTradeNo, new BSGameSdkError("not paid"));
        }
    }
}
