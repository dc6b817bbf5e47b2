/*
 * Holds the app id for a WeChat sign-in and passes "WEIXIN" to the base param's constructor.
 */
package com.base.socializelib.login;

public class WeChatLoginParam extends BaseLoginParam {
    private final String appId;

    public WeChatLoginParam(String appId) {
        super("WEIXIN");
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
