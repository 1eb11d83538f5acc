/*
 * Push parser for the "Pulldown" type key; its push method does nothing with the message.
 */
package com.baidu.screenlock.core.common.pushmsg;

import android.content.Context;
import android.graphics.Bitmap;

public class TopExpandViewPushParser extends CommonPushParser {

    private final String mTypeKey = "Pulldown";

    @Override
    public void push(Context context,PushInfo pushInfo, Bitmap bitmap, PushCallback callback) {
    }

    @Override
    public String getTypeKey() {
        return mTypeKey;
    }
}
