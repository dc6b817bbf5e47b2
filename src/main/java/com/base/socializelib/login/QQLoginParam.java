/*
 * Holds the app id for a QQ sign-in and passes "QQ" to the base param's constructor.
 */
package com.base.socializelib.login;

public class QQLoginParam extends BaseLoginParam {
    private final String appId;

    public QQLoginParam(String appId) {
        super("QQ");
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
