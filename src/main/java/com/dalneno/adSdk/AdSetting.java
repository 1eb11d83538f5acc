/*
 * Holds the parameters of one ad request, collected by the nested Builder and copied into final
 * fields by build(). Callers check a setting with checkSetting, which returns 0 or a numeric error
 * code, and turn that code into a message with getErrorMsg.
 */
package com.dalneno.adSdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

/**
 * 请求广告配置类
 */

public class AdSetting {

    public final String adId;
    public final Context context;
    public final ViewGroup adContainer;

    public final int adAcceptedSizeHeight;
    public final int adAcceptedSizeWidth;
    /**
     * firstLoad and adCount have no getters and are read directly as fields, as loadNativeAd does.
     */
    public final boolean firstLoad;
    public final int adCount;
    public final boolean hideSplashCountdownView;

    /**
     * Copies each Builder field once, so setter calls on the Builder after build() do not change a
     * setting already built.
     */
    public AdSetting(Builder builder) {
        this.context = builder.context;
        this.adId = builder.adId;
        this.adContainer = builder.adContainer;
        this.adAcceptedSizeHeight = builder.adAcceptedSizeHeight;
        this.adAcceptedSizeWidth = builder.adAcceptedSizeWidth;
        this.firstLoad = builder.firstLoad;
        this.adCount = builder.adCount;
        this.hideSplashCountdownView = builder.hideSplashCountdownView;
    }

    public String getAdId() {
        return adId;
    }

    public Context getContext() {
        return context;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public int getAdAcceptedSizeHeight() {
        return adAcceptedSizeHeight;
    }

    public int getAdAcceptedSizeWidth() {
        return adAcceptedSizeWidth;
    }

    /**
     * Treats the ad as non-native: with checkHide false a null container fails with 10002, and
     * with checkHide true the container is not checked.
     */
    protected int checkSetting(boolean checkHide) {
        return checkSetting(checkHide, false);
    }

    /**
     * The checks run in a fixed order and the first failure wins, so a setting with an empty adId
     * and a null context reports only 10001. The container is required only when isNativeAd and
     * checkHide are both false. A null context gives 10003, and 0 means every check passed.
     */
    protected int checkSetting(boolean checkHide, boolean isNativeAd) {
        if (TextUtils.isEmpty(adId)) {
            return 10001;
        } else if (!isNativeAd && !checkHide && (adContainer == null || !(adContainer instanceof ViewGroup))) {
            return 10002;
        } else if (context == null) {
            return 10003;
        } else {
            return 0;
        }
    }

    /**
     * Maps the codes from checkSetting to a message; any other code, such as -1, keeps the default
     * message set before the switch.
     */
    protected String getErrorMsg(int code) {
        String errorMsg = "未知错误";
        switch (code) {
            case 0:
                errorMsg = "正确";
                break;
            case 10001:
                errorMsg = "广告id设置错误";
                break;
            case 10002:
                errorMsg = "adContainer 为空 或者不是 ViewGroup类型";
                break;
            case 10003:
                errorMsg = "context 为空";
        }
        return errorMsg;
    }


    /**
     * 创建广告样式Builder
     */
    public static final class Builder {

        String adId;
        Context context;
        ViewGroup adContainer;

        int adAcceptedSizeHeight;
        int adAcceptedSizeWidth;

        boolean firstLoad = true;   // 是否初始化或者刷新，只对Feed生效
        int adCount = 1;            // 请求广告数量，只对Feed生效
        boolean hideSplashCountdownView = false; //隐藏布局中的启动图倒计时控件

        /**
         * adId is the only constructor argument. Every other field keeps its default until a
         * setter changes it: sizes 0, context and container null, and the three flags shown below.
         */
        public Builder(String adId) {
            this.adId = adId;
        }

        public Builder setFeedAdIsFirstLoad(boolean isFirstLoad) {
            this.firstLoad = isFirstLoad;
            return this;
        }


        public Builder setFeedAdRequestAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setHideSplashCountdownView(boolean hideCountdownView) {
            this.hideSplashCountdownView = hideCountdownView;
            return this;
        }


        /**
         * 设置上下文
         *
         * @param context     上下文
         */
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * 设置广告添加的容器
         */
        public Builder setAdContainer(ViewGroup adContainer) {
            this.adContainer = adContainer;
            return this;
        }
        /**
         * 设置接受的广告尺寸
         */
        public Builder setAdAcceptedSize(int mMeasureHeight, int mMeasureWidth) {
            // Height comes first and width second, the reverse of the usual width-height order.
            this.adAcceptedSizeHeight = mMeasureHeight;
            this.adAcceptedSizeWidth = mMeasureWidth;
            return this;
        }


        /**
         * Does no validation; an incomplete setting is only rejected later, when checkSetting is
         * called.
         */
        public AdSetting build() {
            return new AdSetting(this);
        }
    }

}
