/*
 * Parcelable static-wallpaper bean that adds an id string and an isFree flag after the
 * WallpaperBean fields. The parcel constructor reads them in exactly the order writeToParcel
 * writes them.
 */
package com.dalneno.corelib.bean;

import android.os.Parcel;

/**
 * 静态壁纸，价格单位为分
 */
public class WallpaperStaticBean extends WallpaperBean {

    /** 资源id */
    public String id;
    /** 是否免费素材 */
    public boolean isFree;

    public WallpaperStaticBean() {
    }

    protected WallpaperStaticBean(Parcel in) {
        super(in);
        id = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false. Any nonzero byte reads back as
        // true.
        isFree = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeByte((byte) (isFree ? 1 : 0));
    }

    public static final Creator<WallpaperStaticBean> CREATOR = new Creator<WallpaperStaticBean>() {
        @Override
        public WallpaperStaticBean createFromParcel(Parcel in) {
            return new WallpaperStaticBean(in);
        }

        @Override
        public WallpaperStaticBean[] newArray(int size) {
            return new WallpaperStaticBean[size];
        }
    };
}
