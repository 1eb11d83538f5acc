/*
 * A single setting entry with an id and a display name.
 */
package com.dalneno.videopaper.activity.setting;

/**
 * 视频的一项设置（标签）
 */
public class SettingItem {

    public String id;
    public String name;
}
