/*
 * Parcelable wallpaper bean that adds a resId string after the fields WallpaperBean writes. The
 * parcel constructor must read in the same order writeToParcel writes: superclass fields first,
 * then resId.
 */
package com.dalneno.corelib.bean;

import android.os.Parcel;

/**
 * QQ/微信背景壁纸，价格单位为分
 */
public class WallpaperQQWechatBean extends WallpaperBean {

    public String resId;

    public WallpaperQQWechatBean() {
    }

    protected WallpaperQQWechatBean(Parcel in) {
        super(in);
        // resId sits after the superclass fields, so a new field must be appended at the same
        // position here and in writeToParcel.
        resId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(resId);
    }

    public static final Creator<WallpaperQQWechatBean> CREATOR = new Creator<WallpaperQQWechatBean>() {
        @Override
        public WallpaperQQWechatBean createFromParcel(Parcel in) {
            return new WallpaperQQWechatBean(in);
        }

        @Override
        public WallpaperQQWechatBean[] newArray(int size) {
            return new WallpaperQQWechatBean[size];
        }
    };
}
