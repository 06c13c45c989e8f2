/*
 * The "fly to cart" effect: a round snapshot of the target view is laid over the activity at the
 * target's place, then moves and shrinks onto the destination view (the cart button) over the
 * move duration, and is removed at the end. The given listener hears the animation's start and
 * end.
 */
package com.a2l.MultanSultan.Helper.Animation.TargetToDestinationAnimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class CircleAnimationUtil {

    private Activity activity;
    private View targetView;
    private View destView;
    private int moveDuration;
    private Animator.AnimatorListener animatorListener;

    public CircleAnimationUtil attachActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public CircleAnimationUtil setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    public CircleAnimationUtil setMoveDuration(int moveDuration) {
        this.moveDuration = moveDuration;
        return this;
    }

    public CircleAnimationUtil setDestView(View destView) {
        this.destView = destView;
        return this;
    }

    public CircleAnimationUtil setAnimationListener(Animator.AnimatorListener animatorListener) {
        this.animatorListener = animatorListener;
        return this;
    }

    /**
     * Does nothing when the host has no destination view.
     */
    public void startAnimation() {
        if (destView == null)
            return;

        int width = Math.max(targetView.getWidth(), 1);
        int height = Math.max(targetView.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        targetView.draw(new Canvas(bitmap));
        RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(activity.getResources(), bitmap);
        circle.setCircular(true);

        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        final ImageView flyingView = new ImageView(activity);
        flyingView.setImageDrawable(circle);
        decorView.addView(flyingView, new FrameLayout.LayoutParams(width, height));

        int[] targetLocation = new int[2];
        int[] destLocation = new int[2];
        targetView.getLocationInWindow(targetLocation);
        destView.getLocationInWindow(destLocation);
        flyingView.setX(targetLocation[0]);
        flyingView.setY(targetLocation[1]);

        // The view scales around its centre, so it ends centred on the destination with the
        // destination's size.
        float endX = destLocation[0] + destView.getWidth() / 2f - width / 2f;
        float endY = destLocation[1] + destView.getHeight() / 2f - height / 2f;
        float endScale = Math.min((float) destView.getWidth() / width, (float) destView.getHeight() / height);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(flyingView, View.X, targetLocation[0], endX),
                ObjectAnimator.ofFloat(flyingView, View.Y, targetLocation[1], endY),
                ObjectAnimator.ofFloat(flyingView, View.SCALE_X, 1f, endScale),
                ObjectAnimator.ofFloat(flyingView, View.SCALE_Y, 1f, endScale));
        animatorSet.setDuration(moveDuration);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                decorView.removeView(flyingView);
            }
        });
        animatorSet.addListener(animatorListener);
        animatorSet.start();
    }
}
