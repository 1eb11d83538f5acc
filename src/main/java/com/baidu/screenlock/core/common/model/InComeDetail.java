package com.baidu.screenlock.core.common.model;

/**
 * 积分收益详情
 */
public class InComeDetail {
    //今日总收益、签到收益、激活收益、左滑奖励、右滑奖励等信息
    public int TotalBenefit, AppSignBenefit, AppActiveBenefit, LeftSlideBenefit, RightSlideBenefit,
            BindPhoneBenefit,ExchangePayOut;
}
