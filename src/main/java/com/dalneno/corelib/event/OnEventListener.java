package com.dalneno.corelib.event;

import android.os.Bundle;

/**
 * 事件监听，在主线程回调
 */
public interface OnEventListener {

    /**
     * @param event 事件名
     * @param data  事件参数，可能为null
     */
    void dealEvent(String event, Bundle data);
}
