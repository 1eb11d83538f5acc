/*
 * Binds cards to almanac page items and gives applyTheme an empty default that subclasses may
 * override.
 */
package com.ralrazo.card;

import com.ralrazo.UI.theme.ThemeConfig;
import com.ralrazo.request.AlmanacPageInfoRequest.AlmanacPageInfoResult;

public abstract class BaseAlmanacCard extends BaseCard<AlmanacPageInfoResult.Response.Items> {

    @Override
    public void applyTheme(ThemeConfig themeConfig) {
    }
}
