/*
 * VIP header that reuses NormalLoginState's click and nickname handling, shows the VIP icon in
 * apply, and hides it again if the loaded info says not VIP.
 */
package com.dalneno.videopaper.mine.state;

import android.text.TextUtils;
import android.view.View;

import com.dalneno.videopaper.activity.bean.MineInfo;
import com.dalneno.videopaper.mine.MineHead;

/**
 * 已登录的VIP用户：在普通用户的基础上显示VIP标识
 */
public class VipLoginState extends NormalLoginState {

    public VipLoginState(MineHead mineHead) {
        super(mineHead);
    }

    @Override
    public void apply() {
        // Edit stays visible, because the inherited clicks still open personal info.
        vipIcon.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInfoLoaded(MineInfo info) {
        super.onInfoLoaded(info);
        // 信息表明VIP已失效时不再显示标识
        vipIcon.setVisibility(info.vip ? View.VISIBLE : View.GONE);
    }
}
