/*
 * Extends the module list entry with detail-page data: preview prefix, collect and local-resource
 * status, a nested module list, and skin and package fields. It carries all of this through an
 * Android Parcel. The Parcel constructor and writeToParcel first delegate to ModuleItem, then
 * handle this class's fields in one fixed order that both sides must keep identical.
 * LockToModuleDetail builds an instance from a LockItem, copying ids, text and URLs and reusing
 * the preview URL as both the icon and the only image.
 */
package com.baidu.screenlock.core.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ModuleDetail extends ModuleItem {

    /** 预览图片请求的前缀 */
    public String ImgPre;
    /** 是否收藏 */
    public int IsCollect;
    /** 本地资源的状态 */
    public int ResStatus;
    /** 模块列表 */
    public ArrayList<ModuleItem> ModuleList = new ArrayList<ModuleItem>();
    public int themeSkinType;
    /** 是否是动态壁纸 */
    public boolean isLiveWallpaper;
    public String resPkgName;
    public int resType;
    public String themeSkinAptPath;

    /**
     * The Parcel constructor does not run this one, so these defaults hold only for objects built
     * directly or by LockToModuleDetail, where the copied LockItem values then replace them.
     */
    public ModuleDetail() {
        themeSkinType = 4;
        isLiveWallpaper = false;
        resType = 3;
        resPkgName = "";
    }

    public ModuleDetail(Parcel in) {
        super(in);
        this.ImgPre = in.readString();
        this.IsCollect = in.readInt();
        this.ResStatus = in.readInt();
        // readList appends into the already-created empty list, resolving element classes through
        // the class loader that loaded ModuleItem.
        in.readList(ModuleList, ModuleItem.class.getClassLoader());
        themeSkinType = in.readInt();
        // The flag travels as a one-element boolean array, so the array given to readBooleanArray
        // must have the same length of one that writeToParcel writes.
        boolean[] boolValues = new boolean[1];
        in.readBooleanArray(boolValues);
        this.isLiveWallpaper = boolValues[0];
        resPkgName = in.readString();
        resType = in.readInt();
        themeSkinAptPath = in.readString();
    }

    public void setImgPre(String ImgPre) {
        this.ImgPre = ImgPre;
    }

    public String getImgPre() {
        return ImgPre;
    }

    public void setIsCollect(int IsCollect) {
        this.IsCollect = IsCollect;
    }

    public int getIsCollect() {
        return IsCollect;
    }

    public void setResStatus(int ResStatus) {
        this.ResStatus = ResStatus;
    }

    public int getResStatus() {
        return ResStatus;
    }

    public void setModuleList(ArrayList<ModuleItem> list) {
        this.ModuleList = list;
    }

    public ArrayList<ModuleItem> getModuleList() {
        return ModuleList;
    }

    /**
     * Returns null for a null item, and also when any copy step throws, for example when resId or
     * size cannot be turned into an Integer, so callers never get a half-filled detail.
     */
    public static ModuleDetail LockToModuleDetail(LockItem item) {
        if (item == null)
            return null;
        ModuleDetail mModuleDetail = new ModuleDetail();
        try {
            mModuleDetail.setModuleId(Integer.valueOf(item.resId));
            mModuleDetail.setName(item.resName);
            mModuleDetail.setVersion(item.version);
            mModuleDetail.setSize(Integer.valueOf(item.size));
            mModuleDetail.setDesc(item.desc);
            mModuleDetail.setDownloadUrl(item.downloadUrl);
            // The single preview URL fills both the icon and a one-entry image list.
            mModuleDetail.setIcon(item.previewUrl);
            ArrayList<String> mArrayList = new ArrayList<String>();
            mArrayList.add(item.previewUrl);
            mModuleDetail.setImgs(mArrayList);

            mModuleDetail.themeSkinType = item.themeSkinType;
            mModuleDetail.resType = item.resType;
            mModuleDetail.themeSkinAptPath = item.themeSkinAptPath;
            mModuleDetail.resPkgName = item.resPkgName;
            mModuleDetail.isLiveWallpaper = item.isLiveWallpaper;
        } catch (Exception e) {
            e.printStackTrace();
            mModuleDetail = null;
        }
        return mModuleDetail;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first so that super(in) in the Parcel constructor reads them back
        // before this class's fields.
        super.writeToParcel(dest, flags);
        dest.writeString(ImgPre);
        dest.writeInt(IsCollect);
        dest.writeInt(ResStatus);
        dest.writeList(ModuleList);
        dest.writeInt(themeSkinType);
        dest.writeBooleanArray(new boolean[] {isLiveWallpaper });
        dest.writeString(resPkgName);
        dest.writeInt(resType);
        dest.writeString(themeSkinAptPath);
    }

    public final static Parcelable.Creator<ModuleDetail> CREATOR = new Parcelable.Creator<ModuleDetail>() {

        @Override
        public ModuleDetail[] newArray(int size) {
            return new ModuleDetail[size];
        }

        @Override
        public ModuleDetail createFromParcel(Parcel in) {
            return new ModuleDetail(in);
        }
    };
    
}
