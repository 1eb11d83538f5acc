/*
 * Fetches a user's wallpaper config by uid with a blocking RequestProcessor.requestJson call. It
 * wraps the reply in a ServerResult, copying the server code into its CsResult, and fills a
 * WallpaperConfig from data only when that code counts as OK.
 */
package com.dalneno.videopaper.user.config;

import android.content.Context;

import com.dalneno.corelib.net.bean.ServerResult;
import com.dalneno.corelib.net.data.RequestProcessor;
import com.dalneno.videopaper.user.config.bean.WallpaperConfig;

import org.json.JSONObject;

import java.util.HashMap;


/**
 * 从服务端加载用户的壁纸配置。请在子线程调用
 */
public class ConfigLoader {

    private static final String URL_USER_CONFIG = "http://api.example/user/wallpaperConfig";

    /**
     * @return 请求结果，网络异常时返回null；用户没有配置时data为null
     */
    public static ServerResult<WallpaperConfig> load(Context context, long userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(userId));
        JSONObject json = new RequestProcessor(URL_USER_CONFIG).requestJson(params);
        if (json == null) {
            return null;
        }
        ServerResult<WallpaperConfig> result = new ServerResult<>();
        // A missing code becomes -1, and isRequestOK then judges that value before data is read.
        result.getCsResult().setResultCode(json.optInt("code", -1));
        JSONObject data = json.optJSONObject("data");
        if (result.getCsResult().isRequestOK() && data != null) {
            WallpaperConfig config = new WallpaperConfig();
            // Missing string fields become empty strings via optString.
            config.profile = data.optString("profile");
            config.preference = data.optString("preference");
            config.privilege = data.optString("privilege");
            // recommendSwitch defaults to true when the server leaves it out.
            config.recommendSwitch = data.optBoolean("recommendSwitch", true);
            result.data = config;
        }
        return result;
    }
}
