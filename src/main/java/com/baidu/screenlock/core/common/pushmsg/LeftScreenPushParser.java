/*
 * Push parser whose type key is "LeftScreen". It reuses CommonPushParser for parsing, availability
 * checks and dispatch, and its push() override has an empty body.
 */
package com.baidu.screenlock.core.common.pushmsg;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Type: LeftScreenPushParser
 */
public class LeftScreenPushParser extends CommonPushParser {

    private final String mTypeKey = "LeftScreen";

    @Override
    public String getTypeKey() {
        return mTypeKey;
    }

    @Override
    public void push(Context context, PushInfo pushInfo, Bitmap bmp, PushCallback callback) {

    }
}
