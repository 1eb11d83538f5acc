/*
 * Parcelable set of start and end values for scale, translation and alpha, plus a background
 * colour and an int parameter, for one transition. Scale and alpha default to 1 and translations
 * to 0, so an untouched instance describes no change.
 */
package com.dalneno.videopaper.ani;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Start and end values of a tile transition, handed from the wall to the tile page in the intent.
 * Width and height are scale factors, x and y translations.
 */
public class AnimatorData implements Parcelable {

    public float startWidth = 1.0f;
    public float startHeight = 1.0f;
    public float endWidth = 1.0f;
    public float endHeight = 1.0f;

    public float startX;
    public float startY;
    public float endX;
    public float endY;

    public float startAlpha = 1.0f;
    public float endAlpha = 1.0f;

    public int backgroundColor;
    public int animValue;

    public AnimatorData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, ten floats and then two ints;
     * changing one side without the other corrupts every later field.
     */
    protected AnimatorData(Parcel in) {
        startWidth = in.readFloat();
        startHeight = in.readFloat();
        endWidth = in.readFloat();
        endHeight = in.readFloat();
        startX = in.readFloat();
        startY = in.readFloat();
        endX = in.readFloat();
        endY = in.readFloat();
        startAlpha = in.readFloat();
        endAlpha = in.readFloat();
        backgroundColor = in.readInt();
        animValue = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(startWidth);
        dest.writeFloat(startHeight);
        dest.writeFloat(endWidth);
        dest.writeFloat(endHeight);
        dest.writeFloat(startX);
        dest.writeFloat(startY);
        dest.writeFloat(endX);
        dest.writeFloat(endY);
        dest.writeFloat(startAlpha);
        dest.writeFloat(endAlpha);
        dest.writeInt(backgroundColor);
        dest.writeInt(animValue);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this is 0.
        return 0;
    }

    /**
     * Required by Parcelable so the receiving side can rebuild instances from the intent.
     */
    public static final Creator<AnimatorData> CREATOR = new Creator<AnimatorData>() {
        @Override
        public AnimatorData createFromParcel(Parcel in) {
            return new AnimatorData(in);
        }

        @Override
        public AnimatorData[] newArray(int size) {
            return new AnimatorData[size];
        }
    };
}
