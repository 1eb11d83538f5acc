/*
 * Adds a wallpaper count to the base item's source type and preview path.
 */
package com.baidu.passwordlock.theme;

/**
 * 一个来源的壁纸集：预览图和壁纸数量
 */
public class WallPaperAlbum extends WallPaperBaseItem {

    private static final long serialVersionUID = 1L;

    private int paperNum;

    public void setPaperNum(int paperNum) {
        this.paperNum = paperNum;
    }
}
