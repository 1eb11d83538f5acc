/*
 * Serializable bean holding a wallpaper's source type and preview image path, with plain getters
 * and setters.
 */
package com.baidu.passwordlock.theme;

import java.io.Serializable;

/**
 * 其他桌面/锁屏主题中的壁纸：来源类型和预览图路径
 */
public class WallPaperBaseItem implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after recompiling, as long as the fields
     * remain compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 壁纸来源
     */
    public enum WallPaperType {
        HOME91, MOXIU, VLOCKER, DIANXIN, ZNS
    }

    private WallPaperType paperType;
    private String previewPath;

    public WallPaperType getPaperType() {
        return paperType;
    }

    public void setPaperType(WallPaperType paperType) {
        this.paperType = paperType;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }
}
