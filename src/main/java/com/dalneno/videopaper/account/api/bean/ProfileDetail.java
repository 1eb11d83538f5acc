/*
 * Plain data holder filled by ProfileLoader from the response's "data" object.
 */
package com.dalneno.videopaper.account.api.bean;

/**
 * 用户资料
 */
public class ProfileDetail {

    public String nickName;

    public String avatarUrl;

    public String signature;

    /** 是否开启个性化推荐 */
    public boolean recommendEnabled;
}
