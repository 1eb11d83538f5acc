/*
 * Builds a site entry from JSON; the opt getters give 0 or an empty string for missing keys
 * instead of throwing.
 */
package com.baidu.screenlock.core.card.model.bean;

import org.json.JSONObject;

/**
 * 右滑网址资源
 */
public class SiteItem {
    public int mResId;
    public String mTitle;
    public String mIconUrl;
    public String mUrl;

    public SiteItem(JSONObject o) {
        mResId = o.optInt("resid");
        mTitle = o.optString("name");
        mIconUrl = o.optString("lock_m_icon");
        mUrl = o.optString("url");
    }
}
