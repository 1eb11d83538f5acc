package com.dalneno.adSdk.adListener;

/**
 * 广告回调
 */
public interface AdListener {
    /** 广告展示 */
    void onAdPresent();

    /** 广告加载失败 */
    void onAdFailed(String msg);

    /** 广告点击 */
    void onAdClick();

    /**
     * 自家广告点击时先交给应用处理
     *
     * @param url  落地页地址
     * @param data 广告的扩展数据
     * @return true 应用已处理，sdk不再打开落地页或下载
     */
    boolean onDalnenoAdClickCallBack(String url, Object data);
}
