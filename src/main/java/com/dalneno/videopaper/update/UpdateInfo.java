package com.dalneno.videopaper.update;

/**
 * 版本更新信息
 */
public class UpdateInfo {

    /** 新版本号 */
    public String versionName;

    /** 更新说明 */
    public String content;

    /** 安装包下载地址 */
    public String downloadUrl;

    /** 是否强制更新，强制更新时关闭更新框即退出应用 */
    public boolean forceUpdate;
}
