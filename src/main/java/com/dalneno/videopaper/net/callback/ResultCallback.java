package com.dalneno.videopaper.net.callback;

/**
 * 网络请求的结果回调，T为结果数据的类型
 */
public interface ResultCallback<T> {
}
