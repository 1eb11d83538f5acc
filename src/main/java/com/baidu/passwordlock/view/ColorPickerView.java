/*
 * Wraps the color bar with a touch area, a moving marker and a left-hand swatch showing the
 * current color. Touches on the right-hand area become down, move and up calls on the bar. The bar
 * reports colors back through an inner listener, which updates the swatch and forwards them to one
 * outside listener. startPreviewAnim plays a demonstration sweep by feeding fake positions through
 * the same path, with isAnimating muting the swatch and the outside listener meanwhile.
 */
package com.baidu.passwordlock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.nd.wallpaper.R;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 颜色选择
 */
public class ColorPickerView extends FrameLayout {

    private ColorPickerSeekbarView colorSeekbarView;

    private RelativeLayout layoutRight;

    private View previewView;

    /**
     * Marker placed by setting its left margin to the touch x. It is shown while dragging and
     * hidden on release.
     */
    private ImageView indexView;

    private RelativeLayout.LayoutParams indexParams;

    private ValueAnimator mValueAnimator;

    /**
     * True from startPreviewAnim until the animator ends or is canceled. While it is set, bar
     * colors update neither the swatch nor the outside listener.
     */
    private boolean isAnimating;

    private OnColorChangeListener colorChangeListener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.lock_l_bd_l_view_color_picker, this, true);
        colorSeekbarView = (ColorPickerSeekbarView) findViewById(R.id.cha_color_picker_seekbar);
        colorSeekbarView.setColorChangeListener(onColorChangeListener);
        indexView = (ImageView) findViewById(R.id.bd_l_color_picker_index);
        indexParams = (RelativeLayout.LayoutParams) indexView.getLayoutParams();
        layoutRight = (RelativeLayout) findViewById(R.id.bd_l_color_picker_right);
        layoutRight.setOnTouchListener(seekBarTouchListener);
        previewView = findViewById(R.id.bd_l_color_picker_preview_left);
    }

    private OnTouchListener seekBarTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A real touch stops any running sweep first. Canceling runs the end callback, which
            // sends an up event and clears isAnimating, so the user's event is then handled
            // normally.
            cancelPreviewAnim();
            handleTouchEvent((int) event.getX(), event.getAction());
            // Returning true claims the whole gesture, which lets the move and up events reach
            // this listener after down.
            return true;
        }
    };

    private OnColorChangeListener onColorChangeListener
            = new OnColorChangeListener() {
        @Override
        public void onStartSelect(int color) {
            if (!isAnimating && colorChangeListener != null) {
                colorChangeListener.onStartSelect(color);
            }
        }

        @Override
        public void onChanging(int color) {
            if (!isAnimating) {
                previewView.setBackgroundColor(color);
                if (colorChangeListener != null) {
                    colorChangeListener.onChanging(color);
                }
            }
        }

        @Override
        public void onSelected(int color) {
            if (!isAnimating) {
                previewView.setBackgroundColor(color);
                if (colorChangeListener != null) {
                    colorChangeListener.onSelected(color);
                }
            }
        }
    };

    /**
     * Up and cancel are treated alike, so a canceled drag still ends in onSelected. Other actions,
     * such as a second pointer going down, are ignored.
     */
    private void handleTouchEvent(int x, int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                indexView.setVisibility(VISIBLE);
                indexParams.leftMargin = x;
                layoutRight.updateViewLayout(indexView, indexParams);
                colorSeekbarView.handleDown(x);
                break;
            case MotionEvent.ACTION_MOVE:
                indexView.setVisibility(VISIBLE);
                indexParams.leftMargin = x;
                layoutRight.updateViewLayout(indexView, indexParams);
                colorSeekbarView.handleMove(x);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                indexView.setVisibility(GONE);
                colorSeekbarView.handleUp(x);
                break;
        }
    }

    public void startPreviewAnim() {
        if (!isAnimating) {
            isAnimating = true;
            // With width 400, the marker sweeps from 100 to 200 and back. These bounds are fixed
            // when the animator is first built, so later calls reuse them.
            int leftWidth = getWidth() / 4;
            int rightWidth = getWidth() - leftWidth * 2;
            if (mValueAnimator == null) {
                mValueAnimator = ValueAnimator.ofInt(leftWidth, rightWidth);
                mValueAnimator.setDuration(800);
                // One reverse repeat gives a round trip of 1600 ms, 800 ms each way.
                mValueAnimator.setRepeatCount(1);
                mValueAnimator.setRepeatMode(ValueAnimator.REVERSE);
                mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        handleTouchEvent((Integer) animation.getAnimatedValue(),
                                MotionEvent.ACTION_MOVE);
                    }
                });
                mValueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Sends up at the full width, which the bar clamps to its last color.
                        // isAnimating is cleared only afterwards, so this closing pick is not
                        // reported.
                        handleTouchEvent(getWidth(), MotionEvent.ACTION_UP);
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // Sends down at 0 to open the popup before the first update moves it.
                        handleTouchEvent(0, MotionEvent.ACTION_DOWN);
                    }
                });
            }
            mValueAnimator.start();
        }
    }

    public void cancelPreviewAnim() {
        if (mValueAnimator != null && isAnimating) {
            mValueAnimator.cancel();
        }
    }

    public void setPreviewColor(int color) {
        previewView.setBackgroundColor(color);
    }

    public int nextColor() {
        return colorSeekbarView.nextColor();
    }

    public void setOnColorChangeListener(OnColorChangeListener colorChangeListener) {
        this.colorChangeListener = colorChangeListener;
    }

    /**
     * onStartSelect comes at touch down, onChanging at every position including down and release,
     * and onSelected at release.
     */
    public interface OnColorChangeListener {
        public void onStartSelect(int color);
        public void onChanging(int color);
        public void onSelected(int color);
    }
}
