/*
 * start stores the listener and puts the app id in the extras; the base login class then runs the
 * sign-in and reports it under the type "QQ".
 */
package com.base.socializelib.ui.qq;

import android.app.Activity;
import android.content.Intent;

import com.base.socializelib.interfcace.ILoginListener;
import com.base.socializelib.ui.LoginAssistActivity;

/**
 * Signs in with QQ through the QQ app.
 */
public class QQLoginAssistActivity extends LoginAssistActivity {

    public static void start(Activity act, String appId, ILoginListener listener) {
        start(act, new Intent(act, QQLoginAssistActivity.class).putExtra(EXTRA_APP_ID, appId), listener);
    }

    @Override
    protected String type() {
        return "QQ";
    }

    @Override
    protected Intent appIntent() {
        // The generic sign-in Intent pinned to the QQ package, or null when no app id was given.
        return appLogin(QQAssistActivity.QQ_PACKAGE);
    }
}
