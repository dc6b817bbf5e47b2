/*
 * start stores the listener and puts the subid and app key in the extras. appIntent needs both to
 * be non-empty and forwards them under the BILI action with no package, so the base class checks
 * that some activity resolves the Intent before it launches.
 */
package com.base.socializelib.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.base.socializelib.interfcace.ILoginListener;

/**
 * Signs in with BILI through whichever app the system resolves for ACTION_BILI_LOGIN.
 */
public class BiliLoginAssistActivity extends LoginAssistActivity {
    /**
     * An implicit action, so any installed app that declares it can answer the sign-in.
     */
    public static final String ACTION_BILI_LOGIN = "com.base.socializelib.action.BILI_LOGIN";
    public static final String EXTRA_SUBID = "subid";
    public static final String EXTRA_APP_KEY = "app_key";

    public static void start(Activity act, String suBid, String appKey, ILoginListener listener) {
        start(act, new Intent(act, BiliLoginAssistActivity.class).putExtra(EXTRA_SUBID, suBid).putExtra(EXTRA_APP_KEY, appKey), listener);
    }

    @Override
    protected String type() {
        return "BILI";
    }

    @Override
    protected Intent appIntent() {
        String suBid = getIntent().getStringExtra(EXTRA_SUBID);
        String appKey = getIntent().getStringExtra(EXTRA_APP_KEY);
        // An empty or missing value gives null, which the base class reports as an invalid-param
        // error.
        if (TextUtils.isEmpty(suBid) || TextUtils.isEmpty(appKey)) {
            return null;
        }
        return new Intent(ACTION_BILI_LOGIN).putExtra(EXTRA_SUBID, suBid).putExtra(EXTRA_APP_KEY, appKey);
    }
}
