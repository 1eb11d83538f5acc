/*
 * A named group of setting items.
 */
package com.dalneno.videopaper.activity.setting;

import java.util.ArrayList;

/**
 * 一组设置（标签）
 */
public class SettingGroup {

    public String name;
    public ArrayList<SettingItem> items = new ArrayList<>();
}
