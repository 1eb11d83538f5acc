/*
 * Parcelable pair of ints, a wallpaper type and its count, always written and read in the same
 * order: type, then count.
 */
package com.dalneno.corelib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 壁纸橱窗配置：一种壁纸类型及其数量
 */
public class WallpaperWindowConfigBean implements Parcelable {

    /** 壁纸类型，见WallpaperType */
    public int type;
    /** 该类型的壁纸数量 */
    public int count;

    public WallpaperWindowConfigBean() {
    }

    protected WallpaperWindowConfigBean(Parcel in) {
        // Both fields are ints, so reading them in a different order than writeToParcel would
        // silently swap type and count instead of failing.
        type = in.readInt();
        count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(count);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    public static final Creator<WallpaperWindowConfigBean> CREATOR = new Creator<WallpaperWindowConfigBean>() {
        @Override
        public WallpaperWindowConfigBean createFromParcel(Parcel in) {
            return new WallpaperWindowConfigBean(in);
        }

        @Override
        public WallpaperWindowConfigBean[] newArray(int size) {
            return new WallpaperWindowConfigBean[size];
        }
    };
}
