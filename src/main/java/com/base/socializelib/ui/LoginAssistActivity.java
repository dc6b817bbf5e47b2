package com.base.socializelib.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.base.socializelib.R;
import com.base.socializelib.interfcace.ILoginListener;

/**
 * Signs in through the platform's app and tells the listener: success with the code the app
 * answers (RESULT_OK with EXTRA_CODE), an error when it sends one or no code, else a cancel.
 */
public abstract class LoginAssistActivity extends AssistActivity {
    /**
     * The action a platform's app answers with a sign-in.
     */
    public static final String ACTION_LOGIN = "com.base.socializelib.action.LOGIN";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_CODE = "code";
    /**
     * Static, as the listener cannot travel in the Intent; a new login replaces it.
     */
    private static ILoginListener listener;

    protected LoginAssistActivity() {
        super(R.string.login_sdk_invalidParam, R.string.login_sdk_not_install);
    }

    /**
     * loginListener must not be null, since onAppAnswer and fail call it without a check. It is
     * stored before the activity starts.
     */
    protected static void start(Activity act, Intent intent, ILoginListener loginListener) {
        listener = loginListener;
        act.startActivity(intent);
    }

    /**
     * The login type the listener is told.
     */
    protected abstract String type();

    /**
     * The sign-in Intent for the app with this package, carrying the app id; null without one.
     */
    protected Intent appLogin(String packageName) {
        String appId = getIntent().getStringExtra(EXTRA_APP_ID);
        // The app id from start() is passed on unchanged. The package pins the target app.
        return TextUtils.isEmpty(appId) ? null : new Intent(ACTION_LOGIN).setPackage(packageName).putExtra(EXTRA_APP_ID, appId);
    }

    @Override
    protected void onAppAnswer(int resultCode, Intent data) {
        String code = data == null ? null : data.getStringExtra(EXTRA_CODE);
        // Order matters. A code wins even when an error extra was sent. RESULT_OK without a code
        // is a failure. Any other result without an error is a cancel.
        if (resultCode == RESULT_OK && !TextUtils.isEmpty(code)) {
            listener.onSuccess(type(), code);
            finish();
        } else if (errorOf(data) != null) {
            fail(errorOf(data));
        } else if (resultCode == RESULT_OK) {
            fail(getString(R.string.login_failed));
        } else {
            listener.onCancel(type());
            finish();
        }
    }

    /**
     * Each path tells the listener once and then finishes the activity.
     */
    @Override
    protected void fail(String message) {
        listener.onError(type(), message);
        finish();
    }
}
