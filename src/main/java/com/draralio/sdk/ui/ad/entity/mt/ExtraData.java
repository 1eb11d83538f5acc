/*
 * Gson model of a video ad's ext_data tracking JSON, with in-memory reported flags on the whole
 * object and on each buffer point. The flags are transient, so every parsed copy starts
 * unreported.
 */
package com.draralio.sdk.ui.ad.entity.mt;

import com.google.gson.Gson;

import java.util.List;

/**
 * 视频广告的播放上报（ext_data）：开始/暂停/继续/结束的地址，以及各播放时间点（秒）的地址
 */
public class ExtraData {

    private List<Buffer> buffer;
    private Play play;
    /**
     * transient, so Gson neither reads nor writes it.
     */
    private transient boolean reported;

    /**
     * 解析失败时为 null
     */
    public static ExtraData parse(String json) {
        // Any exception, including malformed JSON, yields null, so callers must check the result.
        try {
            return new Gson().fromJson(json, ExtraData.class);
        } catch (Exception e) {
            return null;
        }
    }

    public List<Buffer> getBuffer() {
        return buffer;
    }

    public Play getPlay() {
        return play;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public static class Buffer {
        // 播放到的时间点，秒
        private long time;
        private List<String> url;
        /**
         * Kept per time point, so each point can be marked reported separately.
         */
        private transient boolean reported;

        public long getTime() {
            return time;
        }

        public List<String> getUrl() {
            return url;
        }

        public boolean isReported() {
            return reported;
        }

        public void setReported(boolean reported) {
            this.reported = reported;
        }
    }

    public static class Play {
        private List<String> begin;
        private List<String> pause;
        private List<String> resume;
        private List<String> finish;

        public List<String> getBegin() {
            return begin;
        }

        public List<String> getPause() {
            return pause;
        }

        public List<String> getResume() {
            return resume;
        }

        public List<String> getFinish() {
            return finish;
        }
    }
}
