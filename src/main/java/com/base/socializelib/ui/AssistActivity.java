package com.base.socializelib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Base of the assist activities: hands the share or the sign-in to the platform's app with a plain
 * Intent and turns the app's answer (its activity result) into the result.
 */
public abstract class AssistActivity extends Activity {
    /**
     * The string extra an app answers with when the job failed.
     */
    public static final String EXTRA_ERROR = "error_message";
    /**
     * Request code for the hand-off to the app. Answers under any other code never reach
     * onAppAnswer.
     */
    private static final int REQ_APP = 1;

    /**
     * String resource ids. fail() shows one when appIntent() returns null or the target app is
     * missing.
     */
    private final int invalidParamText;
    private final int notInstalledText;

    protected AssistActivity(int invalidParamText, int notInstalledText) {
        this.invalidParamText = invalidParamText;
        this.notInstalledText = notInstalledText;
    }

    /**
     * Only NameNotFoundException counts as not installed.
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The Intent that hands the job to the app, or null when the request lacks what the platform
     * needs. An Intent without a package goes to whichever app the system resolves.
     */
    protected abstract Intent appIntent();

    /**
     * Called only for answers to REQ_APP. data may be null.
     */
    protected abstract void onAppAnswer(int resultCode, Intent data);

    /**
     * Gets the localized invalid-param or not-installed text, or the app's own error message.
     */
    protected abstract void fail(String message);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the app is already running and its answer still arrives.
        if (savedInstanceState != null) {
            return;
        }
        Intent app = appIntent();
        if (app == null) {
            fail(getString(invalidParamText));
        } else if (app.getPackage() == null ? app.resolveActivity(getPackageManager()) == null : !isInstalled(this, app.getPackage())) {
            fail(getString(notInstalledText));
        } else {
            // The answer comes back through onActivityResult under REQ_APP.
            startActivityForResult(app, REQ_APP);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_APP) {
            onAppAnswer(resultCode, data);
        }
    }

    /**
     * The app's error message, or null when it sent none.
     */
    protected static String errorOf(Intent data) {
        return data == null ? null : data.getStringExtra(EXTRA_ERROR);
    }
}
