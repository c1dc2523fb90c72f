/*
 * Moves a Lottie animation view's progress with a ValueAnimator. On every animator update it sets
 * the view's progress to the animator's current value, and it does the same thing in every mode.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Object target;
    public final View view;

    public LottieUpdateListener(Object target, LottieAnimationView view, int mode) {
        this.mode = mode;
        this.target = target;
        this.view = view;
    }

    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (this.mode) {
            case 0:
                ((LottieAnimationView) this.view).setProgress(
                        ((Float) animator.getAnimatedValue()).floatValue());
                return;
            default:
                ((LottieAnimationView) this.view).setProgress(
                        ((Float) animator.getAnimatedValue()).floatValue());
                return;
        }
    }
}
