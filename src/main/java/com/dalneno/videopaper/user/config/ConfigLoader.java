package com.dalneno.videopaper.user.config;

import android.content.Context;
import android.text.TextUtils;

import com.dalneno.corelib.net.bean.ServerResult;
import com.dalneno.corelib.net.data.RequestProcessor;
import com.dalneno.videopaper.user.config.bean.WallpaperConfig;

import org.json.JSONObject;

import java.util.HashMap;

import okhttp3.Response;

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
        Response response = new RequestProcessor(URL_USER_CONFIG).request(params);
        if (response == null) {
            return null;
        }
        try {
            String body = response.body().string();
            if (TextUtils.isEmpty(body)) {
                return null;
            }
            JSONObject json = new JSONObject(body);
            ServerResult<WallpaperConfig> result = new ServerResult<>();
            result.getCsResult().setResultCode(json.optInt("code", -1));
            JSONObject data = json.optJSONObject("data");
            if (result.getCsResult().isRequestOK() && data != null) {
                WallpaperConfig config = new WallpaperConfig();
                config.profile = data.optString("profile");
                config.preference = data.optString("preference");
                config.privilege = data.optString("privilege");
                config.recommendSwitch = data.optBoolean("recommendSwitch", true);
                result.data = config;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            response.close();
        }
    }
}
