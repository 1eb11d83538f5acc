/*
 * Wraps a public list of material items that starts out empty.
 */
package com.dalneno.videopaper.search.weeklyhot;

import com.dalneno.corelib.bean.MaterialItem;

import java.util.ArrayList;
import java.util.List;

public class HotVideoList {
    public List<MaterialItem> videos = new ArrayList<>();
}
