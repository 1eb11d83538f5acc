/*
 * Blocking HTTP helpers for reward gold. Each builds a parameter map, sends it through
 * RequestProcessor.requestJson and reads the reply's code, msg and data, with code 0 as success.
 * The user-scoped calls take uid from the private uid() helper. Record paging is handed to the net
 * package's ConfigManager.loadList, which is written fully qualified because this class shares its
 * name.
 */
package com.dalneno.videopaper.reward;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.net.data.RequestProcessor;
import com.dalneno.videopaper.loader.MyRewardGoldBean;
import com.google.gson.Gson;
import com.vellano.account.login.LoginManager;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 奖励金币：提现配置、提现申请、余额和金币记录。请在子线程调用
 */
public class ConfigManager {

    private static final String URL_REWARD_CONFIG = "http://api.example/reward/config";
    private static final String URL_REWARD_SUBMIT = "http://api.example/reward/withdraw";
    private static final String URL_REWARD_BALANCE = "http://api.example/reward/balance";
    private static final String URL_REWARD_RECORDS = "http://api.example/reward/records";

    /**
     * 提现配置（是否开放、提现单位、客服信息）
     *
     * @param type 提现方式
     * @return 配置，网络异常或服务端失败时返回null
     */
    public static MyRewardGoldBean loadRewardConfig(int type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        JSONObject json = new RequestProcessor(URL_REWARD_CONFIG).requestJson(params);
        // No JSON, a non-zero or missing code, or no data object all yield null. Otherwise Gson
        // maps the data object onto MyRewardGoldBean.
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
        params.put("uid", uid());
        params.put("money", money);
        JSONObject json = new RequestProcessor(URL_REWARD_SUBMIT).requestJson(params);
        if (json == null) {
            return null;
        }
        JSONObject data = json.optJSONObject("data");
        // Only code 0 with a data object parses data; any other reply gets an empty bean. Every
        // server reply therefore yields a non-null bean, and only a missing reply gives null.
        MyRewardGoldBean bean = json.optInt("code", -1) == 0 && data != null
                ? new Gson().fromJson(data.toString(), MyRewardGoldBean.class)
                : new MyRewardGoldBean();
        // msg is copied on both branches; a missing msg gives an empty string.
        bean.resultMessage = json.optString("msg");
        return bean;
    }

    /**
     * 当前用户可提现的余额(元)
     *
     * @return 网络异常或服务端失败时返回-1
     */
    public static float loadBalance() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid());
        JSONObject json = new RequestProcessor(URL_REWARD_BALANCE).requestJson(params);
        // Failure returns -1. On success, a missing balance field gives NaN from optDouble, which
        // stays NaN as a float.
        if (json == null || json.optInt("code", -1) != 0 || json.optJSONObject("data") == null) {
            return -1;
        }
        return (float) json.optJSONObject("data").optDouble("balance");
    }

    /**
     * 当前用户的一页金币记录，新的在前
     *
     * @param type 0作品获得的奖励，1提现
     */
    public static DataSource<MaterialItem> getRecords(int type, int pageIndex, int pageSize) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("uid", uid());
        params.put("pi", String.valueOf(pageIndex));
        params.put("ps", String.valueOf(pageSize));
        // Page index and size go as pi and ps, and MaterialItem is the item type loadList builds.
        return com.dalneno.videopaper.net.ConfigManager.loadList(URL_REWARD_RECORDS, params, MaterialItem.class);
    }

    private static String uid() {
        // The uid parameter is LoginManager's last-login value as a string, read with the app-wide
        // context so these static methods need no Context.
        return String.valueOf(LoginManager.getInstance().getLastLoginTime(AppContext.getContext()));
    }
}
