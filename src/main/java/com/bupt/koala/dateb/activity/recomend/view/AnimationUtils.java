/*
 * Static helpers that start one-shot view animations: vertical bounces, a fade-and-pulse for a
 * like marker, and a fade-out that removes one view from layout and then slides another in from
 * the left. Each call starts its animator at once and keeps no reference to it.
 */
package com.bupt.koala.dateb.activity.recomend.view;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class AnimationUtils {

    public static void viewShowBottom(View view, int i) {
        float currentTranslationX = view.getTranslationY();
        // The first keyframe is an absolute 200px below, not relative to the current offset. The
        // view then passes its current offset, overshoots to -20 and settles back at the current
        // offset.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "translationY", 200f, currentTranslationX, -20f, currentTranslationX);
        scaleX.setDuration(i);
        scaleX.setInterpolator(new AccelerateInterpolator());
        scaleX.start();
    }

    public static void viewUpAndDown(View view, int i) {
        float currentTranslationX = view.getTranslationY();
        // Rises to the absolute offset -100 and returns to where it started, over i milliseconds
        // with accelerating motion.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "translationY", currentTranslationX, -100f, currentTranslationX);
        scaleX.setDuration(i);
        scaleX.setInterpolator(new AccelerateInterpolator());
        scaleX.start();
    }

    public static void showLikeAnimation(View view, int i) {

        // Alpha goes 0.2, then 1, then 0, so the view ends invisible but still in layout. Scale
        // overshoots to 1.2 and settles at 1.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1f, 0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1.2f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        // All three animators share the duration i and run in parallel.
        animatorSet.play(scaleX).with(scaleY).with(alpha);
        animatorSet.setDuration(i);
        animatorSet.start();
    }

    public static void ViewAlphaAndMove(final View alpha, final View left, final View root) {
        ValueAnimator alphaValueAnimator = ValueAnimator.ofFloat(1,
                0);
        alphaValueAnimator.setDuration(500);
        alphaValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                alpha.setAlpha(value);
                // The follow-up runs only on an update that reports exactly 0. Then the faded view
                // leaves the layout and root, which must be a LinearLayout for the cast to
                // succeed, gets weight sum 1. Finally left slides from -100px to 0 over 500ms.
                if (value == 0) {
                    alpha.setVisibility(View.GONE);
                    ((LinearLayout) root).setWeightSum(1);
                    ViewTranslationX(left, 500, -100);
                }
            }
        });
        alphaValueAnimator.start();
    }

    public static void ViewTranslationX(View view, int i, float readlyX) {
        // Always ends at translation 0, the resting position, whatever the view's current
        // translation is.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", readlyX, 0);
        objectAnimator.setDuration(i);
        objectAnimator.start();
    }
}
