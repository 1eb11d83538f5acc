package com.draralio.sdk.common.util;

import android.support.v4.content.FileProvider;

/**
 * SDK 自己的 FileProvider（与宿主的 FileProvider 区分），安装下载的 apk 时提供文件
 */
public class YLFileProvider extends FileProvider {
}
