/*
 * Pairs a wallpaper drawable with its file path; remove deletes that file only when the path is
 * non-null and not blank.
 */
package com.baidu.screenlock.core.lock.model.bean;

import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.kitset.util.LockFileUtil;

public class LockBackgroundInfo {
    public Drawable drawable;
    /**
     * 壁纸路径
     */
    public String path;

    /**
     * 删除壁纸文件
     */
    public void remove() {
        if (path != null && !path.trim().equals("")) {
            LockFileUtil.delFile(path);
        }
    }
}
