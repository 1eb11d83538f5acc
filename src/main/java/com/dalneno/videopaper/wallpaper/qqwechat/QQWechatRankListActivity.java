/*
 * Ranking screen for QQ/WeChat wallpapers. Both tabs use QQWechatRankFragment with reportId -1,
 * which turns off click statistics.
 */
package com.dalneno.videopaper.wallpaper.qqwechat;

import com.dalneno.videopaper.fragment.BaseFragment;
import com.dalneno.videopaper.wallpaper.RankTabsActivity;

/**
 * QQ微信壁纸排行榜：付费榜、免费榜两个标签
 */
public class QQWechatRankListActivity extends RankTabsActivity {

    @Override
    protected BaseFragment newRankFragment(boolean isFree) {
        return QQWechatRankFragment.newInstance(isFree, -1);
    }
}
