/*
 * Animates the views of a WallView.AnimInfo together and provides the ViewState snapshot helpers
 * that these transitions share. createWallViewAnimator builds one scroll-and-scale animator per
 * view, plays them together in an AnimatorSet and attaches a WallViewStateListener. That listener
 * holds a per-view end state captured at build time and a start state captured on pause, and
 * restores them on resume and at the end of the transition. applyState and captureState copy
 * translation, scale, scroll and alpha between a ViewState and a View.
 */
package com.dalneno.videopaper.ani;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.View;

import com.dalneno.videopaper.view.WallView;

import java.util.ArrayList;

public class WallViewAnimations {
    public static class ViewState {

        public float scaleX = 1.0f;
        public float scaleY = 1.0f;
        public float translationX = 0;
        public float translationY = 0;
        public int scrollX = 0;
        public int scrollY = 0;
        /**
         * Defaults to 0, but captureState always overwrites it with 1.
         */
        public float alpha = 0.0f;
    }

    static Animator createWallViewAnimator(Transition transition, TransitionValues values, TimeInterpolator interpolator,
                                           WallView.AnimInfo aniInfo, int inOut, Animator.AnimatorListener listener) {
        AnimatorSet anim = new AnimatorSet();
        ArrayList<Animator> animList = new ArrayList<>();
        // Index i of this array belongs to aniInfo.views[i]; the states are filled after the loop.
        ViewState[] endState = new ViewState[aniInfo.views.length];
        for (int i = 0; i < aniInfo.views.length; i++) {
            View view = aniInfo.views[i];
            float scaleX = aniInfo.scaleX;
            float scaleY = aniInfo.scaleY;
            float endScaleX = aniInfo.startScaleX;
            float endScaleY = aniInfo.startScaleY;
            // Every view uses the same scale values from aniInfo, so an unchanged scale is found
            // on the first view and the method returns null; with zero views the loop never runs
            // and an empty set is returned.
            if(scaleX == endScaleX && scaleY == endScaleY){
                //缩放没有变化时不做动画
                anim = null;
                break;
            }
            //缩放动画
            ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofInt("scrollX", (int) aniInfo.startTranslateX, (int)aniInfo.pivotX),
                    PropertyValuesHolder.ofInt("scrollY", (int) aniInfo.startTranslateY, (int)aniInfo.pivotY),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, scaleX, endScaleX),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, scaleY, endScaleY)
            );
            animList.add(scaleAnimator);
            if(null != listener){
                // The caller's listener is added to each view's animator, so it is called once for
                // each view rather than once for the whole set.
                scaleAnimator.addListener(listener);
            }
        }

        for(int i=0; i < endState.length; i++){
            endState[i] = new ViewState();
        }
        // Snapshots each view before the animation runs, so the end state is the views' current
        // properties with alpha set to 1.
        WallViewAnimations.captureStates(endState, aniInfo.views);
        WallViewStateListener stateListener = new WallViewStateListener(aniInfo.views, endState);

        if(anim != null) {
            anim.playTogether(animList);
            anim.setInterpolator(interpolator);
            anim.addListener(stateListener);
            anim.addPauseListener(stateListener);
            transition.addListener(stateListener);
        }
        return anim;
    }

    private static class WallViewStateListener extends AnimatorListenerAdapter implements Transition.TransitionListener {

        private View[] views = null;
        private ViewState[] startState = null;
        private ViewState[] endState = null;
        private WallViewStateListener(View[] views, ViewState[] endState) {
            this.views = views;
            this.endState = endState;
            // The start states begin as null and are allocated by captureStates on the first
            // pause.
            this.startState = new ViewState[this.endState.length];
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        /**
         * Saves the live values and shows the end state while paused; onAnimationResume restores
         * the saved values.
         */
        @Override
        public void onAnimationPause(Animator animation) {
            captureStates(startState, views);
            applyStates(endState, views);
        }

        @Override
        public void onAnimationResume(Animator animation) {
            applyStates(startState, views);
        }

        @Override
        public void onTransitionStart(Transition transition) {

        }

        @Override
        public void onTransitionEnd(Transition transition) {
            // Leaves every view in its captured end state, then removes the listener so a later
            // run of the transition does not call it.
            applyStates(endState, views);
            transition.removeListener(this);
        }

        @Override
        public void onTransitionCancel(Transition transition) {

        }

        @Override
        public void onTransitionPause(Transition transition) {

        }

        @Override
        public void onTransitionResume(Transition transition) {

        }
    }

    /**
     * Indexes states by the views' positions, so states must have at least as many entries as
     * views; a null array does nothing.
     */
    public static void applyStates(ViewState[] states, View[] views){
        if(states != null){
            for(int i=0; i< views.length; i++){
                View view = views[i];
                applyState(states[i], view);
            }
        }

    }

    public static void applyState(ViewState state, View view){
        view.setTranslationX(state.translationX);
        view.setTranslationY(state.translationY);
        view.setAlpha(state.alpha);
        view.setScaleX(state.scaleX);
        view.setScaleY(state.scaleY);
        view.setScrollX(state.scrollX);
        view.setScrollY(state.scrollY);
    }

    /**
     * Allocates any missing entry before filling it, so an array of nulls can be passed.
     */
    public static void captureStates(ViewState[] endState, View[] views){
        for(int i=0; i< views.length; i++){
            View view = views[i];
            ViewState state = endState[i];
            if(null == state){
                state = new ViewState();
                endState[i] = state;
            }
            captureState(state, view);
        }
    }

    public static void captureState(ViewState endState, View view) {
        endState.translationX = view.getTranslationX();
        endState.translationY = view.getTranslationY();
        // Alpha is recorded as 1 whatever the view's actual alpha is, so applying a captured state
        // always leaves the view fully opaque.
        endState.alpha = 1.0f;
        endState.scaleX = view.getScaleX();
        endState.scaleY = view.getScaleY();
        endState.scrollX = view.getScrollX();
        endState.scrollY = view.getScrollY();
    }
}
