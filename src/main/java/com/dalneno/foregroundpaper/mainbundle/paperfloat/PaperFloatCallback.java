package com.dalneno.foregroundpaper.mainbundle.paperfloat;

/**
 * 浮层交给显示单元处理事件时的回调
 */
public interface PaperFloatCallback {
}
