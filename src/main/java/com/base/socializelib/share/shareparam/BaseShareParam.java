package com.base.socializelib.share.shareparam;

import java.io.Serializable;

/**
 * What is shared: a title, a text and a link. Travels to the assist activities in an Intent.
 */
public class BaseShareParam implements Serializable {
    /**
     * All three may be null or empty. ShareAssistActivity.shareIntent and canSend decide what is
     * enough to share.
     */
    private final String title;
    private final String content;
    private final String targetUrl;

    /**
     * The param travels as a Serializable extra, so any subclass must keep its own fields
     * serializable.
     */
    public BaseShareParam(String title, String content, String targetUrl) {
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
