package com.dalneno.foregroundpaper.mainbundle.paperfloat;

/**
 * 显示单元处理浮层事件后的回调
 */
public interface PaperFloatCallback {
    void onEventHandled(String event);
}
