/*
 * Plays the host game against this channel plug-in. It sets one notifier per event on QuickSDK and
 * registers plug-in 10086 on Extend, then walks the AdapterFactory's adapters through application
 * init, SDK init, login, role info, a pay, function 105, logout and exit, printing what each
 * notifier hears. The application class comes from @Config. GSCPubCommon's told list, printed
 * last, shows what the plug-in passed to the sign-in service during the run.
 */
package com.quicksdk.apiadapter.bilibili;

import android.app.Activity;

import com.calvalio.pub.GSCPubCommon;
import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.net.Connect;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Example: the host's part. The game's notifiers are set, then the plug-in's adapters are called for
 * init, login, role info, pay, verified info (105), logout and exit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChannelApplication.class)
public class ChannelAdapterExample {

    @Test
    public void run() {
        // The setters chain, so all five notifiers are in place before any adapter call can
        // report.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            public void onSuccess() { System.out.println("init: success"); }
            public void onFailed(String message, String trace) { System.out.println("init: failed " + message); }
        }).setLoginNotifier(new LoginNotifier() {
            public void onSuccess(UserInfo user) { System.out.println("login: uid " + user.getUID() + ", age " + user.getAge()); }
            public void onCancel() { System.out.println("login: cancelled"); }
            public void onFailed(String message, String trace) { System.out.println("login: failed " + message); }
        }).setPayNotifier(new PayNotifier() {
            public void onSuccess(String sdkOrderID, String cpOrderID, String extras) { System.out.println("pay: paid " + cpOrderID); }
            public void onCancel(String cpOrderID) { System.out.println("pay: cancelled " + cpOrderID); }
            public void onFailed(String cpOrderID, String message, String trace) { System.out.println("pay: failed " + message); }
        }).setLogoutNotifier(new LogoutNotifier() {
            public void onSuccess() { System.out.println("logout: success"); }
            public void onFailed(String message, String trace) { System.out.println("logout: failed " + message); }
        }).setExitNotifier(new ExitNotifier() {
            public void onSuccess() { System.out.println("exit: success"); }
            public void onFailed(String message, String trace) { System.out.println("exit: failed " + message); }
        });
        // The lambda casts args[0] to UserInfo, so a caller of plug-in 10086 must pass the user
        // first.
        Extend.getInstance().setPlugin(10086, (activity, args) ->
                System.out.println("plugin 10086: user " + ((UserInfo) args[0]).getUID() + " real-named"));

        IAdapterFactory factory = new AdapterFactory();
        // Application init takes the application and runs before any activity exists, as it would
        // at process start.
        factory.adtActivity().onApplicationInit(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // SDK init runs on a fully set-up activity, before login, pay and the rest.
        factory.adtSdk().init(activity);

        // The player signs in on the service's page, then the game logs in; the host's server holds
        // the player as a verified adult.
        Connect.getInstance().setRecord("1001", "1", "18-80");
        GSCPubCommon.getInstance().signIn("1001", "player", "token-1001");
        factory.adtUser().login(activity);

        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID("7");
        role.setGameRoleName("Hero");
        // The role set here is the same object handed to the pay call below.
        factory.adtUser().setGameRoleInfo(activity, role, true);

        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp-1");
        order.setGoodsName("Gem");
        order.setCount(60);
        order.setAmount(6.0);
        // The billing stand-in answers unpaid: the game hears a cancel.
        factory.adtPay().pay(activity, "q-1", "{\"sign\":\"signed-by-server\"}", order, role);

        // Function 105 answers through this callback rather than through a notifier.
        factory.adtExtend().callFunctionWithParamsCallBack(activity, 105,
                result -> System.out.println("105: " + result));
        // Logout and exit report through the LogoutNotifier and ExitNotifier set above.
        factory.adtUser().logout(activity);
        factory.adtSdk().exit(activity);
        // Printing the list shows everything the plug-in passed to GSCPubCommon during the run.
        System.out.println("the service was told: " + GSCPubCommon.getInstance().told);
    }
}
