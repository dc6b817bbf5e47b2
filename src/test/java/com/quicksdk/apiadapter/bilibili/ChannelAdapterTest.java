/*
 * Exercises the channel adapters from AdapterFactory against the GSCPubCommon singleton, which
 * logs what it is told in its told list. The game-facing notifiers registered on QuickSDK log what
 * the game hears into heard. Each test drives the adapters with a Robolectric activity and
 * compares both lists in order, so the sequence of service calls and of game callbacks is what
 * gets checked. The adapters, the service and AppConfig all keep state across tests. So setUp
 * first logs out and clears both lists, and any test that changes a config value restores it.
 */
package com.quicksdk.apiadapter.bilibili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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
import com.quicksdk.utility.AppConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = ChannelApplication.class)
public class ChannelAdapterTest {
    /**
     * One entry per notifier callback, in call order; pay entries carry the cp order id and the
     * extras string.
     */
    private final List<String> heard = new ArrayList<>();
    private final IAdapterFactory factory = new AdapterFactory();
    /**
     * The test reads this shared service's told list and drives it through signIn, payNextOrder,
     * invalidateAccount and setRecord-backed logins.
     */
    private final GSCPubCommon service = GSCPubCommon.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        // A fully created activity, passed to every adapter call.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            public void onSuccess() { heard.add("init"); }
            public void onFailed(String message, String trace) { heard.add("init failed"); }
        }).setExitNotifier(new ExitNotifier() {
            public void onSuccess() { heard.add("exit"); }
            public void onFailed(String message, String trace) { heard.add("exit failed"); }
        }).setLoginNotifier(new LoginNotifier() {
            public void onSuccess(UserInfo user) { heard.add("login " + user.getUID()); }
            public void onCancel() { heard.add("login cancel"); }
            public void onFailed(String message, String trace) { heard.add("login failed"); }
        }).setLogoutNotifier(new LogoutNotifier() {
            public void onSuccess() { heard.add("logout"); }
            public void onFailed(String message, String trace) { heard.add("logout failed"); }
        }).setPayNotifier(new PayNotifier() {
            public void onSuccess(String sdkOrderID, String cpOrderID, String extras) { heard.add("paid " + cpOrderID + " " + extras); }
            public void onCancel(String cpOrderID) { heard.add("pay cancel " + cpOrderID); }
            public void onFailed(String cpOrderID, String message, String trace) { heard.add("pay failed " + cpOrderID); }
        });
        // The adapters are singletons that outlive a test: start signed out.
        factory.adtUser().logout(activity);
        // Both lists are cleared after the logout, so its own callback and any service call it
        // made stay out of every test's expectations.
        heard.clear();
        service.told.clear();
    }

    private void login() {
        // The third argument is a token; signing in with an empty one makes the adapter's login
        // fail, as the refused-login test shows.
        service.signIn("42", "player", "token-42");
        factory.adtUser().login(activity);
    }

    private void pay(String cpOrderID, double amount, String channelOrder) {
        OrderInfo order = new OrderInfo();
        order.setCpOrderID(cpOrderID);
        order.setAmount(amount);
        order.setExtrasParams("extras-" + cpOrderID);
        // The adapter gets 'q-' plus the cp id as its first order string and channelOrder as JSON;
        // the 'pay 42 29 q-c1 s1' record shows both that string and the 'sign' value reaching the
        // service.
        factory.adtPay().pay(activity, "q-" + cpOrderID, channelOrder, order, role());
    }

    private static GameRoleInfo role() {
        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID("7");
        role.setGameRoleName("Hero");
        return role;
    }

    @Test
    public void appStartAndActivityEventsReachTheService() {
        // ChannelApplication, set by @Config, has already handed the application to the service
        // before the test body runs.
        assertSame(RuntimeEnvironment.getApplication(), service.getApplication());
        factory.adtActivity().onApplicationInit(RuntimeEnvironment.getApplication());
        assertEquals("channel.bilibili", ActivityAdapter.TAG);
        factory.adtActivity().onResume(activity);
        factory.adtActivity().onStop(activity);
        factory.adtActivity().onDestroy(activity);
        // onApplicationInit adds no record, while resume, stop and destroy each map to exactly one
        // service call, in that order.
        assertEquals(Arrays.asList("appOnline", "appOffline", "appDestroy"), service.told);
    }

    @Test
    public void initAndExitReachTheGame() {
        factory.adtSdk().init(activity);
        factory.adtSdk().exit(activity);
        assertEquals(Arrays.asList("init", "exit"), heard);
        // Init passes the configured values to the service, and exit reaches it as a record of its
        // own.
        assertEquals(Arrays.asList("init 1 1 1 appkey", "exit"), service.told);
    }

    @Test
    public void initWithoutIdsFailsAndExitSkipsTheService() {
        AppConfig config = AppConfig.getInstance();
        // An empty app id makes init fail; the finally puts '1' back, since AppConfig is a
        // singleton that later tests read.
        config.setConfigValue("channel_app_id", "");
        try {
            factory.adtSdk().init(activity);
        } finally {
            config.setConfigValue("channel_app_id", "1");
        }
        factory.adtSdk().exit(activity);
        // Exit still reports success to the game after the failed init.
        assertEquals(Arrays.asList("init failed", "exit"), heard);
        assertEquals(1, service.told.size());
    }

    @Test
    public void loginRoleInfoAndLogoutReachTheGame() {
        login();
        assertEquals("42", factory.adtUser().getUserInfo(activity).getUID());
        factory.adtUser().setGameRoleInfo(activity, role(), true);
        factory.adtUser().setGameRoleInfo(activity, role(), false);
        // Login starts the heartbeat; the true flag produces a createRole record and false a
        // notifyZone record, both with the role's name and id.
        assertEquals(Arrays.asList("startHeart", "createRole Hero 7", "notifyZone 1 server1 7 Hero"), service.told);
        factory.adtUser().logout(activity);
        assertNull(factory.adtUser().getUserInfo(activity));
        // Signed out on the service too: the next login finds no account.
        factory.adtUser().login(activity);
        assertEquals(Arrays.asList("login 42", "logout", "login failed"), heard);
    }

    @Test
    public void accountInvalidLogsOut() {
        factory.adtSdk().init(activity);
        login();
        // The service reporting the account invalid makes the adapter log out: the game hears
        // 'logout' and the stored user is cleared.
        service.invalidateAccount();
        assertEquals(Arrays.asList("init", "login 42", "logout"), heard);
        assertNull(factory.adtUser().getUserInfo(activity));
    }

    @Test
    public void payReachesTheGameWithTheAmountInCents() {
        login();
        // Only the next order succeeds, so c1 is paid and c2 comes back to the game as cancelled.
        service.payNextOrder();
        pay("c1", 0.29, "{\"sign\":\"s1\"}");
        pay("c2", 6, "{\"sign\":\"s2\"}");
        assertEquals(Arrays.asList("login 42", "paid c1 extras-c1", "pay cancel c2"), heard);
        // 0.29 becomes 29 and 6 becomes 600: the amount reaches the service in cents.
        assertEquals("pay 42 29 q-c1 s1", service.told.get(1));
        assertEquals("pay 42 600 q-c2 s2", service.told.get(2));
    }

    @Test
    public void loginRefusedByTheServerCheckLeavesNoUser() {
        service.signIn("42", "player", "");
        factory.adtUser().login(activity);
        // No user is stored, so the pay that follows fails at once.
        assertNull(factory.adtUser().getUserInfo(activity));
        pay("c1", 6, "{\"sign\":\"s1\"}");
        assertEquals(Arrays.asList("login failed", "pay failed c1"), heard);
    }

    @Test
    public void payFailures() {
        pay("c1", 6, "{\"sign\":\"s1\"}");
        login();
        // A null order fails with an empty cp order id, which gives 'pay failed ' with a trailing
        // space.
        factory.adtPay().pay(activity, "q", "{\"sign\":\"s\"}", null, role());
        pay("c2", 6, "not json");
        pay("c3", 6, "{\"other\":\"s3\"}");
        assertEquals(Arrays.asList("pay failed c1", "login 42", "pay failed ", "pay failed c2", "pay failed c3"), heard);
        // None of the failing pays reaches the service; its only record is the heartbeat from
        // login.
        assertEquals(Arrays.asList("startHeart"), service.told);
    }

    private JSONObject verifiedInfo() {
        final List<Object> results = new ArrayList<>();
        // Function 105 answers through the callback before the call returns, so the first result
        // can be read straight away.
        factory.adtExtend().callFunctionWithParamsCallBack(activity, 105, results::add);
        return (JSONObject) results.get(0);
    }

    @Test
    public void verifiedInfoReachesTheCallbackAndPlugin10086() throws Exception {
        login(); // the server holds no record for 42: neither age nor real name
        final List<Object> pluginArgs = new ArrayList<>();
        // Plugin 10086 is handed the adapter's own UserInfo as its first argument.
        Extend.getInstance().setPlugin(10086, (a, args) -> pluginArgs.addAll(Arrays.asList(args)));
        JSONObject info = verifiedInfo();
        assertEquals("42", info.getString("uid"));
        assertEquals(0, info.getInt("age"));
        assertEquals(false, info.getBoolean("realName"));
        assertEquals(true, info.getBoolean("resumeGame"));
        UserInfo user = (UserInfo) pluginArgs.get(0);
        assertSame(factory.adtUser().getUserInfo(activity), user);
        // With no record, the UserInfo holds '1' and '0' as strings, while the JSON reports age 0
        // and realName false.
        assertEquals("1", user.getRealName());
        assertEquals("0", user.getAge());
    }

    @Test
    public void verifiedInfoOfAVerifiedAdult() throws Exception {
        // A server record for uid 43 is set before signing in; its range '18-80' comes back as age
        // 18.
        Connect.getInstance().setRecord("43", "1", "18-80");
        service.signIn("43", "adult", "token-43");
        factory.adtUser().login(activity);
        JSONObject info = verifiedInfo();
        assertEquals("43", info.getString("uid"));
        assertEquals(18, info.getInt("age"));
        assertEquals(true, info.getBoolean("realName"));
    }
}
