/*
 * YLInitRequest fetches the boot configuration and records the service domains it returns. init
 * sends the same parameters to every init host at once, and all of those requests share one
 * subscriber. The first response that carries data is applied by saveDomain, which updates the
 * static Urls fields and stores each value in Preference; the hasInit flag makes later responses
 * ignored. The init hosts the server returns are saved as a JSON array, and getInitUrls reads it
 * on the next init, adding those hosts after the built-in one.
 */
package com.draralio.sdk.net.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draralio.sdk.InitEntity;
import com.draralio.sdk.common.net.Request;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.FSString;
import com.draralio.sdk.common.util.Item;
import com.draralio.sdk.common.util.Preference;
import com.draralio.sdk.entity.DomainEntity;
import com.draralio.sdk.net.NSubscriber;
import com.draralio.sdk.net.Path;
import com.draralio.sdk.net.Urls;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p> This is a YLInitRequest of net.
 * used for requesting the init config and saving the service domains
 */

public class YLInitRequest extends Request {

    private static volatile YLInitRequest request;
    /**
     * Set by the first response that onNext applies and reset by each init call, so only one
     * response per init round changes the domains.
     */
    private boolean hasInit = false;
    private YLInitRequest() {
    }

    public static YLInitRequest instance() {
        if (request == null) {
            synchronized (YLInitRequest.class) {
                if (request == null) {
                    request = new YLInitRequest();
                }
            }
        }
        return request;
    }

    public void init() {
        hasInit = false;
        Map<String, String> params = new HashMap<>();
        params.put("platform", "android");
        init(params, getNSubscriber());
    }

    private void init(Map<String, String> params, NSubscriber<InitEntity> rxSubscriber) {
        List<String> initUrls = getInitUrls();
        // The requests are sent one after another without waiting for replies, so responses can
        // arrive in any order and the first one with data wins.
        for (String baseUrl : initUrls) {
            request(baseUrl + Path.BOOT_APPINIT.getPath(), params, rxSubscriber);
        }
    }

    private List<String> getInitUrls() {
        List<String> initUrls = new ArrayList<>();
        initUrls.add("https://conf.videosdk.example");
        String urlConfig = Preference.instance().getString(Item.PREF_URL_CONFIG);
        try {
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            // If the saved value parses to null, the list keeps only the default host; a saved
            // array holding one other host gives two hosts in total.
            List<String> urls = new Gson().fromJson(urlConfig, type);
            if (urls != null) {
                for (String url : urls) {
                    // Skips duplicates, including a saved copy of the default host, so no host is
                    // queried twice in one init.
                    if (!initUrls.contains(url)) {
                        initUrls.add(url);
                    }
                }
            }
        } catch (Exception e) {
            // malformed saved config: fall back to the default url only
        }
        return initUrls;
    }

    private NSubscriber<InitEntity> getNSubscriber() {
        return new NSubscriber<InitEntity>() {
            @Override
            public void onError(Throwable e) {
                // Errors are only logged, with no retry; the requests to the other hosts go on
                // independently.
                FSLogcat.e("YLSDK.Request", "request init config cause error ," + e.getMessage());
            }

            @Override
            public void onNext(InitEntity rspEntity) {
                super.onNext(rspEntity);
                // Because of the hasInit check, only the first response with data is applied. A
                // response with null data does not set the flag, so a later host can still be
                // applied.
                if (rspEntity != null && rspEntity.getData() != null && !hasInit) {
                    DomainEntity domainEntity = rspEntity.getData();
                    YLInitRequest.this.saveDomain(domainEntity);
                    hasInit = true;
                }
            }
        };
    }

    private void saveDomain(DomainEntity domainEntity) {
        // Each URL replaces its Urls field and its stored value only when FSString.legal accepts
        // it; otherwise the current value is kept.
        if (domainEntity.getService_domain() != null) {
            DomainEntity.ServiceDomain service = domainEntity.getService_domain();
            String url_common = service.getCommon();
            String url_core = service.getCore();
            String url_comment = service.getComment();
            String url_static = service.getStati();
            if (FSString.legal(url_common)) {
                Urls.COMMON_URL = url_common;
                Preference.instance().putString(Item.PREF_URL_COMMON, url_common);
            }
            if (FSString.legal(url_core)) {
                Urls.CORE_URL = url_core;
                Preference.instance().putString(Item.PREF_URL_CORE, url_core);
            }
            if (FSString.legal(url_comment)) {
                Urls.COMMENT_URL = url_comment;
                Preference.instance().putString(Item.PREF_URL_COMMENT, url_comment);
            }
            if (FSString.legal(url_static)) {
                Urls.STATIC_URL = url_static;
                Preference.instance().putString(Item.PREF_URL_STATIC, url_static);
            }
        }

        String url_report = domainEntity.getReport_domain();
        String url_ad = domainEntity.getAd_domain();
        String[] url_init = domainEntity.getInit_domain();

        if (FSString.legal(url_report)) {
            Urls.REPORT_URL = url_report;
            Preference.instance().putString(Item.PREF_URL_REPORT, url_report);
        }

        if (FSString.legal(url_ad)) {
            Urls.AD_URL = url_ad;
            Preference.instance().putString(Item.PREF_URL_AD, url_ad);
        }

        // The init hosts are only checked for null, not passed through FSString.legal. They are
        // saved for the next getInitUrls call, not used in this round.
        if (url_init != null) {
            Preference.instance().putString(Item.PREF_URL_CONFIG, new Gson().toJson(url_init));
        }

    }




}
