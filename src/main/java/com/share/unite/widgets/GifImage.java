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

    /**
     * Left without an initializer. If setImageDrawable runs inside the super constructor, an
     * explicit null assignment would run afterwards and lose the set already started.
     */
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
            // Moves 20dp right and down together, 300 ms each way. REVERSE with INFINITE repeat
            // makes a 600 ms back-and-forth loop.
            final ValueAnimator animator1 = ObjectAnimator.ofFloat(this, "translationX", 0, DensityUtils.dpToPx(20.0F));
            final ValueAnimator animator2 = ObjectAnimator.ofFloat(this, "translationY", 0, DensityUtils.dpToPx(20.0F));

            animator1.setDuration(10 * 30);
            animator1.setInterpolator(new AccelerateDecelerateInterpolator());
            animator1.setRepeatCount(ValueAnimator.INFINITE);
            animator1.setRepeatMode(ValueAnimator.REVERSE);

            animator2.setDuration(10 * 30);
            animator2.setInterpolator(new AccelerateDecelerateInterpolator());
            animator2.setRepeatCount(ValueAnimator.INFINITE);
            animator2.setRepeatMode(ValueAnimator.REVERSE);

            animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator1, animator2);
        }
        animatorSet.start();
    }

    public void stopAnimation() {
        // cancel leaves the view at its current offset rather than returning it to 0.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Reattaching does not restart the motion; a new setImageDrawable call is needed.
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
