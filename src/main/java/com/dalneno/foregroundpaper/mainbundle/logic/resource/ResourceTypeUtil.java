/*
 * Classifies resource type codes by comparing them with fixed values or a decimal prefix.
 */
package com.dalneno.foregroundpaper.mainbundle.logic.resource;

/**
 * 资源类型：4静态壁纸，80026/80027 QQ/微信壁纸，71或71开头的视频素材
 */
public class ResourceTypeUtil {

    public static boolean isStaticWallpaper(int resType) {
        return resType == 4;
    }

    public static boolean isQQWechatWallpaper(int resType) {
        return resType == 80026 || resType == 80027;
    }

    public static boolean isVideoWallpaper(int resType) {
        // Also matches any code whose decimal digits start with 71; for example, 7105 matches and
        // 1710 does not.
        return resType == 71 || String.valueOf(resType).startsWith("71");
    }
}
