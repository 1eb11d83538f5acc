/*
 * Fetches message counts from the server through one synchronous ServerApi.getMessageCount call
 * per category. Each call passes a category code and that category's time value from AppSettings.
 * Each getter returns 0 when the result is null or has no items; otherwise it reads one field of
 * the first item. Callers share one lazily created instance.
 */
package com.dalneno.videopaper.message;

import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.videopaper.base.AppSettings;
import com.dalneno.videopaper.net.api.ServerApi;

public class MessageCountManager {
    private static MessageCountManager instance;

    private boolean loaded = false;

    /**
     * Created on the first call; every later call returns that same object.
     */
    public static MessageCountManager getInstance() {
        if (instance == null) {
            instance = new MessageCountManager();
        }
        return instance;
    }

    public int getFollowerCount() {
        int count = 0;
        // Only the first item of the returned list is read, and its follower field becomes the
        // result.
        DataSource<MessageCount> dataSource = ServerApi.getMessageCount(1, AppSettings.getInstance().getFollowerMsgTime());
        if (dataSource != null && dataSource.items.size() > 0) {
            MessageCount messageCount = dataSource.items.get(0);
            count = messageCount.getFollowerCount();
        }
        return count;
    }

    public int getCommentCount() {
        int count = 0;
        DataSource<MessageCount> dataSource = ServerApi.getMessageCount(4, AppSettings.getInstance().getCommentMsgTime());
        if (dataSource != null && dataSource.items.size() > 0) {
            MessageCount messageCount = dataSource.items.get(0);
            count = messageCount.getCommentCount();
        }
        return count;
    }

    public int getLikeCount() {
        int count = 0;
        // The like count is read from the notice field, not from a like-specific getter.
        DataSource<MessageCount> dataSource = ServerApi.getMessageCount(4096, AppSettings.getInstance().getLikeMsgTime());
        if (dataSource != null && dataSource.items.size() > 0) {
            MessageCount messageCount = dataSource.items.get(0);
            count = messageCount.getNoticeCount();
        }
        return count;
    }

    public int getFansCount() {
        int count = 0;
        // This also reads the notice field; only the code and the AppSettings time differ from
        // getLikeCount.
        DataSource<MessageCount> dataSource = ServerApi.getMessageCount(1624, AppSettings.getInstance().getFansMsgTime());
        if (dataSource != null && dataSource.items.size() > 0) {
            MessageCount messageCount = dataSource.items.get(0);
            count = messageCount.getNoticeCount();
        }
        return count;
    }
}
