/*
 * Drives SocializeAPI's share and login flows under Robolectric. It registers the QQ and WeChat
 * package names, opens the share panel and cancels it, shares straight to QQ and answers as the QQ
 * app, then starts a WeChat login and answers with a code. Every step relies on the library
 * starting activities for result. next() pops the oldest such request and open() builds the named
 * activity with that intent, so the calls must follow the order in which the library starts its
 * activities.
 */
package com.base.socializelib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.socializelib.config.SharePlatform;
import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.interfcace.ILoginListener;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.login.WeChatLoginParam;
import com.base.socializelib.share.SharePanel;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.base.socializelib.ui.LoginAssistActivity;
import com.base.socializelib.utils.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Arrays;

/**
 * Example: a game opens the share panel, shares to QQ and signs in with WeChat. Robolectric plays
 * the system, and the example answers as the QQ and WeChat apps would.
 */
@RunWith(RobolectricTestRunner.class)
public class SocializeExample {

    @Test
    public void run() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The shadow package manager then reports both package names as installed to any check the
        // library makes through it.
        for (String app : new String[]{"com.tencent.mobileqq", "com.tencent.mm"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(game.getPackageManager()).installPackage(info);
        }
        // The library is initialised with the game activity and a default config before the
        // instance is fetched.
        SocializeAPI.init(game, new SocializeConfig());
        SocializeAPI api = SocializeAPI.getInstance();
        // One listener serves both shares; each outcome prints with the platform name and the code
        // 200, 201 or 202 that ShareLisener defines.
        ShareLisener shareListener = new ShareLisener() {
            public void onSuccess(String media, int code) {
                System.out.println("share success: " + media + " " + code);
            }

            public void onError(String media, int code, String message) {
                System.out.println("share error: " + media + " " + code + " " + message);
            }

            public void onCancel(String media, int code) {
                System.out.println("share cancel: '" + media + "' " + code);
            }
        };

        SharePanel panel = new SharePanel();
        // The names follow the SharePlatform constants, whose getPlatform returns name().
        panel.setmPlatform(Arrays.asList("WEIXIN", "QQ", "DYNAMIC"));
        panel.setPageTitle("Share your win");
        panel.setWxTitle("WeChat");
        panel.setQqTitle("QQ");
        panel.setDtTitle("Feed");
        BaseShareParam param = new BaseShareParam("Level up", "I reached level 10", "https://game.example/s/10");
        // This overload takes no platform, so the first activity it starts for result is the panel
        // window that is inspected below.
        api.share(game, panel, param, shareListener);
        Activity window = open(next().intent);
        // Resource ids are looked up by name through ResourceUtil against the game's context.
        ViewGroup tiles = window.findViewById(ResourceUtil.getId(game, "socialize_share_hsv"));
        System.out.println("panel '" + ((TextView) window.findViewById(ResourceUtil.getId(game, "socialize_share_title"))).getText()
                + "' with " + tiles.getChildCount() + " tiles and the dynamic row");
        // Clicking the panel's cancel view ends this first share before the direct QQ share
        // starts.
        window.findViewById(ResourceUtil.getId(game, "socialize_share_cancle")).performClick();

        // Naming SharePlatform.QQ skips the panel. A delegate activity starts an assist activity,
        // which starts the QQ app, so three requests are popped in that order.
        api.share(game, panel, SharePlatform.QQ, param, shareListener);
        Activity delegate = open(next().intent);
        IntentForResult toAssist = next();
        Activity assist = open(toAssist.intent);
        IntentForResult toQq = next();
        // The share text travels as EXTRA_TEXT in the intent meant for the QQ app.
        System.out.println("QQ app receives: " + toQq.intent.getStringExtra(Intent.EXTRA_TEXT));
        // Answering RESULT_OK with no data plays the QQ app finishing; the assist activity then
        // sets its own result, which is read on the next line.
        shadowOf(assist).receiveResult(toQq.intent, Activity.RESULT_OK, null);
        // The assist's result code and intent are forwarded by hand to the delegate, the way the
        // system would deliver them.
        shadowOf(delegate).receiveResult(toAssist.intent, shadowOf(assist).getResultCode(), shadowOf(assist).getResultIntent());

        // Login starts one activity, and that activity starts the WeChat app; the two requests are
        // popped below in that order.
        api.login(game, new WeChatLoginParam("wx-app-id"), new ILoginListener() {
            public void onSuccess(String type, String code) {
                System.out.println("login success: " + type + " code " + code);
            }

            public void onError(String type, String message) {
                System.out.println("login error: " + type + " " + message);
            }

            public void onCancel(String type) {
                System.out.println("login cancel: " + type);
            }
        });
        Activity login = open(next().intent);
        IntentForResult toWeChat = next();
        // The reply carries the code under LoginAssistActivity.EXTRA_CODE.
        shadowOf(login).receiveResult(toWeChat.intent, Activity.RESULT_OK,
                new Intent().putExtra(LoginAssistActivity.EXTRA_CODE, "code-from-wechat"));
    }

    /**
     * Pops the oldest unread activity start made for result anywhere in the application, or null
     * when none is left.
     */
    private static IntentForResult next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
    }

    /**
     * The cast is unchecked because Class.forName returns Class<?>.
     */
    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Builds the activity class named by the intent's component with that intent, so its
        // extras are readable, and runs it through setup's full lifecycle; a null component throws
        // here.
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }
}
