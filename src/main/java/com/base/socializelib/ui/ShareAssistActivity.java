/*
 * Subclasses launch through start, which puts the param and the media string in extras and waits
 * for a result under the caller's request code. appIntent builds a text share from the param, lets
 * canSend veto it and pins it to appPackage, and the app's answer then arrives in onAppAnswer.
 */
package com.base.socializelib.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.base.socializelib.R;
import com.base.socializelib.share.shareparam.BaseShareParam;

/**
 * Shares the param's text to one app (ACTION_SEND) and returns ShareDelegateActivity.createResult:
 * success when the app answers RESULT_OK, a failure when it sends an error, else a cancel.
 */
public abstract class ShareAssistActivity extends AssistActivity {
    /**
     * Extra that carries the share param; the param is Serializable, so it can travel in the
     * Intent.
     */
    private static final String KEY_PARAM = "share_param";
    /**
     * Extra that carries the media string; it is protected so subclasses can choose a target from
     * it.
     */
    protected static final String KEY_TYPE = "share_type";

    protected ShareAssistActivity() {
        super(R.string.share_sdk_invalidParam, R.string.share_sdk_not_install);
    }

    protected static void start(Activity act, Class<? extends ShareAssistActivity> cls, BaseShareParam param, String media, int requestCode) {
        Intent intent = new Intent(act, cls);
        intent.putExtra(KEY_PARAM, param);
        intent.putExtra(KEY_TYPE, media);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * The share's subject and text (content, then the link) under the given action; null when there
     * is neither content nor link.
     */
    public static Intent shareIntent(String action, BaseShareParam param) {
        // && binds tighter than ||, so this gives null for a null param or when both content and
        // link are empty; an empty title alone still passes.
        if (param == null || TextUtils.isEmpty(param.getContent()) && TextUtils.isEmpty(param.getTargetUrl())) {
            return null;
        }
        // Example: content "Hi" and link "L" give "Hi L"; when only one of the two is set, the
        // text is just that one.
        String text = TextUtils.isEmpty(param.getTargetUrl()) ? param.getContent()
                : TextUtils.isEmpty(param.getContent()) ? param.getTargetUrl() : param.getContent() + " " + param.getTargetUrl();
        return new Intent(action).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, param.getTitle())
                .putExtra(Intent.EXTRA_TEXT, text);
    }

    protected abstract String appPackage();

    /**
     * Hook for a platform's own rules; the default accepts any param that shareIntent accepted.
     */
    protected boolean canSend(BaseShareParam param) {
        return true;
    }

    @Override
    protected Intent appIntent() {
        BaseShareParam param = (BaseShareParam) getIntent().getSerializableExtra(KEY_PARAM);
        Intent intent = shareIntent(Intent.ACTION_SEND, param);
        // canSend runs only after shareIntent succeeded, so overrides always get a non-null param.
        return intent == null || !canSend(param) ? null : intent.setPackage(appPackage());
    }

    @Override
    protected void onAppAnswer(int resultCode, Intent data) {
        // Any RESULT_OK counts as success, even with an error extra; the error is read only for
        // other result codes.
        if (resultCode == RESULT_OK) {
            finishWith(ShareDelegateActivity.createResult(ShareDelegateActivity.RESULT_SUCCESS));
        } else if (errorOf(data) != null) {
            fail(errorOf(data));
        } else {
            finishWith(ShareDelegateActivity.createResult(ShareDelegateActivity.RESULT_CANCEL));
        }
    }

    @Override
    protected void fail(String message) {
        finishWith(ShareDelegateActivity.createResult(ShareDelegateActivity.RESULT_FAIL, message));
    }

    private void finishWith(Intent result) {
        // The caller always gets RESULT_OK; the real outcome is carried in the createResult
        // Intent.
        setResult(RESULT_OK, result);
        finish();
    }
}
