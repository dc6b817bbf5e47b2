/*
 * An invisible relay Activity that sends a share request to the screen for one platform and passes
 * the outcome back to a handler. start() keeps the caller's handler in the static ihandler, then
 * launches this activity with the share param and media name as extras. onCreate picks the assist
 * activity for that media and starts it with REQ_CODE. onActivityResult reads the result Intent,
 * which is built with createResult(). It then ends through onSuccess, onError or onCancel, and
 * each of these clears ihandler before notifying it and finishing.
 */
package com.base.socializelib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.socializelib.SocializeAPI;
import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.handler.IShareHandler;
import com.base.socializelib.handler.ShareTransitHandler;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.base.socializelib.ui.qq.QQAssistActivity;
import com.base.socializelib.ui.sina.SinaAssistActivity;
import com.base.socializelib.ui.wx.WxAssistActivity;

/**
 * 该类是分享的对外分发器
 */
public class ShareDelegateActivity extends Activity  {

    /**
     * Extra keys written by start() and read back in resolveParams().
     */
    private static final String KEY_TYPE = "share_type";
    private static final String KEY_PARAM = "share_param";
    /**
     * onActivityResult only handles results carrying this code; a result with any other code is
     * reported as a cancel.
     */
    private static final int REQ_CODE = 1024;

    /**
     * Assist activities put their outcome into their result Intent under these keys, using
     * createResult(); onActivityResult treats a missing result value as RESULT_CANCEL.
     */
    public static final String REP_KEY_RESULT = "share_result";
    public static final String REP_KEY_EXTRA = "share_extra";
    public static final int RESULT_CANCEL = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAIL = 2;

    private String mSocializeMedia;
    private BaseShareParam mShareParam;
    private SocializeConfig mShareConfig;
    /**
     * Static, so only the most recent start() caller's handler is notified; a second share started
     * before the first finishes replaces it. Cleared once the share's result is handed on.
     */
    private static IShareHandler ihandler;

    /**
     * The handler goes into a static field because it cannot travel inside the Intent, so it must
     * be set before the activity starts.
     */
    public static void start(IShareHandler handler, Activity act, BaseShareParam mShareParam, String socializeMedia) {
        ihandler = handler;
        Intent intent = new Intent(act, ShareDelegateActivity.class);
        intent.putExtra(KEY_PARAM, mShareParam);
        intent.putExtra(KEY_TYPE, socializeMedia);
        act.startActivity(intent);

        /// 去除跳转动画
        act.overridePendingTransition(0, 0);
    }

    /**
     * 约束返回
     *
     * @param resultCode 结果,RESULT_CANCEL,RESULT_SUCCESS,RESULT_FAIL
     * @return intent
     */
    public static Intent createResult(int resultCode) {
        return createResult(resultCode, null);
    }

    /**
     * 约束返回
     *
     * @param resultCode 结果,RESULT_CANCEL,RESULT_SUCCESS,RESULT_FAIL
     * @param errorMsg   错误信息
     * @return intent
     */
    public static Intent createResult(int resultCode, String errorMsg) {
        Intent intent = new Intent();
        intent.putExtra(REP_KEY_RESULT, resultCode);
        // errorMsg may be null; the receiving side then gets null from getStringExtra and passes
        // it on as the error message.
        intent.putExtra(REP_KEY_EXTRA, errorMsg);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resolveParams();
        // mSocializeMedia stays null when the type extra is missing or empty; this check also
        // keeps the String switch below from throwing on null.
        if (null == mSocializeMedia) {
            finishWithCancelResult();
            return;
        }

        // The assist activity is only launched on first creation; when the activity is recreated,
        // the earlier request is still waiting for its result.
        if (null == savedInstanceState) {
            switch (mSocializeMedia) {
                case "SINA":
                    SinaAssistActivity.start(this, mShareParam, REQ_CODE);
                    break;
                case "WEIXIN":
                case "WEIXIN_CIRCL":
                    WxAssistActivity.start(this, mShareParam, mSocializeMedia, REQ_CODE);
                    break;
                case "QQ":
                case "QZONE":
                    QQAssistActivity.start(this, mShareParam, mSocializeMedia, REQ_CODE);
                    break;
                // Any media name not listed above ends the share as a cancel.
                default:
                    finishWithCancelResult();
                    break;
            }
        }
    }

    /**
     * 获取原始参数
     */
    private void resolveParams() {
        Intent intent = getIntent();
        mShareParam = (BaseShareParam) intent.getSerializableExtra(KEY_PARAM);
        mShareConfig = SocializeAPI.msocializeconfig;

        String tempSocialize = intent.getStringExtra(KEY_TYPE);
        // An empty string is treated the same as a missing extra.
        if (!TextUtils.isEmpty(tempSocialize)) {
            mSocializeMedia = tempSocialize;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (REQ_CODE == requestCode) {
            if (data != null) {
                int result = data.getIntExtra(REP_KEY_RESULT, RESULT_CANCEL);
                if (result == RESULT_SUCCESS) {
                    finishWithSuccessResult();
                    return;
                }

                if (result == RESULT_FAIL) {
                    String errorMsg = data.getStringExtra(REP_KEY_EXTRA);
                    finishWithFailResult(errorMsg);
                    return;
                }

                if (result == RESULT_CANCEL) {
                    finishWithCancelResult();
                    return;
                }
            }
        }

        // Reached for a request code that is not REQ_CODE, null data, or an unknown result value.
        finishWithCancelResult();
    }


    @Override
    public void finish() {
        super.finish();
        // Turns off the exit animation, matching the zero transition set in start().
        overridePendingTransition(0, 0);
    }


    private void finishWithSuccessResult() {
        // Success is reported with code 200 and failure with 202.
        onSuccess(mSocializeMedia, 200);
    }

    private void finishWithFailResult(String errorMsg) {
        onError(mSocializeMedia, 202, errorMsg);
    }

    private void finishWithCancelResult() {
        onCancel(mSocializeMedia);
    }



    private void onSuccess(String media, int code) {
        ShareTransitHandler handler = getShareHandler();
        // The static handler is cleared before the callback, so a new start() made inside the
        // callback keeps its own handler.
        ihandler = null;
        if (null != handler) handler.onSuccess(media, code);
        finish();
    }

    private void onError(String media, int code, String message) {
        ShareTransitHandler handler = getShareHandler();
        ihandler = null;
        if (null != handler) handler.onError(media, code, message);
        finish();
    }

    private void onCancel(String media) {
        ShareTransitHandler handler = getShareHandler();
        ihandler = null;
        if (null != handler) handler.onCancel(media);
        finish();
    }


    private ShareTransitHandler getShareHandler() {
        if (ihandler == null) {
            return null;
        }

        // An IShareHandler that is not a ShareTransitHandler is never notified.
        if (!(ihandler instanceof ShareTransitHandler)) {
            return null;
        }

        return (ShareTransitHandler) ihandler;
    }
}
