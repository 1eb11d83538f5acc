package com.dalneno.corelib.util.prefs;

/**
 * {@link ExpireChecker}使用的key
 */
public class ExpireKeys {

    /** 上次更新应用配置的时间 */
    public static final String KEY_CONFIG_UPDATE = "key_config_update";

    /** 上次提示非强制升级的时间 */
    public static final String KEY_UPDATE_IGNORE = "key_update_ignore";

    /** 上次从第一页加载详情页的时间 */
    public static final String DETAIL_PAGE_INDEX = "key_detail_page_index";
}
