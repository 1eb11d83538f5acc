/*
 * Fills each tab of the base rank screen with a VideoRankFragment for the given free or paid flag,
 * always using report id -1.
 */
package com.dalneno.videopaper.wallpaper.video;

import com.dalneno.videopaper.fragment.BaseFragment;
import com.dalneno.videopaper.wallpaper.RankTabsActivity;

/**
 * 视频壁纸排行榜：付费榜、免费榜两个标签
 */
public class VideoRankListActivity extends RankTabsActivity {

    @Override
    protected BaseFragment newRankFragment(boolean isFree) {
        return VideoRankFragment.newInstance(isFree, -1);
    }
}
