/*
 * Bean for one DIY topic as parsed from the server. The type is stored as the raw server int and
 * mapped to the Type enum on each getType call. The ad item is transient, so Gson neither reads
 * nor writes it, and it is filled locally through setAdItem.
 */
package com.dalneno.videopaper.data.bean;

import com.dalneno.adSdk.adPlatform.NativeAdItem;
import com.dalneno.videopaper.maker.template.adapter.TemplateBean;

import java.util.List;

/**
 * DIY专题：标题、类型和专题下的模板；广告类型的专题是列表中的一个广告位
 */
public class DiyTopic {

    /**
     * 专题类型，value为服务端的类型值
     */
    public enum Type {
        TYPE_STATIC(1), TYPE_DYNAMIC(2), TYPE_COMMON(3), TYPE_DALNENO_AD(4), TYPE_COOLALBUM(5);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * 未知的类型值按通用专题处理
         */
        public static Type valueOf(int value) {
            // Linear search over the constants, for example valueOf(4) gives TYPE_DALNENO_AD and
            // valueOf(9) falls through to TYPE_COMMON. This int overload sits beside the enum's
            // built-in valueOf(String).
            for (Type type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return TYPE_COMMON;
        }
    }

    private int id;
    private String title;
    /**
     * Kept as the raw int so that unknown server values survive parsing.
     */
    private int type;
    private List<TemplateBean> templates;
    /** 广告位填充的广告，不来自服务端 */
    private transient NativeAdItem adItem;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Type getType() {
        return Type.valueOf(type);
    }

    public List<TemplateBean> getTemplates() {
        return templates;
    }

    public NativeAdItem getAdItem() {
        return adItem;
    }

    public void setAdItem(NativeAdItem adItem) {
        this.adItem = adItem;
    }
}
