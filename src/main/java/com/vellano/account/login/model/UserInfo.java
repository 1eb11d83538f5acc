package com.vellano.account.login.model;

/**
 * The signed-in user, as LoginManager holds it. A visitor has no name and a non-positive id.
 */
public class UserInfo {
    public long userId;
    public String userName;
    public boolean visitor;
    public String nickname;
    public String avatarUrl;
    public String phone;
    public String qq;
}
