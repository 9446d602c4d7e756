/*
 * Moves its image back and forth diagonally by 20 dp while it holds a drawable. A non-null image
 * passed to setImageDrawable starts the motion, and a null image or detaching from the window
 * cancels it. The animator set is built on the first start and reused after that.
 */
package com.share.unite.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import app.support.DensityUtils;

public class GifImage extends AppCompatImageView {

    private AnimatorSet animatorSet;

    public GifImage(Context context) {
        this(context, null);
    }

    public GifImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startAnimation() {
        if (animatorSet == null) {
            // Both axes share duration, easing and repeat settings and play together, so the view
            // travels along a 45-degree line. Each leg lasts 300 ms and REVERSE brings it back,
            // giving a 600 ms round trip that repeats forever.
            final ValueAnimator moveX = ObjectAnimator.ofFloat(this, "translationX", 0, DensityUtils.dpToPx(20.0F));
            final ValueAnimator moveY = ObjectAnimator.ofFloat(this, "translationY", 0, DensityUtils.dpToPx(20.0F));

            moveX.setDuration(10 * 30);
            moveX.setInterpolator(new AccelerateDecelerateInterpolator());
            moveX.setRepeatCount(ValueAnimator.INFINITE);
            moveX.setRepeatMode(ValueAnimator.REVERSE);

            moveY.setDuration(10 * 30);
            moveY.setInterpolator(new AccelerateDecelerateInterpolator());
            moveY.setRepeatCount(ValueAnimator.INFINITE);
            moveY.setRepeatMode(ValueAnimator.REVERSE);

            animatorSet = new AnimatorSet();
            animatorSet.playTogether(moveX, moveY);
        }
        // Starting a set that is already running restarts it from the beginning.
        animatorSet.start();
    }

    public void stopAnimation() {
        if (animatorSet != null) {
            // Cancelling halts the translation where it is; it is not moved back to zero.
            animatorSet.cancel();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable != null) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }
}
