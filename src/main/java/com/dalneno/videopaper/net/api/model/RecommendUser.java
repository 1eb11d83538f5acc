/*
 * Filled by Gson from each list element of getSuperUsers, matching fields by name.
 */
package com.dalneno.videopaper.net.api.model;

/**
 * 推荐关注的用户：头像、作品数、粉丝数，以及当前用户是否已关注
 */
public class RecommendUser {

    public Long userId;

    public String iconUrl;

    public int worksCount;

    public int fansCount;

    /** 当前用户已关注 */
    public boolean followed;
}
