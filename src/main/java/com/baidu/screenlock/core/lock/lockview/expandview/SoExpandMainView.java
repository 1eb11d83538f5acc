/*
 * Overlays a transparent, full-size layer on a lock-screen page with two edge strips, one aligned
 * left and one right, each holding guide arrow images that play a fading, sliding hint animation.
 * The page position passed to setCurrentViewIndex decides which strips are present
 * (hasLeft/hasRight). The lifecycle callbacks (lock, unlock, pause, resume, screen on/off, reset)
 * then start or stop the strip animations. A broadcast receiver, registered while the view is
 * attached to a window, shows or hides the present strips on two custom actions. Strip sizes come
 * from SettingsConfig and are reapplied on every lock, so changed settings take effect.
 */
package com.baidu.screenlock.core.lock.lockview.expandview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.nd.wallpaper.R;

import com.baidu.screenlock.core.lock.lockview.base.BaseLockChildView;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.core.lock.widget.Ios8ToolBoxViewManager;
import com.nd.hilauncherdev.kitset.util.LockScreenUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

public class SoExpandMainView extends BaseLockChildView {

    /**
     * Strip built with position 0; it is hidden when this is the first page.
     */
    ControllerView leftControlView;
    ControllerView rightControlView;
    /**
     * Whether a neighboring page exists on that side. setCurrentViewIndex sets it, and the
     * broadcast, screen-on and unlock handlers check it so a strip with no neighbor stays GONE.
     */
    boolean hasLeft = true;
    boolean hasRight = true;
    /**
     * Serves as the registered flag: registerBroadcast creates it only when null, and
     * unRegisterBroadcast clears it.
     */
    ExpandViewBroadcast mExpandViewBroadcast;
    Ios8ToolBoxViewManager mToolBoxViewManager;

    public SoExpandMainView(Context context) {
        this(context, null);
    }

    public SoExpandMainView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    /**
     * The order matters: layout params and the transparent background come first, then both strips
     * are built and added, then setDisableTouchEvent(true) is applied as the default that
     * resetDisableTouchEvent also restores.
     */
    private void init() {
        android.view.ViewGroup.LayoutParams lp = new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.FILL_PARENT);
        setLayoutParams(lp);
        setBackgroundColor(Color.TRANSPARENT);
        initData();
        initView();
        initSet();
    }

    private void initData() {

    }

    private void initView() {
        // Clipping is turned off so the arrows, which slide up to 30 dp sideways during the hint,
        // can draw outside their strip's bounds.
        setClipToPadding(false);
        setClipChildren(false);
        // Card widths from settings size the strips: a minimum width for the left strip and an
        // exact width for the right one (see getParentControlView).
        leftControlView = getParentControlView(0,
                SettingsConfig.getInstance(getContext()).getCardLeftWidth());
        addView(leftControlView);
        rightControlView = getParentControlView(1,
                SettingsConfig.getInstance(getContext()).getCardRightWidth());
        addView(rightControlView);
    }

    private void initSet() {
        setDisableTouchEvent(true);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onLock(boolean anim) {
        super.onLock(anim);
        if (mToolBoxViewManager != null) {
            mToolBoxViewManager.onLock();
        }
        // Layout params are rebuilt from the current settings on every lock, so width or height
        // changes made since construction apply. The rules mirror getParentControlView.
        if (leftControlView != null) {
            int padding = SettingsConfig.getInstance(getContext()).getCardLeftWidth();
            int height = SettingsConfig.getInstance(getContext()).getCardLeftRightHeight();
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, LockScreenUtil.dip2px(getContext(),
                            height));
            rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            leftControlView.setMinimumWidth(LockScreenUtil.dip2px(getContext(), padding));
            leftControlView.setLayoutParams(rlp);
        }
        if (rightControlView != null) {
            int padding = SettingsConfig.getInstance(getContext()).getCardRightWidth();
            int height = SettingsConfig.getInstance(getContext()).getCardLeftRightHeight();
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    LockScreenUtil.dip2px(getContext(), padding),
                    LockScreenUtil.dip2px(getContext(), height));
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightControlView.setLayoutParams(rlp);
        }
    }

    @Override
    public boolean onKeyBack() {
        // Never consumes the back key.
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregistering in onDetachedFromWindow, so the receiver is registered only
        // across an attach/detach span.
        registerBroadcast();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unRegisterBroadcast();
    }

    private void registerBroadcast() {
        try {
            // The null check prevents a second registration if attach repeats before detach.
            // Exceptions are printed and swallowed.
            if (mExpandViewBroadcast == null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("action_show_expand_view");
                filter.addAction("action_hide_expand_main_view");
                mExpandViewBroadcast = new ExpandViewBroadcast();
                getContext().registerReceiver(mExpandViewBroadcast, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unRegisterBroadcast() {
        try {
            if (mExpandViewBroadcast != null) {
                getContext().unregisterReceiver(mExpandViewBroadcast);
                // Cleared so the next attach registers a fresh receiver.
                mExpandViewBroadcast = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the strip on each edge that has no neighboring page and records this in
     * hasLeft/hasRight. Example with length 3: index 0 hides left and shows right, index 1 shows
     * both, and index 2 shows left and hides right. With length 1, index 0 hides both.
     */
    @Override
    public void setCurrentViewIndex(int index, int length) {
        super.setCurrentViewIndex(index, length);

        if (index == 0) {
            leftControlView.setVisibility(View.GONE);
            hasLeft = false;
        } else {
            leftControlView.setVisibility(View.VISIBLE);
            hasLeft = true;
        }

        if (index == length - 1) {
            rightControlView.setVisibility(View.GONE);
            hasRight = false;
        } else {
            rightControlView.setVisibility(View.VISIBLE);
            hasRight = true;
        }
    }

    /**
     * The show action makes present strips VISIBLE and the hide action makes them INVISIBLE.
     * Strips marked absent stay GONE, and null or other actions are ignored.
     */
    private class ExpandViewBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("action_show_expand_view")) {
                    if (leftControlView != null && hasLeft)
                        leftControlView.setVisibility(View.VISIBLE);
                    if (rightControlView != null && hasRight)
                        rightControlView.setVisibility(View.VISIBLE);
                } else if (action.equals("action_hide_expand_main_view")) {
                    if (leftControlView != null && hasLeft)
                        leftControlView.setVisibility(View.INVISIBLE);
                    if (rightControlView != null && hasRight)
                        rightControlView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Position 0 gives a left-aligned strip with WRAP_CONTENT width and a minimum width of padding
     * passed through dip2px. Position 1 gives a right-aligned strip of exactly that width. Both
     * use the shared card height from settings, and this class passes only 0 and 1.
     */
    private ControllerView getParentControlView(int position, int padding) {
        ControllerView controlView = new ControllerView(getContext(), position);
        RelativeLayout.LayoutParams rlp = null;
        int height = SettingsConfig.getInstance(getContext()).getCardLeftRightHeight();
        if (position == 0) {
            rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    LockScreenUtil.dip2px(getContext(), height));
            rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            controlView.setMinimumWidth(LockScreenUtil.dip2px(getContext(), padding));
        } else if (position == 1) {
            rlp = new RelativeLayout.LayoutParams(LockScreenUtil.dip2px(getContext(), padding),
                    LockScreenUtil.dip2px(getContext(), height));
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        controlView.setLayoutParams(rlp);
        // Returning false leaves the touch unconsumed for the strip's normal handling. Before
        // that, the listener copies the ad-view-disabled setting into setDisableTouchEvent,
        // replacing the default from initSet until resetDisableTouchEvent runs.
        controlView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setDisableTouchEvent(SettingsConfig.getInstance(getContext()).isDisableAdView());
                return false;
            }
        });
        return controlView;
    }

    /**
     * One edge strip holding two arrow images at the same spot, 150 dp from the bottom and 10 dp
     * from its edge. arrowView is the animated image, and arrowView1 is the still image shown once
     * the hint sequence ends.
     */
    class ControllerView extends RelativeLayout {
        ImageView arrowView;
        int mPosition;
        AnimatorSet animatorSet;
        /**
         * True while a sequence is running. startAnim checks it so a sequence is not restarted
         * midway.
         */
        boolean isAnimalStart = false;
        ImageView arrowView1 = new ImageView(getContext());
        /**
         * Remaining runs of the animator set; onAnimationStart decrements it each time.
         */
        int animalTime;

        /**
         * Type 0 uses left-edge rules and left guide images, and type 1 the right ones. Both
         * images start INVISIBLE until the animation runs.
         */
        public ControllerView(Context context, int type) {
            super(context);
            arrowView = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.bottomMargin = LockScreenUtil.dip2px(getContext(), 150.0F);
            mPosition = type;
            if (type == 0) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.leftMargin = LockScreenUtil.dip2px(getContext(), 10.0F);
                arrowView.setImageResource(R.drawable.lock_expand_left_guide);
                arrowView1.setImageResource(R.drawable.lock_expand_left_guide_1);
            } else if (type == 1) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.rightMargin = LockScreenUtil.dip2px(getContext(), 10.0F);
                arrowView.setImageResource(R.drawable.lock_expand_right_guide);
                arrowView1.setImageResource(R.drawable.lock_expand_right_guide_1);
            }
            arrowView.setLayoutParams(lp);
            arrowView1.setLayoutParams(lp);
            arrowView.setVisibility(View.INVISIBLE);
            arrowView1.setVisibility(View.INVISIBLE);
            addView(arrowView);
            addView(arrowView1);
            initAnimal();
            setClipToPadding(false);
            setClipChildren(false);
        }

        /**
         * Builds a two-step set that replays while animalTime stays positive. Step one fades
         * arrowView in over 1000 ms, and step two fades it out over 1000 ms while sliding it away
         * from its edge.
         */
        private void initAnimal() {
            isAnimalStart = false;
            animalTime = 3;
            ValueAnimator alphaAnim = ObjectAnimator.ofFloat(0, 255);
            alphaAnim.setDuration(1000);
            alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float result = (Float) animation.getAnimatedValue();
                    int mResult = result.intValue();
                    // ImageView.setAlpha(int) takes 0 to 255, which is why the animators run over
                    // 0..255 rather than 0..1.
                    arrowView.setAlpha(mResult);
                    // Each fade-in frame shows the moving arrow and hides the still one, undoing
                    // the end state of an earlier sequence.
                    arrowView1.setVisibility(View.INVISIBLE);
                    arrowView.setVisibility(View.VISIBLE);
                }
            });

            ValueAnimator alphAnim2 = ObjectAnimator.ofFloat(255, 0);
            alphAnim2.setDuration(1000);
            alphAnim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float result = (Float) animation.getAnimatedValue();
                    int mResult = result.intValue();
                    arrowView.setAlpha(mResult);
                    // The offset grows as alpha falls: offset = (255 - alpha) * 30dp / 255,
                    // negated for the right strip. Example with 30 dp = 90 px: alpha 255 gives 0,
                    // alpha 128 gives 127*90/255 = 44, and alpha 0 gives 90 (or -90 on the right).
                    if (mPosition != 1) {
                        mResult = (255 - mResult) * LockScreenUtil.dip2px(getContext(), 30.0F) / 255;
                    } else {
                        mResult = -1 * (255 - mResult) * LockScreenUtil.dip2px(getContext(), 30.0F)
                                / 255;
                    }
                    ViewHelper.setTranslationX(arrowView, mResult);
                }
            });

            animatorSet = new AnimatorSet();
            animatorSet.play(alphaAnim).before(alphAnim2);
            animatorSet.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // Each run starts from zero offset, because step two leaves the arrow fully
                    // shifted.
                    ViewHelper.setTranslationX(arrowView, 0);
                    isAnimalStart = true;
                    animalTime--;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Trace from startAnim with animalTime 3: the starts bring it to 2, 1 and 0,
                    // and the first two ends restart the set, so the hint plays three times. After
                    // the third end, the moving arrow is removed and the still arrow stays
                    // visible.
                    if (animalTime > 0) {
                        animatorSet.start();
                    } else {
                        isAnimalStart = false;
                        arrowView.setVisibility(View.GONE);
                        arrowView1.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancel leaves the same final state as a finished sequence. stopAnim then
                    // sets the still arrow back to INVISIBLE.
                    isAnimalStart = false;
                    arrowView.setVisibility(View.GONE);
                    arrowView1.setVisibility(View.VISIBLE);
                }
            });
        }

        public void startAnim() {
            // Plays only when the ad view is not disabled, the ad guide setting is on and no
            // sequence is running. The counter is reset to 3 so each start gives a full sequence.
            if (!SettingsConfig.getInstance(getContext()).isDisableAdView()
                    && SettingsConfig.getInstance(getContext()).getAdGuide() && !isAnimalStart) {
                animalTime = 3;
                animatorSet.start();
            }
        }

        public void stopAnim() {
            // Zeroed before the cancel so an end callback that follows it does not restart the
            // set. Afterwards both arrows are hidden.
            animalTime = 0;
            animatorSet.cancel();
            isAnimalStart = false;
            arrowView.setVisibility(View.GONE);
            arrowView1.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void resetDisableTouchEvent() {
        setDisableTouchEvent(true);
    }

    @Override
    public void onPause() {
        // Pause, screen-off, unlock and reset stop both strip animations, while resume and
        // screen-on start them again.
        super.onPause();
        if (mToolBoxViewManager != null) {
            mToolBoxViewManager.onPause();
        }
        if (leftControlView != null) {
            leftControlView.stopAnim();
        }
        if (rightControlView != null) {
            rightControlView.stopAnim();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mToolBoxViewManager != null) {
            mToolBoxViewManager.onResume();
        }
        if (leftControlView != null) {
            // Whether anything plays is still decided by startAnim's settings and running checks.
            leftControlView.startAnim();
        }
        if (rightControlView != null) {
            rightControlView.startAnim();
        }
    }

    @Override
    public void onScreenOff() {
        super.onScreenOff();
        if (mToolBoxViewManager != null) {
            mToolBoxViewManager.reset();
        }
        if (leftControlView != null) {
            leftControlView.stopAnim();
        }
        if (rightControlView != null) {
            rightControlView.stopAnim();
        }
    }

    @Override
    public void onScreenOn() {
        super.onScreenOn();
        // Only strips with a neighboring page are restarted after the screen turns on.
        if (leftControlView != null && hasLeft) {
            leftControlView.startAnim();
        }
        if (rightControlView != null && hasRight) {
            rightControlView.startAnim();
        }
    }

    @Override
    public void onUnLock(boolean anim) {
        super.onUnLock(anim);
        if (leftControlView != null) {
            leftControlView.stopAnim();
        }
        if (rightControlView != null) {
            rightControlView.stopAnim();
        }
        // Present strips become INVISIBLE rather than GONE, which keeps their layout space. The
        // show broadcast makes them VISIBLE again.
        if (leftControlView != null && hasLeft) {
            leftControlView.setVisibility(View.INVISIBLE);
        }
        if (rightControlView != null && hasRight) {
            rightControlView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // After the normal layout pass, the tool box, when one is set, is laid out over it.
        if (mToolBoxViewManager != null) {
            mToolBoxViewManager.layoutToolBox();
        }
    }

    @Override
    public void setRootView(ViewGroup view) {

    }

    @Override
    public void reset() {
        // Stops the animations but leaves strip visibility unchanged.
        if (leftControlView != null) {
            leftControlView.stopAnim();
        }
        if (rightControlView != null) {
            rightControlView.stopAnim();
        }
    }

    @Override
    public void setStatusBarHeight(int height, boolean show) {
    }
}
