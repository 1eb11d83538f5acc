/*
 * Describes where an ad comes from: a numeric platform id, the placement id and app id assigned by
 * that platform, and a style string. Every field is set through plain setters, and getStyle
 * replaces a null style with "" so its callers never receive null.
 */
package com.draralio.sdk.ui.ad.entity;

/**
 * 广告来源数据模型
 */

public class AdSource {

    private int alli;       // 广告平台id
    private String psid;     // 每个平台分配的广告位 id
    private String appid;    // 每个平台分配的广告 appid
    private String style;

    /**
     * Writes "" back into the field the first time it is read while null, so later reads also
     * return "" until setStyle is called again.
     */
    public String getStyle() {
        if (style == null) {
            style = "";
        }
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public int getAlli() {
        return alli;
    }

    public void setAlli(int alli) {
        this.alli = alli;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPsid() {
        return psid;
    }

    public void setPsid(String psid) {
        this.psid = psid;
    }

    /**
     * Leaves style out of the printed form.
     */
    @Override
    public String toString() {
        return "AdSource{" +
                "alli=" + alli +
                ", appid='" + appid + '\'' +
                ", psid='" + psid + '\'' +
                '}';
    }
}
