/*
 * shareDynamic checks two things in order: that an intent can be built from the param, then that
 * some activity resolves it. Only then is the intent started and success (200) reported at once,
 * without waiting for the target app. Either failure reports error 202 with a message from the
 * library's string resources.
 */
package com.base.socializelib.handler.dynamic;

import android.app.Activity;
import android.content.Intent;

import com.base.socializelib.R;
import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.base.socializelib.ui.ShareAssistActivity;

/**
 * Shares to the dynamic platform: hands the share to whichever app the system resolves for
 * ACTION_SHARE_DYNAMIC, and reports success once that app has it.
 */
public class DynamicHandler {
    public static final String ACTION_SHARE_DYNAMIC = "com.base.socializelib.action.SHARE_DYNAMIC";
    private static final String MEDIA = "DYNAMIC";

    public DynamicHandler(Activity activity, SocializeConfig config) {
    }

    public void shareDynamic(Activity activity, BaseShareParam param, ShareLisener listener) {
        // A null intent is treated as invalid share parameters.
        Intent intent = ShareAssistActivity.shareIntent(ACTION_SHARE_DYNAMIC, param);
        if (intent == null) {
            listener.onError(MEDIA, 202, activity.getString(R.string.share_sdk_invalidParam));
        } else if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError(MEDIA, 202, activity.getString(R.string.bili_dynamic_following_version_not_support));
        } else {
            activity.startActivity(intent);
            listener.onSuccess(MEDIA, 200);
        }
    }
}
