/*
 * Logged-in header: apply hides the VIP icon and shows the edit button, loaded info updates the
 * nickname, and every click opens PersonalInfoCenterActivity. VipLoginState builds on it.
 */
package com.dalneno.videopaper.mine.state;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.videopaper.activity.bean.MineInfo;
import com.dalneno.videopaper.mine.MineHead;
import com.dalneno.videopaper.personalcenter.userinterrelated.PersonalInfoCenterActivity;

/**
 * 已登录的普通用户：显示昵称与编辑按钮，不显示VIP标识；点击进入个人资料
 */
public class NormalLoginState extends BaseMineState {

    public NormalLoginState(MineHead mineHead) {
        super(mineHead);
    }

    @Override
    public void apply() {
        vipIcon.setVisibility(View.GONE);
        editButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInfoLoaded(MineInfo info) {
        // An empty or null nickname keeps whatever name the view already shows.
        if (!TextUtils.isEmpty(info.nickName)) {
            userNameView.setText(info.nickName);
        }
    }

    @Override
    public void onEditClick() {
        openPersonalInfo();
    }

    @Override
    public void onAvatarClick() {
        openPersonalInfo();
    }

    @Override
    public void onHeadClick() {
        openPersonalInfo();
    }

    /**
     * Protected so subclasses reuse the same target; started through startActivitySafely on the
     * header's context.
     */
    protected void openPersonalInfo() {
        Intent intent = new Intent(mineHead.getContext(), PersonalInfoCenterActivity.class);
        IntentUtils.startActivitySafely(mineHead.getContext(), intent);
    }
}
