/*
 * Holds one module entry and moves it across an Android Parcel, exposing it through the
 * CommonListDataInterface accessors as MODULE data. The Parcel constructor reads fields in exactly
 * the order writeToParcel writes them. ModuleDetail appends its own fields after this block, so
 * any field added here must be added at the same position on both sides. Identity rests on
 * ModuleId alone: equals and hashCode ignore every other field.
 */
package com.baidu.screenlock.core.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 模块列表展示
 */
public class ModuleItem extends CommonListDataInterface {
    /** 客户端标识 */
    public String ClientMarker;
    /** 作者 */
    public String Author;
    /** 模块ID */
    public int ModuleId;
    /** 下载数量 */
    public int DownLoadNum;
    /** 主题ID */
    public int ThemeId;
    /** 标识 */
    public String Identifier;
    /** 名字 */
    public String Name;
    /** 类型 */
    public int Type = 0;
    /** 类型ID */
    public int TypeId;
    /** 是否免费 */
    public int Free;
    /** 价格 */
    public int Price;
    /** 推广价格 */
    public int PromationPrice;
    /** 图标 */
    public String Icon;
    /** 方向 */
    public int Direction;
    /** 是否全屏 */
    public int FullScreen;
    /** 描述 */
    public String Desc;
    /** 下载地址 */
    public String DownloadUrl;
    /** 版本 */
    public String Version;
    /** 预览图片列表 */
    public ArrayList<String> Imgs = new ArrayList<String>();
    /** 尺寸 */
    public int Size;
    /** 评价 */
    public int Star;

    /**
     * Each read must mirror the matching write in writeToParcel, because one field out of place
     * shifts every later value, including the subclass fields that follow. Since the Type slot is
     * written as 0, an item rebuilt here always has Type 0, whatever it held before it was
     * written.
     */
    public ModuleItem(Parcel in) {
        this.ClientMarker = in.readString();
        this.Author = in.readString();
        this.ModuleId = in.readInt();
        this.Name = in.readString();
        this.ThemeId = in.readInt();
        this.DownLoadNum = in.readInt();
        this.Type = in.readInt();
        this.TypeId = in.readInt();
        this.Free = in.readInt();
        this.Price = in.readInt();
        this.PromationPrice = in.readInt();
        this.Icon = in.readString();
        this.Direction = in.readInt();
        this.FullScreen = in.readInt();
        this.Desc = in.readString();
        this.DownloadUrl = in.readString();
        this.Version = in.readString();
        this.Identifier = in.readString();
        // Imgs starts as an empty list and readList appends to it; the entries are strings, which
        // need no custom class loader.
        in.readList(Imgs, null);
        this.Size = in.readInt();
        this.Star = in.readInt();
    }

    /**
     * Leaves every field at its declared default: Type 0, Imgs an empty list, other numbers 0 and
     * strings null.
     */
    public ModuleItem() {
    }

    public int getThemeId() {
        return ThemeId;
    }

    public void setThemeId(int id) {
        this.ThemeId = id;
    }

    /**
     * Two items with the same ModuleId are equal even if names, prices or URLs differ, so a
     * HashSet keeps only the first item it receives for each id.
     */
    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        if (o instanceof ModuleItem) {
            ModuleItem oo = (ModuleItem) o;
            if (this.ModuleId == oo.ModuleId)
                isEqual = true;

        }
        return isEqual;
    }

    /**
     * Returns the id itself, which keeps hashCode consistent with equals; for example, ModuleId 57
     * hashes to 57.
     */
    @Override
    public int hashCode() {
        return ModuleId;
    }

    public void setClientMarker(String Desc) {
        this.ClientMarker = Desc;
    }

    public String getClientMarker() {
        return ClientMarker;
    }

    public void setModuleId(int ModuleId) {
        this.ModuleId = ModuleId;
    }

    public int getModuleId() {
        return ModuleId;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return Name;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public String getAuthor() {
        return Author;
    }

    public void setDownLoadNum(int DownLoadNum) {
        this.DownLoadNum = DownLoadNum;
    }

    public int getDownLoadNum() {
        return DownLoadNum;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getType() {
        return Type;
    }

    public void setTypeId(int TypeId) {
        this.TypeId = TypeId;
    }

    public int getTypeId() {
        return TypeId;
    }

    public void setFree(int Free) {
        this.Free = Free;
    }

    public int getFree() {
        return Free;
    }

    public void setPrice(int Price) {
        this.Price = Price;
    }

    public int getPrice() {
        return Price;
    }

    public void setPromationPrice(int PromationPrice) {
        this.PromationPrice = PromationPrice;
    }

    public int getPromationPrice() {
        return PromationPrice;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    public String getIcon() {
        return Icon;
    }

    public void setDirection(int Direction) {
        this.Direction = Direction;
    }

    public int getDirection() {
        return Direction;
    }

    public void setFullScreen(int FullScreen) {
        this.FullScreen = FullScreen;
    }

    public int getFullScreen() {
        return FullScreen;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDownloadUrl(String DownloadUrl) {
        this.DownloadUrl = DownloadUrl;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }

    public String getVersion() {
        return Version;
    }

    public void setImgs(ArrayList<String> list) {
        this.Imgs = list;
    }

    public ArrayList<String> getImgs() {
        return Imgs;
    }

    public void setSize(int Size) {
        this.Size = Size;
    }

    public int getSize() {
        return Size;
    }

    public void setStar(int Star) {
        this.Star = Star;
    }

    public int getStar() {
        return Star;
    }

    @Override
    public String getCommonTitle() {
        return getName();
    }

    @Override
    public String getCommonImageUrl() {
        return getIcon();
    }

    @Override
    public DataType getCommonDataType() {
        return CommonListDataInterface.DataType.MODULE;
    }

    /**
     * Formats the int price as decimal text, for example Price 300 gives "300"; PromationPrice is
     * not used here.
     */
    @Override
    public String getCommonPrice() {
        return getPrice() + "";
    }

    /**
     * Converts the id the same way: ModuleId 1024 becomes "1024", the same value that equals
     * compares.
     */
    @Override
    public String getCommonId() {
        return getModuleId() + "";
    }

    /**
     * Returns the item itself as the Parcelable; the CREATOR below rebuilds it from a Parcel.
     */
    @Override
    public Parcelable getCommonData() {
        return this;
    }

    @Override
    public String getCommonDesc() {
        return Desc;
    }

    /**
     * A module entry never reports itself as in use or as a live wallpaper; all three of these
     * checks always return false.
     */
    @Override
    public boolean isUsing() {
        return false;
    }

    @Override
    public boolean isLiveWallpaper() {
        return false;
    }

    @Override
    public boolean isLiveDiypaper() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ClientMarker);
        dest.writeString(Author);
        dest.writeInt(ModuleId);
        dest.writeString(Name);
        dest.writeInt(ThemeId);
        dest.writeInt(DownLoadNum);
        // 类型固定写为0
        dest.writeInt(0);
        dest.writeInt(TypeId);
        dest.writeInt(Free);
        dest.writeInt(Price);
        dest.writeInt(PromationPrice);
        dest.writeString(Icon);
        dest.writeInt(Direction);
        dest.writeInt(FullScreen);
        dest.writeString(Desc);
        dest.writeString(DownloadUrl);
        dest.writeString(Version);
        dest.writeString(Identifier);
        dest.writeList(Imgs);
        dest.writeInt(Size);
        dest.writeInt(Star);
    }

    /**
     * Rebuilds a plain ModuleItem; ModuleDetail has its own CREATOR that also reads the extra
     * fields.
     */
    public final static Creator<ModuleItem> CREATOR = new Creator<ModuleItem>() {

        @Override
        public ModuleItem[] newArray(int size) {
            return new ModuleItem[size];
        }

        @Override
        public ModuleItem createFromParcel(Parcel in) {
            return new ModuleItem(in);
        }
    };
}
