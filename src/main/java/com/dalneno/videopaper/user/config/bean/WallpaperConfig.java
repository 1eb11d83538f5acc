package com.dalneno.videopaper.user.config.bean;

/**
 * 服务端保存的用户壁纸配置
 */
public class WallpaperConfig {

    /** 用户资料（JSON文本） */
    public String profile;

    /** 用户偏好（JSON文本） */
    public String preference;

    /** 用户权益（JSON文本） */
    public String privilege;

    /** 是否开启个性化推荐 */
    public boolean recommendSwitch;
}
