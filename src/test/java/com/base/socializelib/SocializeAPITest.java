/*
 * Robolectric tests that drive SocializeAPI's share and login flows through the activities it
 * starts: the share panel window, a share delegate and its assist, login assist pages and a web
 * sign-in page. Apps count as present by faking installed packages or intents that resolve through
 * the shadow package manager. Every listener callback is logged as a string in calls, so each test
 * compares the whole sequence of reports. Started activities come off one shared Robolectric list
 * in start order, so the helpers that pop it (next, controller, finishShare, finishLogin) must be
 * called in the order the code starts activities.
 */
package com.base.socializelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.socializelib.config.SharePlatform;
import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.handler.dynamic.DynamicHandler;
import com.base.socializelib.interfcace.ILoginListener;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.login.AppLoginParam;
import com.base.socializelib.login.BiliLoginParam;
import com.base.socializelib.login.QQLoginParam;
import com.base.socializelib.login.WeChatLoginParam;
import com.base.socializelib.share.SharePanel;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.base.socializelib.ui.AssistActivity;
import com.base.socializelib.ui.BiliLoginAssistActivity;
import com.base.socializelib.ui.LoginAssistActivity;
import com.base.socializelib.utils.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPackageManager;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SocializeAPITest {
    /**
     * One share param (title, text, link); the share text checked later is the text and the link
     * joined by a space.
     */
    private static final BaseShareParam PARAM = new BaseShareParam("Level up", "I reached level 10", "https://game.example/s/10");
    /**
     * Colours of the pixel at (22, 22) in the bundled dt.png and in the SINA platform's own icon,
     * used to tell which bitmap a tile shows.
     */
    private static final int DT_COLOR = 0xFFFB7299;
    private static final int SINA_COLOR = 0xFFE6162D;
    /**
     * Recorder appends one string per callback: share reports as "kind media code[ message]",
     * login reports as "kind type[ code or message]".
     */
    private final List<String> calls = new ArrayList<>();
    private final Recorder listener = new Recorder();
    private Activity host;
    private ShadowPackageManager packages;

    @Before
    public void setUp() {
        // Each test gets a fresh init and host activity; packages is the host's shadow package
        // manager, which install() and resolve() fill.
        SocializeAPI.init(RuntimeEnvironment.getApplication(), new SocializeConfig());
        host = Robolectric.buildActivity(Activity.class).setup().get();
        packages = shadowOf(host.getPackageManager());
    }

    @Test
    public void panelOpensAndTheQqTileSharesThroughQq() {
        install("com.tencent.mobileqq");
        SharePanel panel = panel("WEIXIN", "QQ", "DYNAMIC");
        SocializeAPI.getInstance().share(host, panel, PARAM, listener);
        Activity window = controller().get();

        ViewGroup tiles = window.findViewById(id("socialize_share_hsv"));
        // The tile row holds two tiles, the second being QQ with the panel's QQ title. DYNAMIC
        // shows in its own dynamic row with the panel's dt title.
        assertEquals(2, tiles.getChildCount());
        assertEquals("QQ friends", ((TextView) tiles.getChildAt(1).findViewById(id("socialize_shareboard_pltform_name"))).getText().toString());
        View dynamicRow = window.findViewById(id("socialize_dynamic_id"));
        assertEquals(View.VISIBLE, dynamicRow.getVisibility());
        assertEquals("Feed", ((TextView) dynamicRow.findViewById(id("socialize_shareboard_pltform_name"))).getText().toString());
        assertEquals("Share the win", ((TextView) window.findViewById(id("socialize_share_title"))).getText().toString());
        assertEquals("Not now", ((TextView) window.findViewById(id("socialize_share_cancle"))).getText().toString());

        // Clicking a tile finishes the panel window. finishShare then plays the delegate, assist
        // and app steps in the order they were started.
        tiles.getChildAt(1).performClick();
        assertTrue(window.isFinishing());
        // RESULT_OK from the app comes back as onSuccess with code 200. The Intent handed on is an
        // ACTION_SEND to the installed package, carrying the text and the link joined.
        Intent app = finishShare(Activity.RESULT_OK, null);
        assertEquals("com.tencent.mobileqq", app.getPackage());
        assertEquals(Intent.ACTION_SEND, app.getAction());
        assertEquals("I reached level 10 https://game.example/s/10", app.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Arrays.asList("success QQ 200"), calls);
    }

    @Test
    public void panelIconsComeThroughTheDownloaderOrFallBackToThePlatformsIcon() throws Exception {
        byte[] icon = Files.readAllBytes(Paths.get("src/main/res/drawable-nodpi/dt.png"));
        // The server binds to port 0, so it gets a free port. It serves dt.png at /icon.png and a
        // 404 with no body (length -1) anywhere else, so the QQ tile should show the downloaded
        // bitmap and the SINA tile should fall back to its platform icon.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/icon.png");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? icon.length : -1);
            exchange.getResponseBody().write(found ? icon : new byte[0]);
            exchange.close();
        });
        server.start();
        SharePanel panel = panel("QQ", "SINA");
        panel.setQqBt("http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png");
        panel.setSinaBt("http://127.0.0.1:" + server.getAddress().getPort() + "/missing.png");
        SocializeAPI.getInstance().share(host, panel, PARAM, listener);
        ViewGroup tiles = controller().get().findViewById(id("socialize_share_hsv"));
        try {
            // The icon downloads finish off the main thread, so the loop sleeps and drains the
            // main looper until tile 0 shows dt.png's colour or five seconds pass.
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && iconColor(tiles, 0) != DT_COLOR; ) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // One more pause and drain give the failing SINA download time to post its result, so
            // the fallback check sees the final state.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // The server stops in finally even when the wait throws.
            server.stop(0);
        }
        assertEquals(DT_COLOR, iconColor(tiles, 0));
        assertEquals(SINA_COLOR, iconColor(tiles, 1));
    }

    @Test
    public void cancelBackgroundAndBackEachReportOneCancel() {
        // Each of the three exits (the cancel button, a tap on the background, and the back key
        // marked by 0) gets its own panel window.
        for (int id : new int[]{id("socialize_share_cancle"), id("socialize_bg"), 0}) {
            SocializeAPI.getInstance().share(host, panel("SINA"), PARAM, listener);
            ActivityController<Activity> window = controller();
            if (id == 0) {
                window.get().onBackPressed();
            } else {
                window.get().findViewById(id).performClick();
            }
            // Destroying each window also runs its teardown; the list still holds one cancel per
            // exit, so teardown adds no reports. The media is an empty string, hence the two
            // spaces before 201.
            window.destroy();
        }
        assertEquals(Arrays.asList("cancel  201", "cancel  201", "cancel  201"), calls);
    }

    @Test
    public void aPanelWithoutAPlatformListOpensWithNoTiles() {
        // A SharePanel with no platform list set still opens, with an empty tile row, and its
        // cancel button still reports.
        SocializeAPI.getInstance().share(host, new SharePanel(), PARAM, listener);
        Activity window = controller().get();
        assertEquals(0, ((ViewGroup) window.findViewById(id("socialize_share_hsv"))).getChildCount());
        window.findViewById(id("socialize_share_cancle")).performClick();
        assertEquals(Arrays.asList("cancel  201"), calls);
    }

    @Test
    public void aPlatformShareReportsTheMissingAppABadParamAndTheAppsAnswer() {
        // The SINA app is not installed, so the assist starts nothing toward an app. finishShare
        // returns null and the report is share_sdk_not_install with code 202.
        share(SharePlatform.SINA, PARAM);
        assertNull(finishShare(0, null));
        install("com.tencent.mobileqq");
        // With the app installed, a param with no title and no link is refused before any app is
        // started, and the report is share_sdk_invalidParam.
        share(SharePlatform.QZONE, new BaseShareParam(null, "no link, no title", null));
        assertNull(finishShare(0, null));
        install("com.tencent.mm");
        share(SharePlatform.WEIXIN_CIRCL, PARAM);
        // WEIXIN_CIRCL targets one timeline activity class in the installed package.
        // RESULT_CANCELED comes back as onCancel with 201.
        Intent app = finishShare(Activity.RESULT_CANCELED, null);
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", app.getComponent().getClassName());
        share(SharePlatform.WEIXIN, PARAM);
        // A cancelled result that carries EXTRA_ERROR is reported as an error with that message,
        // not as a cancel.
        finishShare(Activity.RESULT_CANCELED, new Intent().putExtra(AssistActivity.EXTRA_ERROR, "blocked"));
        assertEquals(Arrays.asList("error SINA 202 " + text(R.string.share_sdk_not_install),
                "error QZONE 202 " + text(R.string.share_sdk_invalidParam),
                "cancel WEIXIN_CIRCL 201", "error WEIXIN 202 blocked"), calls);
    }

    @Test
    public void dynamicHandsItsIntentToTheResolvedApp() {
        share(SharePlatform.DYNAMIC, PARAM);
        // With no activity resolving ACTION_SHARE_DYNAMIC, no activity starts at all, and the
        // error is the version-not-supported text.
        assertNull(next());
        // Once an activity resolves that action for text/plain, the share starts it with the title
        // as EXTRA_SUBJECT. Success is reported with no result played back.
        resolve(new Intent(DynamicHandler.ACTION_SHARE_DYNAMIC).setType("text/plain"));
        share(SharePlatform.DYNAMIC, PARAM);
        Intent app = next().intent;
        assertEquals(DynamicHandler.ACTION_SHARE_DYNAMIC, app.getAction());
        assertEquals("Level up", app.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(Arrays.asList("error DYNAMIC 202 " + text(R.string.bili_dynamic_following_version_not_support),
                "success DYNAMIC 200"), calls);
    }

    @Test
    public void appLoginsSignInWithTheAppsCodeAndReportMissingAppCancelAndBadParam() {
        install("com.tencent.mm");
        SocializeAPI.getInstance().login(host, new WeChatLoginParam("wx-app"), listener);
        // finishLogin opens the login assist and answers its start of the app. EXTRA_CODE in a
        // RESULT_OK answer becomes onSuccess with that code, and the app id travels in
        // EXTRA_APP_ID.
        Intent app = finishLogin(Activity.RESULT_OK, new Intent().putExtra(LoginAssistActivity.EXTRA_CODE, "wx-code"));
        assertEquals("com.tencent.mm", app.getPackage());
        assertEquals("wx-app", app.getStringExtra(LoginAssistActivity.EXTRA_APP_ID));
        SocializeAPI.getInstance().login(host, new WeChatLoginParam("wx-app"), listener);
        // RESULT_CANCELED gives onCancel, while RESULT_OK without an answer Intent gives the
        // login_failed error.
        finishLogin(Activity.RESULT_CANCELED, null);
        SocializeAPI.getInstance().login(host, new WeChatLoginParam("wx-app"), listener);
        finishLogin(Activity.RESULT_OK, null);
        SocializeAPI.getInstance().login(host, new QQLoginParam("qq-app"), listener);
        // The QQ app is not installed yet, so nothing is started toward an app. Once it is
        // installed, an empty app id is refused as an invalid param.
        assertNull(finishLogin(0, null));
        install("com.tencent.mobileqq");
        SocializeAPI.getInstance().login(host, new QQLoginParam(""), listener);
        assertNull(finishLogin(0, null));

        // BILI login needs an activity that resolves ACTION_BILI_LOGIN, not an installed package.
        // It fails as not installed before resolve(), and afterwards the sub id travels in
        // EXTRA_SUBID and the returned code is reported.
        SocializeAPI.getInstance().login(host, new BiliLoginParam("sub-1", "key-1"), listener);
        assertNull(finishLogin(0, null));
        resolve(new Intent(BiliLoginAssistActivity.ACTION_BILI_LOGIN));
        SocializeAPI.getInstance().login(host, new BiliLoginParam("sub-1", "key-1"), listener);
        app = finishLogin(Activity.RESULT_OK, new Intent().putExtra(LoginAssistActivity.EXTRA_CODE, "bili-code"));
        assertEquals("sub-1", app.getStringExtra(BiliLoginAssistActivity.EXTRA_SUBID));
        assertEquals(Arrays.asList("login WEIXIN wx-code", "cancel WEIXIN", "error WEIXIN " + text(R.string.login_failed),
                "error QQ " + text(R.string.login_sdk_not_install), "error QQ " + text(R.string.login_sdk_invalidParam),
                "error BILI " + text(R.string.login_sdk_not_install), "login BILI bili-code"), calls);
    }

    @Test
    public void appleSignsInWithTheRedirectsCodeAndClosingCancels() {
        String redirect = "https://game.example/apple";
        // The sign-in page loads a URL that carries the client id. Its WebViewClient lets other
        // URLs load (false) and claims the redirect URL, reporting the code query value as a
        // login.
        SocializeAPI.getInstance().login(host, new AppLoginParam("game.client", redirect), listener);
        ActivityController<Activity> page = controller();
        WebView web = page.get().findViewById(id("wv_socialize_apple_login"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("client_id=game.client"));
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://appleid.apple.com/next"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect + "?code=apple-code"));
        page.destroy();

        SocializeAPI.getInstance().login(host, new AppLoginParam("game.client", redirect), listener);
        page = controller();
        // The close button finishes the page and reports a cancel.
        page.get().findViewById(id("iv_socialize_apple_close")).performClick();
        assertTrue(page.get().isFinishing());
        page.destroy();
        // An empty redirect is refused with the invalid-param error. The page is still started,
        // since controller() finds it, and destroying it adds no report.
        SocializeAPI.getInstance().login(host, new AppLoginParam("game.client", ""), listener);
        controller().destroy();
        assertEquals(Arrays.asList("login apple apple-code", "cancel apple", "error apple " + text(R.string.login_sdk_invalidParam)), calls);
    }

    @Test
    public void weChatLoginIsOfferedOnlyWithWeChatInstalled() {
        // isSupportWeCha turns true only after the WEIXIN package is installed here.
        assertFalse(SocializeAPI.getInstance().isSupportWeCha(host));
        install("com.tencent.mm");
        assertTrue(SocializeAPI.getInstance().isSupportWeCha(host));
    }

    private static SharePanel panel(String... platforms) {
        // Every panel carries the same titles so tests can find them in the window; setmPlatform
        // takes platform names as strings.
        SharePanel panel = new SharePanel();
        panel.setmPlatform(Arrays.asList(platforms));
        panel.setPageTitle("Share the win");
        panel.setPageCancleTitle("Not now");
        panel.setQqTitle("QQ friends");
        panel.setDtTitle("Feed");
        return panel;
    }

    private void share(SharePlatform platform, BaseShareParam param) {
        // The overload that names a platform hands a one-platform panel straight to the share
        // delegate, which is the activity finishShare expects to open first.
        SocializeAPI.getInstance().share(host, panel(platform.getPlatform()), platform, param, listener);
    }

    private int iconColor(ViewGroup tiles, int index) {
        ImageView icon = tiles.getChildAt(index).findViewById(id("socialize_shareboard_image"));
        // The colour of one fixed pixel tells the downloaded icon from the fallback icon.
        return ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(22, 22);
    }

    private String text(int id) {
        return host.getString(id);
    }

    private void install(String packageName) {
        // A bare PackageInfo with only the name is enough for the installed-app checks these tests
        // rely on.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        packages.installPackage(info);
    }

    private void resolve(Intent intent) {
        // Makes the intent resolve to a made-up activity, so a lookup of that intent finds an app
        // with no installed package behind it.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "app.resolved";
        info.activityInfo.name = "app.resolved.Main";
        packages.addResolveInfoForIntent(intent, info);
    }

    private int id(String name) {
        return ResourceUtil.getId(host, name);
    }

    /**
     * The next start of an activity, by any activity (Robolectric logs them all in one list).
     */
    private static IntentForResult next() {
        // Pops the next entry, or returns null when none is left; callers use null to mean that
        // nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
    }

    /**
     * Creates the activity that was started next.
     */
    private static ActivityController<Activity> controller() {
        // This expects a start to be pending; if next() is null, the call fails with a
        // NullPointerException.
        return open(next().intent);
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> open(Intent intent) {
        try {
            // Builds the activity class named in the intent's component and runs it through setup;
            // a class that does not load fails the test.
            return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Plays a share that the host handed to ShareDelegateActivity on: its assist activity, the
     * app's answer to the Intent that the assist handed on, and the assist's result back at the
     * delegate. Returns that Intent, null when the assist handed none on.
     */
    private Intent finishShare(int resultCode, Intent answer) {
        // The order follows the starts: first the delegate, then the assist it started, then
        // whatever the assist started toward the app.
        Activity delegate = controller().get();
        IntentForResult toAssist = next();
        Activity assist = open(toAssist.intent).get();
        Intent app = answer(assist, resultCode, answer);
        // The assist's own result code and Intent go back to the delegate, as the system would
        // deliver them when the assist returns.
        shadowOf(delegate).receiveResult(toAssist.intent, shadowOf(assist).getResultCode(), shadowOf(assist).getResultIntent());
        return app;
    }

    private Intent finishLogin(int resultCode, Intent answer) {
        // Login has no delegate: the next started activity is the login assist itself.
        return answer(controller().get(), resultCode, answer);
    }

    private static Intent answer(Activity assist, int resultCode, Intent answer) {
        IntentForResult toApp = next();
        // With no start toward an app there is nothing to answer, and null tells the caller so.
        if (toApp == null) {
            return null;
        }
        // The app's answer reaches the assist as the result of the request the assist made.
        shadowOf(assist).receiveResult(toApp.intent, resultCode, answer);
        return toApp.intent;
    }

    /**
     * Implements both listener interfaces. The share methods take an int code and the login
     * methods a String, so the overloads never clash.
     */
    private class Recorder implements ShareLisener, ILoginListener {
        public void onSuccess(String media, int code) {
            calls.add("success " + media + " " + code);
        }

        public void onError(String media, int code, String message) {
            calls.add("error " + media + " " + code + " " + message);
        }

        public void onCancel(String media, int code) {
            calls.add("cancel " + media + " " + code);
        }

        public void onSuccess(String type, String code) {
            calls.add("login " + type + " " + code);
        }

        public void onError(String type, String message) {
            calls.add("error " + type + " " + message);
        }

        public void onCancel(String type) {
            calls.add("cancel " + type);
        }
    }
}
