/*
 * Base for the header states: subclasses share the header views looked up here and decide how
 * apply, onInfoLoaded and the click handlers behave.
 */
package com.dalneno.videopaper.mine.state;

import android.widget.ImageView;
import android.widget.TextView;

import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.bean.MineInfo;
import com.dalneno.videopaper.mine.MineHead;

/**
 * "我的"头部的一种登录状态：决定头部的显示，以及编辑、头像和头部点击做什么
 */
public abstract class BaseMineState {

    protected final MineHead mineHead;
    protected final TextView userNameView;
    protected final TextView editButton;
    protected final ImageView userIcon;
    protected final ImageView vipIcon;

    public BaseMineState(MineHead mineHead) {
        this.mineHead = mineHead;
        // Views are found in the constructor, so MineHead must already hold its layout when a
        // state is created.
        userNameView = (TextView) mineHead.findViewById(R.id.user_name);
        editButton = (TextView) mineHead.findViewById(R.id.tv_mine_edit);
        userIcon = (ImageView) mineHead.findViewById(R.id.user_icon);
        vipIcon = (ImageView) mineHead.findViewById(R.id.user_icon_vip);
    }

    /**
     * 切换到该状态时刷新头部
     */
    public abstract void apply();

    /**
     * 头部信息加载完成
     */
    public abstract void onInfoLoaded(MineInfo info);

    public abstract void onEditClick();

    public abstract void onAvatarClick();

    public abstract void onHeadClick();
}
