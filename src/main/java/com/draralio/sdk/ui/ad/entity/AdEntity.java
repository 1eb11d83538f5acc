/*
 * Holds one ad as a mutable bean: its slot id, its source, its creative materials, and the show
 * and click report lists that AdReport reads. It also holds per-display state such as the attached
 * view, the container size, the insert positions and the reporting flags. MTAdResponseHelper fills
 * the slot id, report lists, materials and extra data from a platform response, and callers set
 * the other fields. The expose and click listeners are stored here and reached through onExpose
 * and onClick. The isReported flag is what lets AdReport.reportShow send show URLs only once per
 * entity, so an entity reused for a new display must have it reset first.
 */
package com.draralio.sdk.ui.ad.entity;

import android.text.TextUtils;
import android.view.View;

import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.entity.mt.ExtraData;
import com.draralio.sdk.uibase.util.JumpType;

import java.util.List;

/**
 * 广告数据模型
 */

public class AdEntity {

    /**
     * Filled by MTAdResponseHelper from the response pid, not from the id that was requested.
     * MTAdRequestHelper sends it as "pid" through String.valueOf, so a null id is sent as the text
     * "null".
     */
    private String adSlotId;    // 广告 id
    private AdSource adSource;  // 广告来源
    /**
     * One Material per element of the response's material list. Nothing in this class checks idx
     * against the size of this list.
     */
    private List<Material> materials;
    /**
     * Read by AdReport.reportShow. When built by MTAdResponseHelper, the tview URL comes first and
     * the monitor URLs follow in reverse order.
     */
    private List<AdReportEntity> showReports;
    /**
     * Stays null when the response has no click URLs, and AdReport.reportClick then sends nothing.
     */
    private List<AdReportEntity> clickReport;
    /**
     * Untyped holder for the request object. No code in this class reads it.
     */
    private Object load;  //请求的对象
    /**
     * Sent to the ad server inside the "ed" JSON as yl_reqid.
     */
    private String reqId;//请求号
    /**
     * Only set when the response's ext_data is non-empty, so it may be null.
     */
    private ExtraData extraData;//回传参数
    private String adPos;   //广告位置
    private int idx;    // 当前素材的索引
    private int position;   // 广告位插入位置
    private int index;  //真实插入的 index
    private int duration;
    private int viewstyle;//样式
    private boolean isSuccess;

    /**
     * Stored as given, with no unit or range check.
     */
    private float with; //容器宽
    private float height;   //容器高

    private AbsAdView adView;
    private OnExposeListener onExposeListener;
    private OnClickListener onClickListener;
    /**
     * Set to true by AdReport.reportShow before any request is sent, so a failed show report is
     * not retried for this entity.
     */
    private boolean isReported;         // 是否已经上报 show ad
    /**
     * Separate from isReported, so the two kinds of show reporting are tracked independently.
     */
    private boolean isThirdReport;      // 是否已经上报 show ad（给第三方）
    /**
     * Plain flag for callers to set and read; no logic in this class changes it.
     */
    private boolean isRequesting;       // 是否正在请求广告

    public float getWith() {
        return with;
    }

    public void setWith(float with) {
        this.with = with;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getAdPos() {
        return adPos;
    }

    public void setAdPos(String adPos) {
        this.adPos = adPos;
    }

    public String getAdSlotId() {
        return adSlotId;
    }

    public void setAdSlotId(String adSlotId) {
        this.adSlotId = adSlotId;
    }

    public AdSource getAdSource() {
        return adSource;
    }

    public void setAdSource(AdSource adSource) {
        this.adSource = adSource;
    }

    public int getViewstyle() {
        return viewstyle;
    }

    public void setViewstyle(int viewstyle) {
        this.viewstyle = viewstyle;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public List<AdReportEntity> getShowReports() {
        return showReports;
    }

    public void setShowReports(List<AdReportEntity> showReports) {
        this.showReports = showReports;
    }

    public List<AdReportEntity> getClickReport() {
        return clickReport;
    }

    public void setClickReport(List<AdReportEntity> clickReport) {
        this.clickReport = clickReport;
    }

    public Object getLoad() {
        return load;
    }

    public void setLoad(Object load) {
        this.load = load;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public OnExposeListener getOnExposeListener() {
        return onExposeListener;
    }

    public void setOnExposeListener(OnExposeListener onExposeListener) {
        this.onExposeListener = onExposeListener;
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Only forwards the container to the listener and does nothing when none is set. It does not
     * itself trigger any reporting.
     */
    public void onExpose(View adContainer) {
        if (onExposeListener != null) {
            onExposeListener.onExpose(adContainer);
        }
    }


    /**
     * Forwards the clicked view to the listener, and does nothing when no listener is set.
     */
    public void onClick(View clickView) {
        if (onClickListener != null) {
            onClickListener.onClick(clickView);
        }
    }

    public boolean isReported() {
        return isReported;
    }

    public void setReported(boolean reported) {
        isReported = reported;
    }

    public AbsAdView getAdView() {
        return adView;
    }

    public void setAdView(AbsAdView adView) {
        this.adView = adView;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public boolean isThirdReport() {
        return isThirdReport;
    }

    public void setThirdReport(boolean thirdReport) {
        isThirdReport = thirdReport;
    }

    public List<Material> getMaterials() {
        return materials;
    }

    public void setMaterials(List<Material> materials) {
        this.materials = materials;
    }

    public boolean isRequesting() {
        return isRequesting;
    }

    public void setRequesting(boolean requesting) {
        isRequesting = requesting;
    }

    public ExtraData getExtraData() {
        return extraData;
    }

    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    //ad展示
    public interface OnExposeListener {
        void onExpose(View adContainer);
    }

    //ad点击
    public interface OnClickListener {
        void onClick(View clickView);
    }

    /**
     * One report target. MTAdResponseHelper sets only url, and AdReport reads only url, so sdk and
     * delay keep their defaults (null and 0) on entities built that way.
     */
    public static class AdReportEntity {

        private String url;
        private ReportSDk sdk;
        private int delay;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public ReportSDk getSdk() {
            return sdk;
        }

        public void setSdk(ReportSDk sdk) {
            this.sdk = sdk;
        }

        public int getDelay() {
            return delay;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }
    }

    /**
     * Creative content of one ad. MTAdResponseHelper fills title, subtitle, image, landing,
     * download, video and deeplink; creativeId, icon, author, jumpType and jumpParam stay null on
     * that path.
     */
    public static class Material {

        private String title;
        private String creativeId;
        private String subTitle;
        private String img;
        private String video;
        private String deeplink;
        private String land;
        private String downloadUrl;

        private String icon;
        private String author;

        private JumpType jumpType;
        private String jumpParam;

        public String getCreativeId() {
            return creativeId;
        }

        public void setCreativeId(String creativeId) {
            this.creativeId = creativeId;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getDeeplink() {
            return deeplink;
        }

        public void setDeeplink(String deeplink) {
            this.deeplink = deeplink;
        }

        public JumpType getJumpType() {
            return jumpType;
        }

        public void setJumpType(JumpType jumpType) {
            this.jumpType = jumpType;
        }

        public String getJumpParam() {
            return jumpParam;
        }

        public void setJumpParam(String jumpParam) {
            this.jumpParam = jumpParam;
        }

        public String getLand() {
            return land;
        }

        public void setLand(String land) {
            this.land = land;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        /**
         * Prints only the title, which keeps AdEntity.toString short even with many materials.
         */
        @Override
        public String toString() {
            return "Material{" +
                    "title='" + title + '\'' +
                    '}';
        }
    }

    /**
     * The only constant is http.
     */
    public enum ReportSDk {
        http;

        /**
         * Matches the constant name exactly and case-sensitively: "http" returns http, while
         * "HTTP", null or "" return null, so callers must null-check the result.
         */
        public static ReportSDk getSdk(String sdk) {
            if (!TextUtils.isEmpty(sdk)) {
                for (ReportSDk tmp : values()) {
                    if (TextUtils.equals(tmp.name(), sdk)) {
                        return tmp;
                    }
                }
            }
            return null;
        }
    }

    /**
     * The materials list prints through Material.toString, so only the titles show. The report
     * lists, listeners and flags are left out.
     */
    @Override
    public String toString() {
        return "AdEntity{" +
                "adSlotId='" + adSlotId + '\'' +
                ", adSource=" + adSource +
                ", materials=" + materials +
                ", idx=" + idx +
                ", position=" + position +
                ", index=" + index +
                '}';
    }

}
