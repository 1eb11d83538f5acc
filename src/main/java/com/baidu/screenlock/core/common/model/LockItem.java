/*
 * Describes a lock screen theme or module resource: its server data, local thumbnail, skin type
 * and paths, and flags such as live wallpaper and current use. Items arrive either by Parcel,
 * through CREATOR and the Parcel constructor, or by conversion from ModuleItem, ModuleDetail and
 * ThemeItem. Each conversion builds the thumbnail URL from previewUrl and fills postersUrl from it
 * when empty. init fills derived fields after server data is set, and the common list accessors
 * report the item as OLD_LOCK.
 */
package com.baidu.screenlock.core.common.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 这个是旧版本的Item，在新版本中，提供单独的,名称更加合适的{@link ThemeItem}
 */
public class LockItem extends CommonListDataInterface {

    public String resId;

    public String resName;

    public int resType;

    public String version;

    public String name;

    public int size;

    public String desc;

    public String downloadUrl;

    /**
     * Built from previewUrl in init and in the converters; init leaves it unchanged when
     * previewUrl is not a valid URL.
     */
    public URL thumbUrl;

    public String previewUrl;

    /**
     * When empty or null, init and the converters copy previewUrl here, except that init skips
     * this for resType 3.
     */
    public String postersUrl;
    
    public String conflicList;

    // 本地添加数据
    public Uri localThumbURI;

    public int localThumbResId;

    public boolean isCurrent;
    
    public String apkUrl;

    public boolean isLiveWallpaper = false;
    
    public boolean isLiveDiypaper = false;

    public String resPkgName;

    /**
     * Defaults to true for items built directly; parceled items take the value written by the
     * sender.
     */
    public boolean canDeleted = true;

    // 其实是id
    public String themeId;

    // 自定义锁屏的
    public int themeSkinType;

    public String themeSkinAptPath;

    public String themeSkinApkPath;

    public int themeSkinZnsType;

    public boolean localTheme = false;

    public boolean localRecommend = false;

    /**
     * Reads fields in the exact order writeToParcel writes them, so any change to one order must
     * be mirrored in the other.
     */
    public LockItem(Parcel source) {
        try {
            resId = source.readString();
            resName = source.readString();
            resType = source.readInt();
            version = source.readString();
            name = source.readString();
            size = source.readInt();
            desc = source.readString();
            downloadUrl = source.readString();
            // readValue with a null loader rebuilds thumbUrl and localThumbURI from what
            // writeValue stored, and a null written there comes back as null.
            thumbUrl = (URL) source.readValue(null);
            previewUrl = source.readString();
            postersUrl = source.readString();
            conflicList = source.readString();
            localThumbURI = (Uri) source.readValue(null);
            localThumbResId = source.readInt();
            apkUrl = source.readString();
            resPkgName = source.readString();
            themeSkinType = source.readInt();
            themeSkinZnsType = source.readInt();
            themeSkinAptPath = source.readString();
            themeSkinApkPath = source.readString();
            themeId = source.readString();

            // The array must have 5 slots, the length writeToParcel writes, since
            // Parcel.readBooleanArray throws when the lengths differ.
            boolean[] tempArray = new boolean[5];
            source.readBooleanArray(tempArray);

            isLiveWallpaper = tempArray[0];
            localTheme = tempArray[1];
            localRecommend = tempArray[2];
            isCurrent = tempArray[3];
            canDeleted = tempArray[4];
            // isLiveDiypaper follows the boolean array as a separate int, where any nonzero value
            // means true.
            isLiveDiypaper = source.readInt() != 0;
        } catch (NullPointerException e) {
            // On a NullPointerException the item is still created, with the fields not yet read
            // left at their defaults.
            e.printStackTrace();
        }
    }

    public LockItem() {

    }

    public static final Parcelable.Creator<LockItem> CREATOR = new Parcelable.Creator<LockItem>() {
        @Override
        public LockItem[] newArray(int size) {
            return new LockItem[size];
        }

        @Override
        public LockItem createFromParcel(Parcel source) {
            return new LockItem(source);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resId);
        dest.writeString(resName);
        dest.writeInt(resType);
        dest.writeString(version);
        dest.writeString(name);
        dest.writeInt(size);
        dest.writeString(desc);
        dest.writeString(downloadUrl);
        dest.writeValue(thumbUrl);
        dest.writeString(previewUrl);
        dest.writeString(postersUrl);
        dest.writeString(conflicList);
        dest.writeValue(localThumbURI);
        dest.writeInt(localThumbResId);
        dest.writeString(apkUrl);
        dest.writeString(resPkgName);
        dest.writeInt(themeSkinType);
        dest.writeInt(themeSkinZnsType);
        dest.writeString(themeSkinAptPath);
        dest.writeString(themeSkinApkPath);
        dest.writeString(themeId);

        // Five flags are packed into one array in a fixed slot order that the Parcel constructor
        // unpacks.
        boolean[] tempArray = new boolean[5];
        tempArray[0] = isLiveWallpaper;
        tempArray[1] = localTheme;
        tempArray[2] = localRecommend;
        tempArray[3]=isCurrent;
        tempArray[4]=canDeleted;
        dest.writeBooleanArray(tempArray);
        dest.writeInt(isLiveDiypaper ? 1 : 0);
    }

    /**
     * Call after resType, previewUrl and postersUrl are set, since thumbUrl, themeSkinType and
     * possibly postersUrl are derived from them.
     */
    public void init() {
        try {
            // A malformed previewUrl only prints the error; thumbUrl keeps its old value and the
            // rest of init still runs.
            thumbUrl = new URL(previewUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // Maps resType to themeSkinType: 1 gives 1, 2 gives 4099, 0 and 3 give 4, and anything
        // else gives -1. For example, resType 2 yields 4099.
        if (resType == 1) {
            themeSkinType = 1;
        } else if (resType == 2) {
            themeSkinType = 4099;
        } else if (resType == 0) {
            themeSkinType = 4;
        } else if (resType == 3) {
            themeSkinType = 4;
        } else {
            themeSkinType = -1;
        }

        // Items of resType 3 keep an empty postersUrl; other items with an empty or null one use
        // previewUrl.
        if (resType != 3) {
            if ("".equals(postersUrl) || null == postersUrl) {
                postersUrl = previewUrl;
            }
        }
    }

    /**
     * Converts a ModuleItem into an item with resType 3 and themeSkinType 4. Any exception during
     * the copy, such as a malformed icon URL, makes it return null rather than a partly filled
     * item.
     */
    public static LockItem ModuleToLock(ModuleItem item) {
        if (item == null)
            return null;
        LockItem nItem = null;
        try {
            nItem = new LockItem();
            nItem.resId = item.getModuleId() + "";
            nItem.resName = item.getName();

            nItem.version = item.getVersion();
            nItem.name = item.getName();
            nItem.size = item.getSize();
            nItem.desc = item.getDesc();
            nItem.downloadUrl = item.getDownloadUrl();
            nItem.previewUrl = item.getIcon();
            nItem.thumbUrl = new URL(nItem.previewUrl);

            nItem.themeSkinType = 4;
            nItem.resType = 3;
            // The first image becomes the poster; with no images, the poster falls back to the
            // icon URL.
            if (item.Imgs != null && item.Imgs.size() > 0) {
                nItem.postersUrl = item.Imgs.get(0);
            }
            if ("".equals(nItem.postersUrl) || null == nItem.postersUrl) {
                nItem.postersUrl = nItem.previewUrl;
            }
        } catch (Exception e) {
            e.printStackTrace();
            nItem = null;
        }

        return nItem;
    }

    /**
     * Like ModuleToLock, but copies skin type, apt path, resType, package name and live wallpaper
     * flag from the detail instead of fixing resType 3 and skin type 4. Returns null on any
     * exception.
     */
    public static LockItem ModuleDetailToLock(ModuleDetail item) {
        if (item == null)
            return null;
        LockItem nItem = null;
        try {
            nItem = new LockItem();
            nItem.resId = item.getModuleId() + "";
            nItem.resName = item.getName();
            nItem.version = item.getVersion();
            nItem.name = item.getName();
            nItem.size = item.getSize();
            nItem.desc = item.getDesc();
            nItem.downloadUrl = item.getDownloadUrl();
            nItem.previewUrl = item.getIcon();
            nItem.thumbUrl = new URL(nItem.previewUrl);

            nItem.themeSkinType = item.themeSkinType;
            nItem.themeSkinAptPath = item.themeSkinAptPath;
            nItem.resType = item.resType;
            nItem.resPkgName = item.resPkgName;
            nItem.isLiveWallpaper = item.isLiveWallpaper;
            if (item.Imgs != null && item.Imgs.size() > 0) {
                nItem.postersUrl = item.Imgs.get(0);
            }
            if ("".equals(nItem.postersUrl) || null == nItem.postersUrl) {
                nItem.postersUrl = nItem.previewUrl;
            }
        } catch (Exception e) {
            e.printStackTrace();
            nItem = null;
        }

        return nItem;
    }

    /**
     * Converts a ThemeItem into a resType 3 item with themeSkinType 4. Returns null for a null
     * item or on any exception, such as a malformed preview URL.
     */
    public static LockItem ThemeToLock(ThemeItem item) {
        LockItem cItem = null;
        if (item == null)
            return null;
        try {
            cItem = new LockItem();
            cItem.resId = item.ThemeId + "";
            cItem.resName = item.Name;

            cItem.desc = item.Desc;
            cItem.downloadUrl = item.DownloadUrl;
            cItem.previewUrl = item.Preview;
            cItem.thumbUrl = new URL(cItem.previewUrl);

            cItem.themeSkinType = 4;
            cItem.resType = 3;
            // postersUrl is still null on the fresh item here, so the poster is always the preview
            // URL.
            if ("".equals(cItem.postersUrl) || null == cItem.postersUrl) {
                cItem.postersUrl = cItem.previewUrl;
            }
        } catch (Exception e) {
            e.printStackTrace();
            cItem = null;
        }

        return cItem;
    }

    @Override
    public String getCommonId() {
        return resId;
    }

    @Override
    public String getCommonTitle() {
        return resName;
    }

    @Override
    public String getCommonImageUrl() {
        return previewUrl;
    }

    @Override
    public String getCommonPrice() {
        return null;
    }

    @Override
    public String getCommonDesc() {
        return desc;
    }

    /**
     * Every LockItem, however it was built, reports OLD_LOCK.
     */
    @Override
    public DataType getCommonDataType() {
        return DataType.OLD_LOCK;
    }

    @Override
    public boolean isUsing() {
        return isCurrent;
    }

	@Override
	public boolean isLiveWallpaper() {
		return isLiveWallpaper;
	}

    @Override
    public boolean isLiveDiypaper() {
        return isLiveDiypaper;
    }

    @Override
    public Parcelable getCommonData() {
        return this;
    }

}
