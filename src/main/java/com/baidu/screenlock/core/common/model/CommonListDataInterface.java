/*
 * Defines the common accessors that lists use to read id, title, image, price, description, type,
 * usage state and the Parcelable payload from different item models.
 */
package com.baidu.screenlock.core.common.model;

import android.os.Parcelable;

/**
 * 列表数据源，提供统一的getXxx得到通用的数据model，使组装变动变简单
 */
public abstract class CommonListDataInterface implements Parcelable {
    public abstract String getCommonId();

    public abstract String getCommonTitle();

    public abstract String getCommonImageUrl();

    public abstract String getCommonPrice();

    public abstract String getCommonDesc();

    public abstract DataType getCommonDataType();

    public abstract boolean isUsing();

    public abstract boolean isLiveWallpaper();

    public abstract boolean isLiveDiypaper();
    
    public abstract Parcelable getCommonData();

    public enum DataType {
        OLD_LOCK, MODULE, THEME
    }
}
