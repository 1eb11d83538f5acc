/*
 * Glide wrappers that load a URL into an ImageView. They can add a placeholder and error image,
 * rounded corners or a shrink-and-enlarge blur, or hand the rounded drawable to a callback instead
 * of the view. Each request starts from the view's context, and transforms run in the order they
 * are passed.
 */
package com.draralio.sdk.uibase.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.security.MessageDigest;

/**
 * 图片加载（Glide）
 */
public class ImageLoader {

    public static void load(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).into(view);
    }

    public static void loadWithDefault(ImageView view, String url, int defaultRes) {
        Glide.with(view.getContext()).load(url)
                .apply(new RequestOptions().placeholder(defaultRes).error(defaultRes))
                .into(view);
    }

    /**
     * 圆角 radius（px）
     */
    public static void loadRound(ImageView view, String url, int radius, int defaultRes) {
        Glide.with(view.getContext()).load(url)
                .apply(new RequestOptions().placeholder(defaultRes).error(defaultRes)
                        .transforms(new CenterCrop(), new RoundedCorners(Math.max(radius, 1))))
                .into(view);
    }

    /**
     * 圆角图片加载好后交给 callback（带原图宽高），由调用方决定尺寸和显示
     */
    public static void loadRound(ImageView view, String url, int radius, final Callback callback) {
        // The view supplies only the context here: the result goes to the callback with no
        // placeholder and is not set on the view.
        Glide.with(view.getContext()).load(url)
                .apply(new RequestOptions().transform(new RoundedCorners(Math.max(radius, 1))))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Width and height are the drawable's intrinsic size after rounding.
                        callback.ready(resource, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                    }
                });
    }

    /**
     * 模糊：先按 sampling 和 blurRadius 缩小再放大；再加圆角 round（px）
     */
    public static void loadBlurRound(ImageView view, String url, int blurRadius, int sampling, int round) {
        Glide.with(view.getContext()).load(url)
                .apply(new RequestOptions().transforms(new CenterCrop(), new Blur(blurRadius, sampling), new RoundedCorners(Math.max(round, 1))))
                .into(view);
    }

    public interface Callback {
        void ready(Drawable drawable, int width, int height);
    }

    private static class Blur extends BitmapTransformation {
        private final int mFactor;

        Blur(int radius, int sampling) {
            // The factor is radius times sampling, each raised to at least 1, and never below 2:
            // radius 5 with sampling 2 gives 10, while radius 0 with sampling 0 gives 2.
            mFactor = Math.max(2, Math.max(radius, 1) * Math.max(sampling, 1));
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // With factor 10, a 400x300 bitmap shrinks to 40x30 and is scaled back to 400x300; the
            // floored size is held at 1 so a tiny bitmap never gets zero width or height.
            int w = Math.max(1, toTransform.getWidth() / mFactor);
            int h = Math.max(1, toTransform.getHeight() / mFactor);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
            return Bitmap.createScaledBitmap(small, toTransform.getWidth(), toTransform.getHeight(), true);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The factor is part of the cache key, so results with different factors are cached
            // apart.
            messageDigest.update(("yl.blur." + mFactor).getBytes());
        }
    }
}
