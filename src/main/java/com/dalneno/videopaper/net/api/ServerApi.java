/*
 * Wraps user-related endpoints as blocking static calls that build parameter maps. List-shaped
 * replies go through net.ConfigManager.loadList, while follow and unfollow read the reply's code
 * field directly. The current user is taken from LoginManager on each call. getMessageCount
 * returns without a request when nobody is logged in, while the other calls fall back to uid 0.
 */
package com.dalneno.videopaper.net.api;

import android.content.Context;

import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.net.data.RequestProcessor;
import com.dalneno.corelib.net.model.PageParams;
import com.dalneno.videopaper.message.MessageCount;
import com.dalneno.videopaper.net.ConfigManager;
import com.dalneno.videopaper.net.api.model.RecommendUser;
import com.vellano.account.login.LoginManager;
import com.vellano.account.login.model.UserInfo;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 用户相关的服务端接口：消息数、推荐用户、关注。同步请求，请在子线程调用；失败时返回null
 */
public class ServerApi {

    private static final String BASE_URL = "http://home.service.example";

    /**
     * 当前用户某类消息在since之后的新条数
     *
     * @param type  1关注 4评论 4096点赞 1624粉丝
     * @param since 上次查看的时间(毫秒)
     */
    public static DataSource<MessageCount> getMessageCount(int type, long since) {
        UserInfo user = LoginManager.getInstance().getUser();
        // Without a logged-in user no request is made, and the method returns null, the same value
        // used for failures.
        if (user == null) {
            return null;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(user.userId));
        params.put("type", String.valueOf(type));
        params.put("since", String.valueOf(since));
        return ConfigManager.loadList(BASE_URL + "/message/count", params, MessageCount.class);
    }

    /**
     * 一页推荐关注的用户，不含当前用户；followed为当前用户是否已关注
     *
     * @param mcodes 推荐的分类，逗号分隔
     */
    public static DataSource<RecommendUser> getSuperUsers(Context context, String mcodes, PageParams pageParams) {
        HashMap<String, String> params = new HashMap<>();
        // currentUserId gives 0 when nobody is logged in, and the request is still sent with
        // uid=0.
        params.put("uid", String.valueOf(currentUserId()));
        params.put("mcodes", mcodes);
        // Paging comes from the passed PageParams rather than ConfigManager.pageParams; a null
        // pageParams throws NullPointerException here.
        params.put("pi", String.valueOf(pageParams.pageIndex));
        params.put("ps", String.valueOf(pageParams.pageSize));
        return ConfigManager.loadList(BASE_URL + "/user/superUsers", params, RecommendUser.class);
    }

    /**
     * 当前用户关注userId
     *
     * @return 服务端确认成功时为true
     */
    public static boolean followUser(Context context, String userId) {
        return follow("/user/follow", userId);
    }

    /**
     * 当前用户取消关注userId
     *
     * @return 服务端确认成功时为true
     */
    public static boolean unfollowUser(Context context, String userId) {
        return follow("/user/unfollow", userId);
    }

    /**
     * Shared by follow and unfollow, which differ only in path. The reply is read as plain JSON,
     * not as a list page.
     */
    private static boolean follow(String path, String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(currentUserId()));
        params.put("targetUid", userId);
        JSONObject json = new RequestProcessor(BASE_URL + path).requestJson(params);
        // Returns true only for code 0. A null reply, or a reply without code (read as -1), gives
        // false.
        return json != null && json.optInt("code", -1) == 0;
    }

    /** 未登录时为0 */
    private static long currentUserId() {
        UserInfo user = LoginManager.getInstance().getUser();
        // Returns 0 instead of null, so callers can always build the uid parameter.
        return user == null ? 0 : user.userId;
    }
}
