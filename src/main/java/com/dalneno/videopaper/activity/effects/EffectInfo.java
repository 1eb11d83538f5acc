/*
 * Value object for one effect that can travel in an Intent as a Parcelable, copied either from a
 * TemplateBean or from a parcel. Its file paths all sit below AppConstants.EFFECT_DIR/<id>, and
 * getThumbUrl turns the cover path into a file URL to satisfy ThumbSource.
 */
package com.dalneno.videopaper.activity.effects;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalneno.corelib.bean.ThumbSource;
import com.dalneno.corelib.common.AppConstants;
import com.dalneno.videopaper.maker.template.adapter.TemplateBean;

import java.io.File;

public class EffectInfo implements Parcelable, ThumbSource {

    public static final int TYPE_DIY_EFFECT = 80030;

    public static final String SMALL_GIF_FILE = "preview.gif";
    public static final String SMALL_COVER = "preview.jpg";
    public static final String PREVIEW_VIDEO = "preview.mp4";

    public String id;
    public String name;
    public int type;
    public boolean enabled;
    public String previewName;
    public String authorName;
    public String thumbName;
    public String tagText;

    public EffectInfo(TemplateBean details) {
        // The TemplateBean id is turned into text with String.valueOf, and that text is also the
        // directory name below EFFECT_DIR.
        id = String.valueOf(details.id);
        name = details.name;
        type = details.type;
        enabled = details.enabled;
        previewName = details.previewName;
        authorName = details.authorName;
        thumbName = details.thumbName;
        tagText = details.tagText;
    }

    public EffectInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a field added to one
     * must be added at the same position in the other.
     */
    private EffectInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readInt();
        // The flag travels as one byte, 1 for true and 0 for false.
        enabled = in.readByte() != 0;
        previewName = in.readString();
        authorName = in.readString();
        thumbName = in.readString();
        tagText = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(previewName);
        dest.writeString(authorName);
        dest.writeString(thumbName);
        dest.writeString(tagText);
    }

    public static final Creator<EffectInfo> CREATOR = new Creator<EffectInfo>() {
        @Override
        public EffectInfo createFromParcel(Parcel in) {
            return new EffectInfo(in);
        }

        @Override
        public EffectInfo[] newArray(int size) {
            return new EffectInfo[size];
        }
    };

    /**
     * Uses getPath, so the result is relative whenever EFFECT_DIR is; the gif, jpg and mp4 getters
     * below use getAbsolutePath instead.
     */
    public String getDirPath() {
        return new File(AppConstants.EFFECT_DIR, id).getPath();
    }


    public String getResPath() {
        return new File(AppConstants.EFFECT_DIR + "/" + id, "res").getPath();
    }

    public String getGifPath() {
        return new File(AppConstants.EFFECT_DIR + "/" + id, SMALL_GIF_FILE).getAbsolutePath();
    }

    public String getJpgPath() {
        return new File(AppConstants.EFFECT_DIR + "/" + id, SMALL_COVER).getAbsolutePath();
    }

    public String getMp4Path() {
        return new File(AppConstants.EFFECT_DIR + "/" + id, PREVIEW_VIDEO).getAbsolutePath();
    }

    @Override
    public String getThumbUrl() {
        return "file://" + getJpgPath();
    }

    /**
     * Maps type 1 to 401 and type 2 to 402, and every other value, including 0, falls through to
     * 403.
     */
    public static int codeForType(int type) {
        if (type == 1) {
            return 401;
        } else if(type==2){
            return 402;
        }
        return 403;
    }
}
