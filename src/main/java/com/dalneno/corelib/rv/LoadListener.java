package com.dalneno.corelib.rv;

/**
 * 适配器加载数据的过程回调，均在主线程
 */
public interface LoadListener {

    /**
     * 开始加载第一页
     *
     * @param isFirstLoad 列表中还没有数据，true时应显示整页加载中，否则显示下拉刷新
     */
    void onLoadStart(boolean isFirstLoad);

    /**
     * 第一页加载结束
     *
     * @param hasError  加载失败
     * @param isEmpty   加载成功但没有数据
     * @param errorCode 失败时的错误码
     * @param errorMsg  失败时的说明，可为null
     */
    void onLoadFinished(boolean hasError, boolean isEmpty, int errorCode, String errorMsg);

    /**
     * 第一页加载结束后列表中有数据（收起空结果层，显示内容），或加载更多失败
     *
     * @param hasData   列表中仍有数据
     * @param errorCode 错误码
     */
    void onLoadError(boolean hasData, int errorCode);

    /**
     * 开始加载下一页，默认不处理
     */
    default void onLoadMore() {
    }
}
