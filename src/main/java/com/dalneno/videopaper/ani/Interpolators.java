/*
 * Supplies two quadratic ease-out curves that are squeezed into one part of an animation's
 * timeline. EarlyEaseOutInterpolator finishes at the threshold and holds 1 afterwards, while
 * DelayedEaseOutInterpolator holds 0 until the delay and then eases out over the time that
 * remains.
 */
package com.dalneno.videopaper.ani;

import android.animation.TimeInterpolator;

/**
 *  插补器
 */
public class Interpolators {

    public static class EarlyEaseOutInterpolator implements TimeInterpolator{

        private float threshold;

        public EarlyEaseOutInterpolator(float threshold) {
            this.threshold = threshold;
        }

        @Override
        public float getInterpolation(float input) {
            if(input >= threshold){
                return 1.0f;
            }

            // Rescales the input so the curve ends at the threshold; for example, with threshold
            // 0.9, input 0.45 becomes 0.5 and returns 1 - 0.25 = 0.75.
            input /= threshold;
            float inverse = 1 - input;
            return 1 - (inverse * inverse);
        }
    }


    public  static class  DelayedEaseOutInterpolator implements TimeInterpolator{

        private float delay;

        public DelayedEaseOutInterpolator(float delay) {
            this.delay = delay;
        }

        @Override
        public float getInterpolation(float input) {
            if (input <= delay) {
                return 0;
            } else {
                // For example, with delay 0.5, input 0.75 becomes 0.25, the inverse is 1 - 0.25 /
                // 0.5 = 0.5, and the result is 0.75.
                input -= delay;
                float inverse = 1 - input / (1 - delay);
                return 1 - (inverse * inverse);
            }
        }
    }
}
