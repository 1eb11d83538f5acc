package com.dalneno.videopaper.reward;

import android.text.TextUtils;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.net.data.RequestProcessor;
import com.dalneno.videopaper.loader.MyRewardGoldBean;
import com.google.gson.Gson;
import com.vellano.account.login.LoginManager;

import org.json.JSONObject;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 奖励金币提现：提现配置和提现申请。请在子线程调用
 */
public class ConfigManager {

    private static final String URL_REWARD_CONFIG = "http://api.example/reward/config";
    private static final String URL_REWARD_SUBMIT = "http://api.example/reward/withdraw";

    /**
     * 提现配置（是否开放、提现单位、客服信息）
     *
     * @param type 提现方式
     * @return 配置，网络异常或服务端失败时返回null
     */
    public static MyRewardGoldBean loadRewardConfig(int type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        JSONObject json = request(URL_REWARD_CONFIG, params);
        if (json == null || json.optInt("code", -1) != 0 || json.optJSONObject("data") == null) {
            return null;
        }
        return new Gson().fromJson(json.optJSONObject("data").toString(), MyRewardGoldBean.class);
    }

    /**
     * 申请提现
     *
     * @param type  提现方式
     * @param money 提现金额（元）
     * @return 成功时InfoStr为到账说明；失败时InfoStr为空、resultMessage为原因；网络异常时返回null
     */
    public static MyRewardGoldBean submitReward(int type, String money) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("uid", String.valueOf(LoginManager.getInstance().getLastLoginTime(AppContext.getContext())));
        params.put("money", money);
        JSONObject json = request(URL_REWARD_SUBMIT, params);
        if (json == null) {
            return null;
        }
        JSONObject data = json.optJSONObject("data");
        MyRewardGoldBean bean = json.optInt("code", -1) == 0 && data != null
                ? new Gson().fromJson(data.toString(), MyRewardGoldBean.class)
                : new MyRewardGoldBean();
        bean.resultMessage = json.optString("msg");
        return bean;
    }

    private static JSONObject request(String url, HashMap<String, String> params) {
        Response response = new RequestProcessor(url).request(params);
        if (response == null) {
            return null;
        }
        try {
            String body = response.body().string();
            return TextUtils.isEmpty(body) ? null : new JSONObject(body);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            response.close();
        }
    }
}
