/*
 * Reads the cached remote config entry named by CONFIG_NAME and parses its JSON content into a
 * DalnenoAdConfig with Gson. It returns null when the entry is missing or cannot be parsed.
 */
package com.dalneno.adSdk;

import com.dalneno.corelib.bean.DalnenoAdConfig;
import com.dalneno.corelib.util.config.ConfigCache;
import com.google.gson.Gson;

/**
 * 应用内自家广告位的开关与位置，来自远程配置"DalnenoAdConfig"
 */
public class AdConfigHelper {
    static final String CONFIG_NAME = "DalnenoAdConfig";

    /**
     * 还没有拉到配置或配置有误时为null
     */
    public static DalnenoAdConfig getAdConfig() {
        ConfigCache.ConfigItem item = ConfigCache.getInstance().getConfig(CONFIG_NAME);
        if (item == null) {
            return null;
        }
        try {
            return new Gson().fromJson(item.content, DalnenoAdConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
