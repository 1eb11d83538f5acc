/*
 * Holds the nickname, avatar URL, VIP flag and VIP expiry shown in the header of the mine page.
 */
package com.dalneno.videopaper.activity.bean;

/**
 * 我的页面头部信息：昵称、头像和VIP状态
 */
public class MineInfo {

    public String nickName;
    public String avatarUrl;
    public boolean vip;
    /** VIP到期日期，非VIP为空 */
    public String vipDuration;
}
