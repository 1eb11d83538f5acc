/*
 * Shows a draggable round button in its own application window, added through WindowManager near
 * the lower right of the screen by default. onTouch turns a short, nearly still press into a call
 * to the click listener. Any other gesture becomes moveView drags, followed by snapToEdge, which
 * animates the button to the nearer side edge. The current corner is kept in layoutParams and
 * position, and is also written to the static savedPosition, so every FloatView in the process
 * reopens where the button was last left. show attaches the window and creates savedPosition,
 * which moveView, snapToEdge and the centre getters then read and write.
 */
package com.dalneno.videopaper.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import video.plugin.felink.com.lib_core_extend.R;

public class FloatView implements View.OnTouchListener {
    View floatView;
    WindowManager.LayoutParams layoutParams;
    WindowManager windowManager;
    View.OnClickListener clickListener;

    /**
     * Placeholder until the constructor replaces it with the platform's scaled touch slop; a move
     * shorter than this many pixels from the last applied point does not count as a drag yet.
     */
    int touchSlop = 8;
    float downRawX;
    float downRawY;
    long downTime;
    private boolean attached = false;

    /**
     * Button side in dp. size starts at twice this, but initLayoutParams replaces it with baseSize
     * times density, e.g. 74 at density 3 gives 222 px.
     */
    int baseSize = 74;
    int size = baseSize * 2;
    float screenWidth;
    float screenHeight;

    boolean animating = false;

    /**
     * Converted in place to pixels by initLayoutParams (10 at density 3 becomes 30); that method
     * runs only once, from the constructor, so the conversion is not repeated.
     */
    int margin = 10;// dp
    /**
     * Set by hideTemporarily so that the next show keeps the button invisible; show then clears
     * it.
     */
    boolean hidden = false;
    boolean isClick = true;

    private int[] position = {0, 0};
    /**
     * Static, so a drag on one instance decides where every later show places the button; it stays
     * null until the first show copies the default corner into it.
     */
    private static int[] savedPosition = null;//用于同一android进程中缓存位置

    public FloatView(Context context) {
        ImageView floatImageView = new ImageView(context);
        floatImageView.setImageResource(R.drawable.ic_float_view_bg);
        floatView = floatImageView;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initLayoutParams();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    private void initLayoutParams() {
        if (floatView != null) {
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;

            size = (int) (baseSize * dm.density);
            margin = (int) (margin * dm.density);

            layoutParams = new WindowManager.LayoutParams();
            layoutParams.format = PixelFormat.RGBA_8888;
            // Not focusable, so key input still goes to the window underneath.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.width = size;
            layoutParams.height = size;
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            // Default corner: on a 1080 x 1920 screen at density 3, x = 1080 - 222 - 30 = 828 and
            // y = 1920 * 0.85 - 222 - 90 = 1320.
            layoutParams.x = (int) (screenWidth - size - margin);
            layoutParams.y = (int) (screenHeight * 0.85f - size - margin * 3);
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            floatView.setOnTouchListener(this);
        }
    }

    private void addFloatView() {
        // The attached flag stops the same view from being added to the window manager twice.
        if (!attached) {
            windowManager.addView(floatView, layoutParams);
            attached = true;
        }
    }

    public void show() {
        addFloatView();
        // The first show in the process seeds the shared position with the default corner; later
        // shows reuse the last saved spot.
        if (savedPosition == null) {
            savedPosition = new int[2];
            savedPosition[0] = layoutParams.x;
            savedPosition[1] = layoutParams.y;
        }
        layoutParams.x = savedPosition[0];
        layoutParams.y = savedPosition[1];
        position[0] = layoutParams.x;
        position[1] = layoutParams.y;

        windowManager.updateViewLayout(floatView, layoutParams);
        // A pending hideTemporarily makes this one show invisible and is then used up; otherwise
        // the button becomes visible.
        if (hidden) {
            floatView.setVisibility(View.INVISIBLE);
            hidden = false;
        } else {
            floatView.setVisibility(View.VISIBLE);
        }
        floatView.invalidate();
    }

    public void remove() {
        if (floatView != null && attached) {
            windowManager.removeView(floatView);
            attached = false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch ((event.getAction() & MotionEvent.ACTION_MASK)) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downTime = System.currentTimeMillis();
                isClick = true;
                // While the snap animation runs, touches are not consumed, so a drag cannot fight
                // the animator.
                if (animating) return false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (animating) return false;
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                float deltaX = rawX - downRawX;
                float deltaY = rawY - downRawY;
                // Distance is measured from the last applied point, not the original press. With
                // slop 8, deltas 3 and 4 give 5 and nothing moves; deltas 6 and 8 give 10 and the
                // button follows.
                float distance = (float) Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));
                if (distance > touchSlop) {
                    isClick = false;
                    //处理移动事件
                    moveView(v, deltaX, deltaY);
                    // Resetting the anchor makes each later delta incremental, because moveView
                    // adds it to the current position.
                    downRawX = rawX;
                    downRawY = rawY;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (animating) return false;
                // A still press longer than 150 ms is not a click, so it snaps to the edge instead
                // of calling the listener.
                if (isClick && System.currentTimeMillis() - downTime > 150) {
                    isClick = false;
                }

                //处理点击事件
                if (isClick && clickListener != null) {
                    clickListener.onClick(v);
                }

                //处理吸附动画
                if (!isClick) {
                    snapToEdge();
                }
                break;
        }
        return true;
    }

    private void moveView(View view, float deltaX, float deltaY) {
        float newx = 0;
        float newy = 0;

        //left or right
        if (deltaX < 0) {
            newx = position[0] + deltaX;
            newx = newx < 0 ? 0 : newx;
        } else {
            newx = position[0] + deltaX + view.getWidth();
            newx = newx < screenWidth ? newx : screenWidth;
            newx = newx - view.getWidth();
        }

        //top or bottom
        if (deltaY < 0) {
            newy = position[1] + deltaY;
            newy = newy >= margin ? newy : margin;
        } else {
            newy = position[1] + deltaY + view.getHeight();
            newy = newy < screenHeight - margin ? newy : screenHeight - margin;
            newy = newy - view.getHeight();
        }
        layoutParams.x = (int) newx;
        layoutParams.y = (int) newy;
        position[0] = layoutParams.x;
        position[1] = layoutParams.y;
        // Saved for later shows and for the centre getters.
        savedPosition[0] = layoutParams.x;
        savedPosition[1] = layoutParams.y;
        windowManager.updateViewLayout(view, layoutParams);
    }

    private void snapToEdge() {
        if (!attached) return;
        float targetX = 0;
        // Compares the button centre with the screen middle. For x 100, size 222 and width 1080,
        // the centre is 211 < 540, so targetX = -100 + 30 = -70 and x animates from 100 to 30.
        if ((position[0] + size / 2) < screenWidth / 2) {
            targetX = -position[0] + margin;
        } else {
            targetX = screenWidth - position[0] - size - margin;
        }
        // Already at the target edge, so no animator starts and animating stays false.
        if (Math.abs(targetX) < 0.0001) return;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(position[0], targetX + position[0]);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (floatView == null) return;
                float x = (Float) animation.getAnimatedValue();
                layoutParams.x = (int) x;
                position[0] = layoutParams.x;
                savedPosition[0] = layoutParams.x;
                // The window can be removed mid-animation; later updates then only change the
                // stored position.
                if (attached) {
                    windowManager.updateViewLayout(floatView, layoutParams);
                }
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // animating blocks onTouch for the 200 ms run and is cleared again on end or
                // cancel.
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.setDuration(200);
        valueAnimator.start();
    }

    public void makeVisible() {
        if (floatView != null) {
            floatView.setVisibility(View.VISIBLE);
        }
    }

    public void makeInvisible() {
        if (floatView != null) {
            floatView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the button now and also marks the next show to keep it invisible.
     */
    public void hideTemporarily(){
        if (floatView != null) {
            floatView.setVisibility(View.INVISIBLE);
        }
        hidden = true;
    }

    public int getCenterX() {
        // Takes the centre from the shared savedPosition, so it gives the last saved spot rather
        // than this instance's own position.
        return savedPosition[0] + size / 2;
    }

    public int getCenterY() {
        return savedPosition[1] + size / 2;
    }

    public int getRadius() {
        return size / 2;
    }
}
