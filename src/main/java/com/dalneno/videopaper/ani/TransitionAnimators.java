/*
 * Builds the Animators that ZoomFadeTransition returns. createZoomAnimator animates translation,
 * scale and alpha from an AnimatorData, and createFadeAnimator animates alpha only. Both snapshot
 * the view's current properties as an end state before returning and attach one ZoomStateListener
 * to both the transition and the animator, so the view is put back to that state on pause and when
 * the transition ends. The values argument is not read by either method.
 */
package com.dalneno.videopaper.ani;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.View;

import com.dalneno.videopaper.ani.WallViewAnimations.ViewState;

public class TransitionAnimators {

    static Animator createZoomAnimator(View view, final Transition transition,
                                       TransitionValues values, TimeInterpolator interpolator, AnimatorData data) {

        // The width and height fields of AnimatorData are used directly as scale factors, not as
        // pixel sizes.
        float startScaleX = data.startWidth;
        float startScaleY = data.startHeight;
        float endScaleX = data.endWidth;
        float endScaleY = data.endHeight;

        //缩放动画
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, data.startX, data.endX),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, data.startY, data.endY),
                PropertyValuesHolder.ofFloat(View.SCALE_X, startScaleX, endScaleX),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, startScaleY, endScaleY),
                PropertyValuesHolder.ofFloat(View.ALPHA, data.startAlpha, data.endAlpha)
                );

        //监听器
        ViewState endState = new ViewState();
        // Captured when the animator is built, before it runs, so the end state is the view's
        // properties at this moment, with alpha forced to 1 by captureState.
        WallViewAnimations.captureState(endState, view);
        // One listener serves both the transition and the animator so that they share the same
        // saved states.
        ZoomStateListener stateListener = new ZoomStateListener(view, endState);
        transition.addListener(stateListener);
        scaleAnimator.addListener(stateListener);
        scaleAnimator.addPauseListener(stateListener);

        //插补器
        scaleAnimator.setInterpolator(interpolator);

        return scaleAnimator;
    }

    static Animator createFadeAnimator(View view, final Transition transition,
                                       TransitionValues values, TimeInterpolator interpolator, AnimatorData data) {
        //透明度动画
        ObjectAnimator alphaAnimator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat(View.ALPHA, data.startAlpha, data.endAlpha));

        //监听器
        ViewState endState = new ViewState();
        WallViewAnimations.captureState(endState, view);
        ZoomStateListener stateListener = new ZoomStateListener(view, endState);
        transition.addListener(stateListener);
        alphaAnimator.addListener(stateListener);
        alphaAnimator.addPauseListener(stateListener);

        //插补器
        alphaAnimator.setInterpolator(interpolator);

        return alphaAnimator;

    }
    /**
     * 在动画暂停、恢复和过渡结束时保存并恢复View的状态
     */
    private static class ZoomStateListener extends AnimatorListenerAdapter
            implements Transition.TransitionListener{

        private final View view;
        private ViewState startState = new ViewState();
        private ViewState endState;

        private ZoomStateListener(View view, ViewState endState) {
            this.view = view;
            this.endState = endState;
        }

        /**
         * Resets scale to 1 when the animator starts, undoing the zero scale set in
         * onTransitionStart.
         */
        @Override
        public void onAnimationStart(Animator animation) {
            // 动画开始时恢复原始缩放
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
            super.onAnimationStart(animation);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        /**
         * Saves the current animated values, then shows the end state while paused;
         * onAnimationResume puts the saved values back.
         */
        @Override
        public void onAnimationPause(Animator animation) {
            WallViewAnimations.captureState(startState, view);
            WallViewAnimations.applyState(endState, view);
        }

        @Override
        public void onAnimationResume(Animator animation) {
            WallViewAnimations.applyState(startState, view);
        }

        @Override
        public void onTransitionStart(Transition transition) {
            // 过渡开始时先缩放为0
            view.setScaleX(0);
            view.setScaleY(0);
        }

        /**
         * Applying endState leaves the view fully opaque, because captureState always records
         * alpha as 1. The listener then removes itself so it does not act on the next run of the
         * transition.
         */
        @Override
        public void onTransitionEnd(Transition transition) {
            // 过渡结束后恢复到结束状态
            WallViewAnimations.applyState(endState, view);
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

}
