/*
 * Supplies the type key "RightScreen", which PushManager compares with each cached entry's pushPos
 * to pick right-screen pushes.
 */
package com.baidu.screenlock.core.common.pushmsg;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 右屏推送解析器
 * 
 */
public class RightScreenPushParser extends CommonPushParser {
	private final String mTypeKey = "RightScreen";
	@Override
	public void push(Context context, PushInfo pushInfo, Bitmap bitmap, PushCallback callback) {
		
	}
	
	
	@Override
	public String getTypeKey() {
		return mTypeKey;
	}

}
