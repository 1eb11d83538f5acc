/*
 * A card view that inflates its own layout into itself and exposes the thumbnail, title and tag
 * views as public fields for the caller to fill. Its size is set through setThumbWidth.
 */
package com.dalneno.videopaper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalneno.videopaper.R;

/**
 * DIY模板缩略图：缩略图、标题和会员/试用标签
 */
public class DiyThumbView extends FrameLayout {

    public ImageView thumbImage;
    public TextView titleText;
    public TextView tagText;

    public DiyThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view, so the three lookups below expect those ids in
        // diy_thumb_view_content.
        View.inflate(context, R.layout.diy_thumb_view_content, this);
        thumbImage = (ImageView) findViewById(R.id.iv_diy_thumb);
        titleText = (TextView) findViewById(R.id.tv_diy_thumb_title);
        tagText = (TextView) findViewById(R.id.tv_diy_thumb_tag);
    }

    /**
     * 按宽度设置缩略图大小，高宽比16:9(竖屏壁纸)
     */
    public void setThumbWidth(int width) {
        ViewGroup.LayoutParams params = thumbImage.getLayoutParams();
        params.width = width;
        // Integer math truncates the height. A width of 360 gives 640, and a width of 100 gives
        // 1600 / 9 = 177.
        params.height = width * 16 / 9;
        thumbImage.setLayoutParams(params);
    }
}
