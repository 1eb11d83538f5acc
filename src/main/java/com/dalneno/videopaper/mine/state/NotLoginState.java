/*
 * Logged-out header: apply resets the name and avatar to defaults and hides the edit and VIP
 * views; every click starts login.
 */
package com.dalneno.videopaper.mine.state;

import android.view.View;

import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.bean.MineInfo;
import com.dalneno.videopaper.mine.MineHead;
import com.vellano.account.login.helper.LoginHelper;

/**
 * 未登录：显示"点击登录"和默认头像，任何点击都去登录
 */
public class NotLoginState extends BaseMineState {

    public NotLoginState(MineHead mineHead) {
        super(mineHead);
    }

    @Override
    public void apply() {
        userNameView.setText(R.string.mine_click_to_login);
        // Resets the avatar as well, so an earlier user's picture is not left in place.
        userIcon.setImageResource(R.drawable.corelib_user_icon_default);
        vipIcon.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
    }

    @Override
    public void onInfoLoaded(MineInfo info) {
        // 未登录时没有可显示的用户信息
    }

    @Override
    public void onEditClick() {
        login();
    }

    @Override
    public void onAvatarClick() {
        login();
    }

    @Override
    public void onHeadClick() {
        login();
    }

    /**
     * 登录成功后由登录回调广播登录状态改变，头部随之切换状态
     */
    private void login() {
        LoginHelper.loginWithResult(mineHead.getContext(), null);
    }
}
