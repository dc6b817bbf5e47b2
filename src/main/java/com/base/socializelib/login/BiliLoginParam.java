/*
 * Holds the subid and app key for a BILI sign-in and passes "BILI" to the base param's
 * constructor; neither value changes once built.
 */
package com.base.socializelib.login;

public class BiliLoginParam extends BaseLoginParam {
    private final String suBid;
    private final String appKey;

    public BiliLoginParam(String suBid, String appKey) {
        super("BILI");
        this.suBid = suBid;
        this.appKey = appKey;
    }

    public String getSuBid() {
        return suBid;
    }

    public String getAppKey() {
        return appKey;
    }
}
