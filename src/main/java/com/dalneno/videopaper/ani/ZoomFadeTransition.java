/*
 * Runs a Fade that animates ViewGroups from one caller-supplied AnimatorData and leaves other
 * views to Fade's default. An appearing ViewGroup gets an alpha animation that stays at its start
 * value for the first half and then eases out, while a disappearing ViewGroup gets the translate,
 * scale and alpha animator with deceleration. Both use TransitionAnimators, so the view ends in
 * the state it had when the animator was built, with alpha 1. Start and end values also record
 * each view's on-screen location.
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

/**
 * 基于Fade，对ViewGroup做缩放、位移和渐变动画
 */
public class ZoomFadeTransition extends Fade{

    //减速插补器
    private static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();

    //加速插补器
    private static final TimeInterpolator accelerateInterpolator = new AccelerateInterpolator();

    /**
     * Stays at 0 for the first half of the duration, then eases out over the second half.
     */
    private static final TimeInterpolator delayedEaseOutInterpolator = new Interpolators.DelayedEaseOutInterpolator(0.5f);

    /**
     * The same data drives both appear and disappear, so one AnimatorData holds the start and end
     * values for both directions.
     */
    AnimatorData data;
    public ZoomFadeTransition(AnimatorData data) {
        this.data = data;
    }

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
        if(null == endValues){
            return null;
        }
        //ViewGroup做渐变动画，否则使用Fade默认动画
        boolean hasChild = view instanceof ViewGroup;
        if (hasChild) {
            return TransitionAnimators.createFadeAnimator(view, this, endValues, delayedEaseOutInterpolator,data);
        } else {
            return super.onAppear(sceneRoot, view, startValues, endValues);
        }
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        // Without start values the disappearing view was not captured, so no animation is created.
        if(null == startValues){
            return null;
        }

        //ViewGroup做缩放动画，否则使用Fade默认动画
        boolean hasChild = view instanceof ViewGroup;
        if(hasChild){
            // endValues is passed even though it may be null for a disappearing view;
            // createZoomAnimator does not read this argument.
            return TransitionAnimators.createZoomAnimator(view, this, endValues,
                    decelerateInterpolator,data);
        }else{
            return super.onDisappear(sceneRoot, view, startValues, endValues);
        }
    }
}
