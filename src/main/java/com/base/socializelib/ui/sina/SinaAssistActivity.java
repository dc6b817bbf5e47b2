/*
 * Starts the text share with the media fixed to "SINA" and pins it to the Weibo package; the
 * default canSend accepts any param that has content or a link.
 */
package com.base.socializelib.ui.sina;

import android.app.Activity;

import com.base.socializelib.share.shareparam.BaseShareParam;
import com.base.socializelib.ui.ShareAssistActivity;

/**
 * Shares to Weibo through its app.
 */
public class SinaAssistActivity extends ShareAssistActivity {

    public static void start(Activity act, BaseShareParam param, int requestCode) {
        start(act, SinaAssistActivity.class, param, "SINA", requestCode);
    }

    @Override
    protected String appPackage() {
        return "com.sina.weibo";
    }
}
