package com.dalneno.videopaper.activity.vip;

/**
 * 用户的VIP信息
 */
public class VipInfo {

    /** VIP是否已过期（或从未开通） */
    public boolean expired = true;

    /** VIP到期日期 */
    public String duration;
}
