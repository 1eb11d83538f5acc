/*
 * Push parser whose type key is "onUnLock". It takes parsing, availability checks and dispatch
 * from CommonPushParser, and its push() override has an empty body.
 */
package com.baidu.screenlock.core.common.pushmsg;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Type: LockScreenUnLockPushParser
 */
public class LockScreenUnLockPushParser extends CommonPushParser {

    private final String mTypeKey = "onUnLock";

    @Override
    public String getTypeKey() {
        return mTypeKey;
    }

    @Override
    public void push(Context context, PushInfo pushInfo, Bitmap bmp, PushCallback callback) {

    }
}
