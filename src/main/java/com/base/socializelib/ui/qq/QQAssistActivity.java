package com.base.socializelib.ui.qq;

import android.app.Activity;
import android.text.TextUtils;

import com.base.socializelib.share.shareparam.BaseShareParam;
import com.base.socializelib.ui.ShareAssistActivity;

/**
 * Shares to QQ and QZone through the QQ app, which sends a link with its title.
 */
public class QQAssistActivity extends ShareAssistActivity {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static void start(Activity act, BaseShareParam param, String media, int requestCode) {
        start(act, QQAssistActivity.class, param, media, requestCode);
    }

    @Override
    protected String appPackage() {
        return QQ_PACKAGE;
    }

    @Override
    protected boolean canSend(BaseShareParam param) {
        // The QQ app needs both a title and a link. Without either, the invalid-param error
        // follows.
        return !TextUtils.isEmpty(param.getTitle()) && !TextUtils.isEmpty(param.getTargetUrl());
    }
}
