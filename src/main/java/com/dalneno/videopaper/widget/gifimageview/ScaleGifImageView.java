/*
 * An ImageView that stores URLs, options and a corner radius, and loads through Glide only when
 * load is called. Setters called after load have no effect until load runs again. The animated URL
 * is preferred, falling back to the preview.
 */
package com.dalneno.videopaper.widget.gifimageview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 圆角图片：有动图地址时播放动图，否则显示预览图
 */
public class ScaleGifImageView extends ImageView {

    /**
     * Zero or a negative value means no rounding.
     */
    private int cornerRadius;
    private String gifUrl;
    private String previewUrl;
    private RequestOptions options;

    public ScaleGifImageView(Context context) {
        super(context);
    }

    public ScaleGifImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /**
     * @param options 加载选项，null为默认
     */
    public void setData(String gifUrl, String previewUrl, RequestOptions options) {
        this.gifUrl = gifUrl;
        this.previewUrl = previewUrl;
        this.options = options;
    }

    public void load() {
        // Null options start from a fresh default RequestOptions.
        RequestOptions requestOptions = options == null ? new RequestOptions() : options;
        if (cornerRadius > 0) {
            requestOptions = requestOptions.transform(new RoundedCorners(cornerRadius));
        }
        // An empty gifUrl loads previewUrl instead. Glide.with(this) ties the request to this
        // view's lifecycle.
        Glide.with(this).load(TextUtils.isEmpty(gifUrl) ? previewUrl : gifUrl).apply(requestOptions).into(this);
    }
}
