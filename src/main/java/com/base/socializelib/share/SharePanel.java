/*
 * Plain data holder for the share panel: every field starts null and changes only through its
 * setter, and each getter returns the stored value unchanged, with no checks, defaults or copies.
 */
package com.base.socializelib.share;

import java.util.List;

/**
 * The share panel: its platforms ("WEIXIN", "WEIXIN_CIRCL", "QQ", "QZONE", "SINA", "DYNAMIC"), each
 * platform's icon URL (Bt) and name (Title), and the panel's title and cancel text.
 */
public class SharePanel {
    /**
     * Platform strings in the order the caller set them; the list object itself is stored, so
     * later changes the caller makes to that list show here too.
     */
    private List<String> mPlatform;
    private String pageTitle;
    private String pageCancleTitle;
    /**
     * From here on each platform has a Bt field with its icon URL and a Title field with its name,
     * in the same order as the platforms the class comment lists.
     */
    private String wxBt;
    private String wxTitle;
    private String wxcBt;
    private String wxcTitle;
    private String qqBt;
    private String qqTitle;
    private String qqZoneBt;
    private String qqZoneTitle;
    private String sinaBt;
    private String sinaTitle;
    private String dtBt;
    private String dtTitle;

    /**
     * Returns the same list object that was set, not a copy.
     */
    public List<String> getmPlatform() {
        return mPlatform;
    }

    /**
     * Null or an empty list is stored as is; nothing here removes duplicates or checks the strings
     * against the known platforms.
     */
    public void setmPlatform(List<String> mPlatform) {
        this.mPlatform = mPlatform;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getPageCancleTitle() {
        return pageCancleTitle;
    }

    public void setPageCancleTitle(String pageCancleTitle) {
        this.pageCancleTitle = pageCancleTitle;
    }

    public String getWxBt() {
        return wxBt;
    }

    /**
     * This setter and the ones below take any string, null included, and check nothing.
     */
    public void setWxBt(String wxBt) {
        this.wxBt = wxBt;
    }

    public String getWxTitle() {
        return wxTitle;
    }

    public void setWxTitle(String wxTitle) {
        this.wxTitle = wxTitle;
    }

    public String getWxcBt() {
        return wxcBt;
    }

    public void setWxcBt(String wxcBt) {
        this.wxcBt = wxcBt;
    }

    public String getWxcTitle() {
        return wxcTitle;
    }

    public void setWxcTitle(String wxcTitle) {
        this.wxcTitle = wxcTitle;
    }

    public String getQqBt() {
        return qqBt;
    }

    public void setQqBt(String qqBt) {
        this.qqBt = qqBt;
    }

    public String getQqTitle() {
        return qqTitle;
    }

    public void setQqTitle(String qqTitle) {
        this.qqTitle = qqTitle;
    }

    public String getQqZoneBt() {
        return qqZoneBt;
    }

    public void setQqZoneBt(String qqZoneBt) {
        this.qqZoneBt = qqZoneBt;
    }

    public String getQqZoneTitle() {
        return qqZoneTitle;
    }

    public void setQqZoneTitle(String qqZoneTitle) {
        this.qqZoneTitle = qqZoneTitle;
    }

    public String getSinaBt() {
        return sinaBt;
    }

    public void setSinaBt(String sinaBt) {
        this.sinaBt = sinaBt;
    }

    public String getSinaTitle() {
        return sinaTitle;
    }

    public void setSinaTitle(String sinaTitle) {
        this.sinaTitle = sinaTitle;
    }

    public String getDtBt() {
        return dtBt;
    }

    public void setDtBt(String dtBt) {
        this.dtBt = dtBt;
    }

    public String getDtTitle() {
        return dtTitle;
    }

    public void setDtTitle(String dtTitle) {
        this.dtTitle = dtTitle;
    }
}
