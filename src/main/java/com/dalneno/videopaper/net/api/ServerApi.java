package com.dalneno.videopaper.net.api;

import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.videopaper.message.MessageCount;
import com.dalneno.videopaper.net.ConfigManager;
import com.vellano.account.login.LoginManager;
import com.vellano.account.login.model.UserInfo;

import java.util.HashMap;

/**
 * 用户相关的服务端接口：消息数。同步请求，请在子线程调用；失败时返回null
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
        if (user == null) {
            return null;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(user.userId));
        params.put("type", String.valueOf(type));
        params.put("since", String.valueOf(since));
        return ConfigManager.loadList(BASE_URL + "/message/count", params, MessageCount.class);
    }
}
