/*
 * Shows a list of strings one at a time in a ViewFlipper that fills this FrameLayout. With two or
 * more entries, the flipper moves to the next line every 3 seconds, sliding the old line up and
 * out and the new one up and in. setDatas rebuilds all children and restarts flipping. Each
 * child's click passes its text and index to the listener that is set at click time, so the
 * listener can be set before or after the data.
 */
package com.dalneno.corelib.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dalneno.corelib.widget.listener.OnItemClickListener;

import java.util.List;

/**
 * 单行文字轮播：多条文字时每3秒向上滚动到下一条，点击回调当前文字
 */
public class TextBannerView extends FrameLayout {

    /**
     * Time in ms that each line stays before the flipper moves on.
     */
    private static final int INTERVAL = 3000;

    private static final int ANIM_DURATION = 500;

    private final ViewFlipper flipper;

    private OnItemClickListener itemClickListener;

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        flipper = new ViewFlipper(context);
        flipper.setFlipInterval(INTERVAL);
        // Values are fractions of the view's own height. The incoming line moves from one height
        // below into place, and the outgoing line moves from its place to one height above, so the
        // text scrolls upward.
        flipper.setInAnimation(slide(1f, 0f));
        flipper.setOutAnimation(slide(0f, -1f));
        addView(flipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    /**
     * 设置轮播的文字，替换原有内容
     */
    public void setDatas(List<String> datas) {
        // Stopping first keeps the flipper from moving while its children are removed. Flipping
        // only resumes through startViewAnimator at the end.
        flipper.stopFlipping();
        flipper.removeAllViews();
        // Null leaves the banner empty and stopped. An empty list has the same result, because
        // startViewAnimator needs more than one child.
        if (datas == null) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            final String text = datas.get(i);
            // The anonymous listener can only capture final locals, so the changing loop index is
            // copied once for each item.
            final int position = i;
            TextView textView = new TextView(getContext());
            textView.setText(text);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(Color.parseColor("#FF999999"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read on every click, so a listener set after setDatas still
                    // takes effect, and null turns callbacks off.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(text, position);
                    }
                }
            });
            flipper.addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        startViewAnimator();
    }

    public void setItemOnClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 开始轮播，少于两条时不滚动
     */
    public void startViewAnimator() {
        // The isFlipping check makes repeated calls harmless, and a single item never animates.
        if (flipper.getChildCount() > 1 && !flipper.isFlipping()) {
            flipper.startFlipping();
        }
    }

    /**
     * Pauses rotation but keeps the items; startViewAnimator resumes it.
     */
    public void stopViewAnimator() {
        flipper.stopFlipping();
    }
}
