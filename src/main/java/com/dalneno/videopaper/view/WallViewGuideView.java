/*
 * Covers its parent with a dim layer that has circular or pill-shaped holes, plus a centred
 * message with a confirm button below it, and hides itself on the first tap. The owner passes hole
 * shapes through setHoleInfoList. dispatchDraw paints the dim layer and the holes in an offscreen
 * layer, and it draws the children only once a list is set. Hiding goes through
 * setVisibilityAndNotify, which tells the registered OnStateChangeListener.
 */
package com.dalneno.videopaper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import video.plugin.felink.com.lib_core_extend.R;

public class WallViewGuideView extends ViewGroup implements View.OnClickListener {
    Paint paint = new Paint();
    PorterDuffXfermode xfermode = new PorterDuffXfermode(
            PorterDuff.Mode.XOR);
    List<HoleInfo> holeInfoList;
    float density;
    private Button confirmButton;
    TextView textView;
    OnStateChangeListener stateListener;

    public void setOnStateChange(OnStateChangeListener l) {
        this.stateListener = l;
    }

    /**
     * For shape 0, width is used as the circle's radius and height is ignored. Any other shape is
     * a pill that is width by height, with corners of half the height.
     */
    public static class HoleInfo {
        int centerX;
        int centerY;
        int width;
        int height;
        int shape;
    }

    @Override
    public void onClick(View v) {
        setVisibilityAndNotify(GONE);
    }

    public WallViewGuideView(Context context) {
        super(context);
        init();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r-l;
        int h = b-t;
        // The text is centred in the view and the button is centred horizontally 38 dp below the
        // text.
        float left = (w - textView.getMeasuredWidth()) / 2;
        float top = (h - textView.getMeasuredHeight()) / 2;
        float right = left + textView.getMeasuredWidth();
        float bottom = top + textView.getMeasuredHeight();


        float btnLeft = (w-confirmButton.getMeasuredWidth() )/2;
        float btnTop = bottom + 38 * density;
        float btnRight = btnLeft + confirmButton.getMeasuredWidth();
        float btnBottom = btnTop+confirmButton.getMeasuredHeight();
        textView.layout((int) left, (int) top, (int) right, (int) bottom);
        confirmButton.layout((int)btnLeft,(int)(btnTop),(int)(btnRight),(int)(btnBottom));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        View child = null;
        for (int i = 0; i < getChildCount(); i++) {
            child = getChildAt(i);
            if (child instanceof Button) {
                // Same sizing as the overlay in GuideView: a fixed 122x32 dp button and text of at
                // most the offered size.
                child.measure(MeasureSpec.makeMeasureSpec((int) (122 * density), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) (32 * density), MeasureSpec.EXACTLY));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
            }
        }

    }

    private void init() {
        paint.setAntiAlias(true);
        density = getResources().getDisplayMetrics().density;
        //textview
        textView = new TextView(getContext());
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(17);
        textView.setText(R.string.guide_select_channel);
        textView.setGravity(Gravity.CENTER);

        //button
        confirmButton = new Button(getContext());
        confirmButton.setBackgroundResource(R.drawable.guide_button_bg);
        confirmButton.setTextColor(0xFFFFFFFF);
        confirmButton.setTextSize(14);
        confirmButton.setText(R.string.guide_know);
        confirmButton.setPadding(0, 0, 0, 0);

        addView(textView);
        addView(confirmButton);

        confirmButton.setOnClickListener(this);
    }

    public void setHoleInfoList(List<HoleInfo> holeInfoList) {
        this.holeInfoList = holeInfoList;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing into a separate layer keeps the XOR holes acting on the dim colour alone and not
        // on whatever was drawn beneath this view.
        canvas.saveLayer(0, 0,
                canvas.getWidth(), canvas.getHeight(), null);
        canvas.drawColor(0xB2000000);
        if (holeInfoList != null) {
            paint.setXfermode(xfermode);
            for (int i = 0; i < holeInfoList.size(); i++) {
                HoleInfo holeInfo = holeInfoList.get(i);
                // 0 为圆形，其余为圆角矩形
                if (holeInfo.shape == 0) {
                    // The circle's radius is width, not width / 2.
                    canvas.drawCircle(holeInfo.centerX, holeInfo.centerY, holeInfo.width, paint);
                } else {
                    // Pills with no width are skipped.
                    if (holeInfo.width > 0) {
                        int left = holeInfo.centerX - holeInfo.width / 2;
                        int top = holeInfo.centerY - holeInfo.height / 2;
                        canvas.drawRoundRect(left, top, left + holeInfo.width, top + holeInfo.height, holeInfo.height / 2, holeInfo.height / 2, paint);
                    }
                }
            }
            // The children are drawn after the layer is restored, so the text and button are not
            // changed by the XOR holes; when no list is set they are not drawn at all.
            canvas.restore();
            super.dispatchDraw(canvas);
        } else {
            canvas.restore();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // Until holes are set, touches get only the default handling and the guide does not hide
        // itself.
        if (holeInfoList == null) {
            result = super.onTouchEvent(event);
            return result;
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                float y = event.getY();
                for (int i = 0; i < holeInfoList.size(); i++) {
                    HoleInfo holeInfo = holeInfoList.get(i);
                    // Hit test uses the box around the drawn hole: width x height for a pill, and
                    // for a circle the box of radius width in each direction.
                    int halfWidth = holeInfo.shape == 0 ? holeInfo.width : holeInfo.width / 2;
                    int halfHeight = holeInfo.shape == 0 ? holeInfo.width : holeInfo.height / 2;
                    // A down inside any hole hides the guide and returns false, so this view does
                    // not consume the event and the parent can offer it to the tile underneath.
                    if (x >= holeInfo.centerX - halfWidth && x <= holeInfo.centerX + halfWidth && y >= holeInfo.centerY - halfHeight && y <= holeInfo.centerY + halfHeight) {
                        setVisibilityAndNotify(GONE);
                        return result;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Any lift or cancel hides the guide as well, so a tap outside the holes also ends
                // the guide once it is released.
                setVisibilityAndNotify(GONE);
                break;
            }
        }
        result = super.onTouchEvent(event);
        return result;
    }

    /**
     * Any value other than VISIBLE notifies the listener, and it does so again on each such call,
     * even if the guide is already hidden.
     */
    public void setVisibilityAndNotify(int visibilityAndNotify) {
        setVisibility(visibilityAndNotify);
        if (visibilityAndNotify != VISIBLE) {
            if (stateListener != null) {
                stateListener.onHidden();
            }
        }
    }

    public interface OnStateChangeListener {
        void onHidden();
    }
}
