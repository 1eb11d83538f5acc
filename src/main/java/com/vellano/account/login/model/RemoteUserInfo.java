package com.vellano.account.login.model;

/**
 * Another user's public profile, as the account server gives it.
 */
public class RemoteUserInfo {
    public long userId;
    public String nickname;
    public String avatarUrl;
}
