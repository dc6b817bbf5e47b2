/*
 * start stores the listener and puts the app id in the extras; the base login class then runs the
 * sign-in and reports it under the type "WEIXIN".
 */
package com.base.socializelib.ui.wx;

import android.app.Activity;
import android.content.Intent;

import com.base.socializelib.interfcace.ILoginListener;
import com.base.socializelib.ui.LoginAssistActivity;

/**
 * Signs in with WeChat through the WeChat app.
 */
public class WxLoginAssistActivity extends LoginAssistActivity {

    public static void start(Activity act, String appId, ILoginListener listener) {
        start(act, new Intent(act, WxLoginAssistActivity.class).putExtra(EXTRA_APP_ID, appId), listener);
    }

    @Override
    protected String type() {
        return "WEIXIN";
    }

    @Override
    protected Intent appIntent() {
        // The generic sign-in Intent pinned to the WeChat package, or null when no app id was
        // given.
        return appLogin(WxAssistActivity.WECHAT_PACKAGE);
    }
}
