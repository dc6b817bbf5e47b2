/*
 * share stores the listener and starts ShareDelegateActivity with the handler it is given.
 * onSuccess, onError and onCancel forward to the listener stored by the last share call, so share
 * must run first or they throw NullPointerException.
 */
package com.base.socializelib.handler;

import android.app.Activity;

import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.base.socializelib.ui.ShareDelegateActivity;

/**
 * Shares to one of the app platforms through ShareDelegateActivity and hands its result to the
 * listener.
 */
public class ShareTransitHandler implements IShareHandler {
    private final Activity activity;
    private final String media;
    /**
     * Each share call replaces this listener, so two overlapping shares on one handler both report
     * to the second listener.
     */
    private ShareLisener listener;

    public ShareTransitHandler(Activity activity, SocializeConfig config, String media) {
        this.activity = activity;
        this.media = media;
    }

    @Override
    public void share(IShareHandler handler, BaseShareParam param, ShareLisener listener) {
        this.listener = listener;
        // The handler argument is passed on rather than this, so the delegate works with whichever
        // handler the caller supplies.
        ShareDelegateActivity.start(handler, activity, param, media);
    }

    public void onSuccess(String media, int code) {
        listener.onSuccess(media, code);
    }

    public void onError(String media, int code, String message) {
        listener.onError(media, code, message);
    }

    public void onCancel(String media) {
        // Cancel always reports 201, the cancel code that ShareLisener defines.
        listener.onCancel(media, 201);
    }
}
