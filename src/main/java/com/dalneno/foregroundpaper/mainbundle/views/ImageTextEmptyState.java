/*
 * Builds an empty-state view from a layout: it sets the image and text resources, and resizes the
 * image only when both given sizes are positive.
 */
package com.dalneno.foregroundpaper.mainbundle.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalneno.foregroundpaper.R;
import com.dalneno.foregroundpaper.common.view.pagingrecyclerview.EmptyState;

/**
 * 图片加文字的空状态；宽高为0时图片用自身大小
 */
public class ImageTextEmptyState implements EmptyState {

    private final int imageRes;
    private final int textRes;
    private final int imageWidth;
    private final int imageHeight;

    public ImageTextEmptyState(int imageRes, int textRes, int imageWidth, int imageHeight) {
        this.imageRes = imageRes;
        this.textRes = textRes;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the root view the parent's layout
        // params without adding it to the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.fp_view_empty_state, parent, false);
        ImageView image = view.findViewById(R.id.iv_empty_image);
        image.setImageResource(imageRes);
        // Both sizes must be positive, e.g. 200x0 keeps the drawable's own size. The params, in
        // pixels, are changed in place before the view is first laid out.
        if (imageWidth > 0 && imageHeight > 0) {
            image.getLayoutParams().width = imageWidth;
            image.getLayoutParams().height = imageHeight;
        }
        ((TextView) view.findViewById(R.id.tv_empty_text)).setText(textRes);
        return view;
    }
}
