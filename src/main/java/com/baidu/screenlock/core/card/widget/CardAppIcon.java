/*
 * Holds only the State enum for an app icon's download status.
 */
package com.baidu.screenlock.core.card.widget;

/**
 * 卡片中的应用图标
 */
public class CardAppIcon {

    /** 应用的下载状态 */
    public enum State {
        Init, WaitForDownload
    }
}
