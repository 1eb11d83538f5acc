/*
 * Reports whether the logged-in user has unread messages by checking four counts from the shared
 * MessageCountManager. It returns true as soon as one count is positive.
 */
package com.dalneno.videopaper.notice.check;

import android.content.Context;

import com.vellano.account.login.LoginManager;
import com.dalneno.videopaper.message.MessageCountManager;

/**
 * 检查是否有新消息(关注、评论、点赞、粉丝)，会访问网络，须在后台线程调用
 */
public class MessageChecker {

    public static boolean hasNewMessages(Context context) {
        // A null context or no logged-in user gives false without reading the counters.
        if (context == null || !LoginManager.getInstance().hasUser()) {
            return false;
        }
        MessageCountManager manager = MessageCountManager.getInstance();
        return manager.getFollowerCount() > 0 || manager.getCommentCount() > 0
                || manager.getLikeCount() > 0 || manager.getFansCount() > 0;
    }
}
