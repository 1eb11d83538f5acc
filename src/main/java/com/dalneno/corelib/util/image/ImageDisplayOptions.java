/*
 * Prebuilt Universal Image Loader display options shared across the app. Every set starts from
 * cached(), which turns on memory and disk caching and EXIF handling. withPlaceholder() then adds
 * one drawable for the loading, empty-address and failure states. The constants are built once
 * when the class loads, with no Context, so the 6dp corner radius uses the system display metrics:
 * density 3.0 gives round(18.0) = 18 px.
 */
package com.dalneno.corelib.util.image;

import android.content.res.Resources;
import android.widget.ImageView;

import com.dalneno.corelib.R;
import com.dalneno.corelib.image.RoundCornerDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * 常用的图片加载参数（ImageLoader），均使用内存及磁盘缓存
 */
public class ImageDisplayOptions {

    /** 默认，无占位图 */
    public static final DisplayImageOptions DEFAULT_OPTIONS = cached().build();

    /** 列表项图片：加载中、地址为空或失败时显示占位图 */
    public static final DisplayImageOptions VIDEO_UNIT_ITEM_OPTIONS = withPlaceholder(R.drawable.ic_loading_placehold).build();

    /** 列表项图片，中心裁剪并以6dp圆角显示 */
    public static final DisplayImageOptions VIDEO_ROUNDED_OPTIONS = withPlaceholder(R.drawable.ic_loading_placehold)
            .displayer(new RoundCornerDisplayer(Math.round(6 * Resources.getSystem().getDisplayMetrics().density),
                    ImageView.ScaleType.CENTER_CROP)).build();

    /** 列表项图片，中心裁剪显示 */
    public static final DisplayImageOptions CROP_CENTER_ITEM_OPTIONS = withPlaceholder(R.drawable.ic_loading_placehold)
            .displayer(new RoundCornerDisplayer(0, ImageView.ScaleType.CENTER_CROP)).build();

    /** 用户头像，显示默认头像占位 */
    public static final DisplayImageOptions USER_ICON_OPTIONS = withPlaceholder(R.drawable.corelib_user_icon_default).build();

    /** 用户头像，裁剪为圆形显示 */
    public static final DisplayImageOptions VIDEO_ROUND_ICON_OPTIONS = withPlaceholder(R.drawable.corelib_user_icon_default)
            .displayer(new CircleBitmapDisplayer()).build();

    /**
     * Honoring EXIF parameters lets the loader apply the orientation stored in a photo's metadata
     * before display.
     */
    private static DisplayImageOptions.Builder cached() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true);
    }

    /**
     * The same resId covers all three states, so a cell shows one image until a real bitmap
     * arrives.
     */
    private static DisplayImageOptions.Builder withPlaceholder(int resId) {
        return cached().showImageOnLoading(resId).showImageForEmptyUri(resId).showImageOnFail(resId);
    }
}
