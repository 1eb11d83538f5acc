/*
 * Push parser whose type key is "Banner". It inherits parsing, availability checks and dispatch
 * from CommonPushParser, and its push() override has an empty body.
 */
package com.baidu.screenlock.core.common.pushmsg;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Type: BannerPushParser
 */
public class BannerPushParser extends CommonPushParser {

    private final String mTypeKey = "Banner";

    @Override
    public String getTypeKey() {
        return mTypeKey;
    }

    @Override
    public void push(Context context, PushInfo pushInfo, Bitmap bmp, PushCallback callback) {

    }
}
