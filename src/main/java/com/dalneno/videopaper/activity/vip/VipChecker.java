/*
 * Asks the server whether the logged-in user's VIP has expired, saves the outcome to AppSettings,
 * sets checked and posts a VipStateEvent on RxBus; having no user or a failed request counts as
 * non-VIP.
 */
package com.dalneno.videopaper.activity.vip;

import android.content.Context;

import com.dalneno.corelib.net.data.RequestProcessor;
import com.dalneno.videopaper.base.AppSettings;
import com.vellano.account.login.LoginManager;

import org.json.JSONObject;

import java.util.HashMap;


import video.plugin.felink.com.lib_core_extend.rxbus.RxBus;

/**
 * 向服务端查询当前用户的VIP状态，保存到AppSettings并通过RxBus发送VipStateEvent。
 * 未登录或查询失败时按非VIP处理。请在子线程调用check。
 */
public class VipChecker {

    static final String URL_USER_VIP = "http://api.example/vip/userVip";

    /** 本次登录是否已查询过 */
    public static volatile boolean checked = false;

    public static void reset() {
        checked = false;
    }

    public void check(Context context) {
        VipInfo vipInfo = null;
        if (LoginManager.getInstance().hasUser()) {
            vipInfo = loadVipInfo(LoginManager.getInstance().getLastLoginTime(context));
        }
        // Null info from any of these failures counts as expired, so AppSettings then reports
        // non-VIP.
        boolean expired = vipInfo == null || vipInfo.expired;
        AppSettings.getInstance().setVipValid(!expired);
        // Settings are written before the flag and the event, so a VipStateEvent listener already
        // reads the new state from AppSettings.
        checked = true;
        RxBus.get().post(new VipStateEvent(expired));
    }

    /**
     * 查询VIP信息，网络或数据异常时返回null
     */
    public static VipInfo loadVipInfo(long userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(userId));
        JSONObject json = new RequestProcessor(URL_USER_VIP).requestJson(params);
        JSONObject data = json == null ? null : json.optJSONObject("data");
        // Only code 0 together with a data object counts; for example {"code":1,"data":{}} or a
        // null response returns null.
        if (data == null || json.optInt("code", -1) != 0) {
            return null;
        }
        VipInfo vipInfo = new VipInfo();
        vipInfo.expired = data.optBoolean("expired", true);
        vipInfo.duration = data.optString("duration");
        return vipInfo;
    }
}
