/*
 * Keeps the activity only to ask AssistActivity.isInstalled whether the package named by
 * WxAssistActivity.WECHAT_PACKAGE is installed.
 */
package com.base.socializelib.handler;

import android.app.Activity;

import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.ui.AssistActivity;
import com.base.socializelib.ui.wx.WxAssistActivity;

public class WxLoginHandler {
    private final Activity activity;

    public WxLoginHandler(Activity activity, SocializeConfig config) {
        this.activity = activity;
    }

    /**
     * WeChat login can be offered when the WeChat app is installed.
     */
    public boolean isSupportWeCha() {
        return AssistActivity.isInstalled(activity, WxAssistActivity.WECHAT_PACKAGE);
    }
}
