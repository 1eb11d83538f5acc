/*
 * Holds the settings of one lock-screen theme: public fields for its type, source, change mode and
 * picture names, plus private background, separator-text and resource-path values reached through
 * getters and setters.
 */
package com.baidu.screenlock.core.lock.lockview.rightslide;

import java.util.ArrayList;

public class Ios8LockItem {

    /*
     * 例：data="[{"locktype":4099,"locksrctype":1,"locksrckey":"keyname=keyvalue","lockchangetype":5,"picsrc":["bg_01.jpg","bg_02.jpg","bg_03.jpg"]}]"
     */
    public int locktype = 4099;

    /**
     * Source kinds for locksrctype: 0 for network, 1 for SD card; network is the default.
     */
    public static final int LOCK_SRC_TYPE_NET = 0;
    public static final int LOCK_SRC_TYPE_SDCARD = 1;
    public int locksrctype = LOCK_SRC_TYPE_NET;

    public String locksrckey = "keyname=keyvalue";

    public static final int LOCK_CHANGE_TYPE_SCREENOFF = 0;
    /**
     * lockchangetype defaults to the screen-off mode, 0.
     */
    public int lockchangetype = LOCK_CHANGE_TYPE_SCREENOFF;

    /**
     * The reference is final but the list can still be filled; it starts empty.
     */
    public final ArrayList<String> picList = new ArrayList<String>();

    private String bgName;                                    //背景图片名称
    private String bgPath;                                    //背景图片路径
    private String splitText;                                 //分割文字
    private int splitTextColor;                               //分隔文字颜色
    private String splitTextDiy;
    private int splitTextColorDiy;
    /**
     * Held apart from the int color; nothing here keeps the two values in step.
     */
    private String splitTextColorString;
    private String resourcePath;                              //数据对应的资源路径

    public Ios8LockItem() {

    }

    /**
     * Sets only the background path, separator text and its color; every other private field stays
     * null or 0.
     */
    public Ios8LockItem(String bgPath, String splitText, int splitTextColor) {
        this.bgPath = bgPath;
        this.splitText = splitText;
        this.splitTextColor = splitTextColor;
    }

    public String getBgPath() {
        return bgPath;
    }

    public void setBgPath(String bgPath) {
        this.bgPath = bgPath;
    }

    public String getSplitText() {
        return splitText;
    }

    public void setSplitText(String splitText) {
        this.splitText = splitText;
    }

    public int getSplitTextColor() {
        return splitTextColor;
    }

    public void setSplitTextColor(int splitTextColor) {
        this.splitTextColor = splitTextColor;
    }

    public String getSplitTextDiy() {
        return splitTextDiy;
    }

    public void setSplitTextDiy(String splitTextDiy) {
        this.splitTextDiy = splitTextDiy;
    }

    public int getSplitTextColorDiy() {
        return splitTextColorDiy;
    }

    public void setSplitTextColorDiy(int splitTextColorDiy) {
        this.splitTextColorDiy = splitTextColorDiy;
    }

    public String getBgName() {
        return bgName;
    }

    public void setBgName(String bgName) {
        this.bgName = bgName;
    }

    public String getSplitTextColorString() {
        return splitTextColorString;
    }

    public void setSplitTextColorString(String splitTextColorString) {
        this.splitTextColorString = splitTextColorString;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

}
