/*
 * Builds the standard text share pinned to the WeChat package. Only for the WEIXIN_CIRCL media is
 * it aimed at the timeline screen; other media strings go to whichever WeChat activity handles the
 * share action.
 */
package com.base.socializelib.ui.wx;

import android.app.Activity;
import android.content.Intent;

import com.base.socializelib.share.shareparam.BaseShareParam;
import com.base.socializelib.ui.ShareAssistActivity;

/**
 * Shares to a WeChat chat (WEIXIN) or the WeChat timeline (WEIXIN_CIRCL) through the WeChat app.
 */
public class WxAssistActivity extends ShareAssistActivity {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    public static void start(Activity act, BaseShareParam param, String media, int requestCode) {
        start(act, WxAssistActivity.class, param, media, requestCode);
    }

    @Override
    protected String appPackage() {
        return WECHAT_PACKAGE;
    }

    @Override
    protected Intent appIntent() {
        Intent intent = super.appIntent();
        // The null check makes a rejected param end as an invalid-param failure instead of a crash
        // here.
        if (intent != null && "WEIXIN_CIRCL".equals(getIntent().getStringExtra(KEY_TYPE))) {
            // setClassName replaces the package-only target with that one activity.
            intent.setClassName(WECHAT_PACKAGE, TIMELINE_UI);
        }
        return intent;
    }
}
