package com.base.socializelib.login;

/**
 * A sign-in request; the type picks the platform: "WEIXIN", "BILI", "apple" or "QQ".
 */
public class BaseLoginParam {
    private final String type;

    /**
     * Protected, so a request is made through a subclass that fixes the type.
     */
    protected BaseLoginParam(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
