package com.nd.hilauncherdev.framework.view.commonsliding;

/**
 * 滑动视图(如轮播图)中一页的数据，各业务的数据项实现此接口后即可交给滑动视图显示
 */
public interface CommonSlidingData {
}
