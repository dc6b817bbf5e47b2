package com.base.socializelib.config;

/**
 * The platforms one can share to; getPlatform() gives the name the handlers switch on.
 */
public enum SharePlatform {
    WEIXIN, WEIXIN_CIRCL, QQ, QZONE, SINA, DYNAMIC;

    /**
     * Returns the constant's name, so renaming a constant changes the string the handlers compare
     * against.
     */
    public String getPlatform() {
        return name();
    }
}
