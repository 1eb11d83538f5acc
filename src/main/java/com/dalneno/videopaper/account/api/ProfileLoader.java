/*
 * Fetches one user's profile in a blocking call and maps the JSON response into a ServerResult
 * holding a ProfileDetail.
 */
package com.dalneno.videopaper.account.api;

import android.content.Context;

import com.dalneno.corelib.net.bean.ServerResult;
import com.dalneno.corelib.net.data.RequestProcessor;
import com.dalneno.videopaper.account.api.bean.ProfileDetail;

import org.json.JSONObject;

import java.util.HashMap;


/**
 * 从服务端加载用户资料。请在子线程调用
 */
public class ProfileLoader {

    private static final String URL_PROFILE = "http://api.example/user/profile";

    /**
     * @return 请求结果，网络异常时返回null；用户不存在时data为null
     */
    public static ServerResult<ProfileDetail> loadProfile(Context context, long userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(userId));
        JSONObject json = new RequestProcessor(URL_PROFILE).requestJson(params);
        if (json == null) {
            return null;
        }
        ServerResult<ProfileDetail> result = new ServerResult<>();
        // A response with no "code" field is stored as -1.
        result.getCsResult().setResultCode(json.optInt("code", -1));
        JSONObject data = json.optJSONObject("data");
        // data is filled only when the result code counts as OK and a "data" object is present.
        // Otherwise the result carries just the code, with data left null.
        if (result.getCsResult().isRequestOK() && data != null) {
            ProfileDetail detail = new ProfileDetail();
            // optString gives "" for a missing key, so these three fields are never null here.
            detail.nickName = data.optString("nickName");
            detail.avatarUrl = data.optString("avatarUrl");
            detail.signature = data.optString("signature");
            // Defaults to true when the key is missing, unlike the Java field default of false.
            detail.recommendEnabled = data.optBoolean("recommendEnabled", true);
            result.data = detail;
        }
        return result;
    }
}
