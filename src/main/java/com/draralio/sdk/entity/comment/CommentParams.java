/*
 * Builds request parameter maps: getBaseParams() gathers device, app and user fields into a new
 * map, and getSignedMap() adds a timestamp and a signature to a given map.
 */
package com.draralio.sdk.entity.comment;

import android.text.TextUtils;

import com.draralio.sdk.common.BaseApp;
import com.draralio.sdk.common.util.FSDevice;
import com.draralio.sdk.common.util.FSUdid;
import com.draralio.sdk.user.YLUser;

import java.util.HashMap;
import java.util.Map;

public class CommentParams {

    public static Map<String, String> getBaseParams() {
        Map<String, String> map = new HashMap<>();
        map.put("udid", FSUdid.getInstance().get());
        map.put("model", FSDevice.OS.getModel());
        map.put("brand", FSDevice.OS.getBrand());
        map.put("app", FSDevice.Client.getAccessKey());
        map.put("ver", FSDevice.ApplicationInfos.getCurrentVersionName(BaseApp.get()));
        // yltoken is added only when the token is non-empty, so logged-out maps lack the key.
        if (!TextUtils.isEmpty(YLUser.getInstance().getToken())) {
            map.put("yltoken", YLUser.getInstance().getToken());
        }
        return map;
    }

    public static Map<String, String> getSignedMap(Map params) {
        if (params == null) {
            return null;
        }

        // The map is changed in place and returned; timestamp, in milliseconds, goes in first so
        // the sign covers it.
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("sign", SignUtil.getSign(params));

        return params;
    }
}
