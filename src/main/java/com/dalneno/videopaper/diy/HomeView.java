package com.dalneno.videopaper.diy;

import com.dalneno.videopaper.notice.NoticeInfo;
import com.dalneno.videopaper.update.UpdateInfo;

/**
 * 主页由HomePresenter回调的界面
 */
public interface HomeView {

    /**
     * 新消息数已加载
     *
     * @param size    新消息总数
     * @param goldNum 新消息中最多的一类的条数
     */
    void onCountLoaded(int size, int goldNum);

    /**
     * 有新版本
     */
    void onUpdateChecked(UpdateInfo info);

    /**
     * 主页公告已加载
     */
    void onNoticeLoaded(NoticeInfo info);

    /**
     * 主页状态变化
     */
    void onStatusChanged(boolean firstFlag, boolean secondFlag);
}
