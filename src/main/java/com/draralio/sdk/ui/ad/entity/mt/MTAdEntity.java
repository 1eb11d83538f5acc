/*
 * Gson model of one in-house ad: ids, type, the ext_data tracking string, report URL lists and its
 * materials, whose fields use the short p keys listed on Metarial. It has no setters, so its
 * values come only from parsing.
 */
package com.draralio.sdk.ui.ad.entity.mt;

import java.util.List;

/**
 * 自有广告接口（/s）的返回。ctype 4 为可展示的素材广告
 */
public class MTAdEntity {

    private long pid;
    private int ctype;
    /**
     * Raw JSON text in the format ExtraData.parse reads.
     */
    private String ext_data;
    // 展示上报地址
    private String tview;
    private List<String> monitor_url;
    private List<String> click_m_url;
    private List<Metarial> mtls;

    public long getPid() {
        return pid;
    }

    public int getCtype() {
        return ctype;
    }

    public String getExt_data() {
        return ext_data;
    }

    public String getTview() {
        return tview;
    }

    public List<String> getMonitor_url() {
        return monitor_url;
    }

    public List<String> getClick_m_url() {
        return click_m_url;
    }

    public List<Metarial> getMtls() {
        return mtls;
    }

    /**
     * 素材：p0 标题，p1/p5 描述，p6 图片，p9 落地页，p11 下载地址，p16 视频，p19 deeplink
     */
    public static class Metarial {
        private String p0;
        private String p1;
        private String p5;
        private String p6;
        private String p9;
        private String p11;
        private String p16;
        private String p19;

        public String getP0() {
            return p0;
        }

        public String getP1() {
            return p1;
        }

        public String getP5() {
            return p5;
        }

        public String getP6() {
            return p6;
        }

        public String getP9() {
            return p9;
        }

        public String getP11() {
            return p11;
        }

        public String getP16() {
            return p16;
        }

        public String getP19() {
            return p19;
        }
    }
}
