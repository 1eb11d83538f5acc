/*
 * Collects the fields of one ad report, which toParams turns into query parameters for YLReport,
 * using the field names as keys.
 */
package com.draralio.sdk.report;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告上报的内容
 */
public class AdReportBody {

    private String ad_id;
    // 广告来源：4 穿山甲，202 自有广告
    private String ad_source;
    private String ad_type;
    private int pos;
    private int buffer;
    private String req_id;

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setBuffer(int buffer) {
        this.buffer = buffer;
    }

    public void setReq_id(String req_id) {
        this.req_id = req_id;
    }

    /**
     * Package-private, so only this package can use it. pos and buffer are always written, as "0"
     * when unset, while unset strings go in as null values. Returns a new mutable map, so YLReport
     * can add the event key.
     */
    Map<String, String> toParams() {
        Map<String, String> map = new HashMap<>();
        map.put("ad_id", ad_id);
        map.put("ad_source", ad_source);
        map.put("ad_type", ad_type);
        map.put("pos", String.valueOf(pos));
        map.put("buffer", String.valueOf(buffer));
        map.put("req_id", req_id);
        return map;
    }
}
