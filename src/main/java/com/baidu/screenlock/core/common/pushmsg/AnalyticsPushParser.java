/*
 * Push parser whose type key is "Analytics". It takes all parsing, availability checks and open
 * dispatch from CommonPushParser, and its push() override has an empty body.
 */
package com.baidu.screenlock.core.common.pushmsg;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Type: AnalyticsPushParser
 */
public class AnalyticsPushParser extends CommonPushParser {

    private final String mTypeKey = "Analytics";

    @Override
    public String getTypeKey() {
        return mTypeKey;
    }

    @Override
    public void push(Context context, PushInfo pushInfo, Bitmap icon, PushCallback callback) {

    }
}
