/*
 * Runs a Fade whose appearing and disappearing ViewGroups get a scale-and-scroll animation when
 * one of their direct children is a WallView. In that case the WallView's in or out AnimInfo is
 * handed to WallViewAnimations.createWallViewAnimator along with the caller's listener and an
 * ease-out that finishes at 90% of the duration. Without a WallView child, Fade's own animation is
 * used. Start and end values also record each view's on-screen location.
 */
package com.dalneno.videopaper.ani;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.transition.Fade;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.dalneno.videopaper.view.WallView;

/**
 * 基于Fade，对包含WallView的ViewGroup做WallView的缩放动画
 */
public class WallViewFadeTransition extends Fade{

    //减速插补器
    private static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();

    //加速插补器
    private static final TimeInterpolator accelerateInterpolator = new AccelerateInterpolator();

    /**
     * Reaches its final value at 0.9 of the duration and holds it for the rest.
     */
    private static final TimeInterpolator fadeInterpolator = new Interpolators.EarlyEaseOutInterpolator(0.9f);

    WallView.AnimInfo aniInfo = null;
    WallView wallView;
    Animator.AnimatorListener listener;
    public WallViewFadeTransition(WallView wallView, Animator.AnimatorListener listener) {
        this.wallView = wallView;
        this.listener = listener;
    }

    /**
     * Stores the view's on-screen x and y in the transition values under the given key, for both
     * start and end captures.
     */
    private void captureScreenPosition(TransitionValues transitionValues) {
        View view = transitionValues.view;
        int[] screenPosition = new int[2];
        view.getLocationOnScreen(screenPosition);
        transitionValues.values.put("android:slide:screenPosition", screenPosition);
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        super.captureStartValues(transitionValues);
        captureScreenPosition(transitionValues);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        super.captureEndValues(transitionValues);
        captureScreenPosition(transitionValues);
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        // Without end values the appearing view was not captured, so no animation is created.
        if (null == endValues) {
            return null;
        }

        boolean hasChild = false;
        WallView wallView = null;
        //查找子View中的WallView，找到则对其做缩放动画
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            if (parent.getChildCount() > 0) {
                // Only direct children are checked, and the first WallView found is used.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    if (child instanceof WallView) {
                        wallView = (WallView) child;
                        hasChild = true;
                        break;
                    }
                }
            }
        }

        Animator anim = null;
        if (hasChild == false) {
            anim = super.onAppear(sceneRoot, view, startValues, endValues);
        } else {
            // Stored in the field on every call, so the field holds the AnimInfo from the latest
            // appear or disappear.
            aniInfo = wallView.getInAniInfo();
            // When the AnimInfo's scale does not change, this returns null and the view gets no
            // animation at all, not even Fade's default.
            anim = WallViewAnimations.createWallViewAnimator(this, startValues,
                    fadeInterpolator, aniInfo,1,listener);
        }
        return anim;
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {

        // Without start values the disappearing view was not captured, so no animation is created.
        if (null == startValues) {
            return null;
        }

        boolean hasChild = false;
        WallView wallView = null;
        //查找子View中的WallView，找到则对其做缩放动画
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            if (parent.getChildCount() > 0) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    if (child instanceof WallView) {
                        wallView = (WallView) child;
                        hasChild = true;
                        break;
                    }
                }
            }
        }

        Animator anim = null;
        if (hasChild == false) {
            anim = super.onDisappear(sceneRoot, view, startValues, endValues);
        } else {
            // Uses the out AnimInfo instead of the in one used in onAppear; otherwise the lookup
            // and fallback are the same as in onAppear.
            aniInfo = wallView.getOutAniInfoOfWallView();
            anim = WallViewAnimations.createWallViewAnimator(this, startValues,
                    fadeInterpolator, aniInfo,0,listener);
        }
        return anim;
    }

}
