/*
 * Groups local life web items and recommended apps; both lists start empty, so callers can add
 * without null checks.
 */
package com.baidu.screenlock.core.common.model;

import com.baidu.screenlock.core.card.model.bean.AppItem;
import com.baidu.screenlock.core.card.model.bean.WebItem;

import java.util.ArrayList;

public class LockRightItem {
    public ArrayList<WebItem> localLifeList = new ArrayList<WebItem>();
    public ArrayList<AppItem> recommendAppsList = new ArrayList<AppItem>();
}
