/*
 * Stores the start and end positions and theme markers used when returning between levels. reset
 * sets every coordinate to -1, and isResetState reports true if any coordinate is -1. A fresh
 * object holds zeros, so it reads as not reset until reset is called.
 */
package com.baidu.screenlock.core.common.model;

/**
 * 锁屏滑动软件一级模块，二级还原时需要的模块位置xy，二级之间还原时需要的模块位置xy
 */
public class LockXyLocationItem {
    /*一级->二级需要的跳转问题x,y*/
    public int startX;
    public int startY;
    /*二级之间跳转*/
    public int endX;
    public int endY;
    
    /*锁屏一级，锁屏根据哪个锁屏跳转*/
    public String themeType;
    
    public String screenHY;

    public void reset() {
        startX = -1;
        startY = -1;
        endX = -1;
        endY = -1;
        themeType = "";
        screenHY = "";
    }

    public boolean isResetState() {
        if (endY == -1 || endX == -1 || startY == -1 || startX == -1) {
            return true;
        } else {
            return false;
        }
    }
}
