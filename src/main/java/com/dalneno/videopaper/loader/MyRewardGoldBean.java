/*
 * Plain holder for the withdrawal reply; callers test its flag strings with isEnable.
 */
package com.dalneno.videopaper.loader;

/**
 * 奖励金币提现的服务端应答：提现配置，或一次提现申请的结果。字段名同服务端
 */
public class MyRewardGoldBean {

    /** 是否开放提现，"1"为开放 */
    public String Enabled;

    /** 提现金额的单位(元) */
    public String BaseAmount;

    /** 客服信息 */
    public String ServiceInfo;

    /** 提现成功时的到账说明，失败时为空 */
    public String InfoStr;

    /** 服务端的结果说明 */
    public String resultMessage;

    /**
     * Tests the passed value, not a field: only exactly "1" is true, so null or "01" give false.
     */
    public boolean isEnable(String value) {
        return "1".equals(value);
    }
}
