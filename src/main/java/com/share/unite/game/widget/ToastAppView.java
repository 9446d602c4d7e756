/*
 * Shows a small toast row with an HTML title and an icon, and can count down and then remove
 * itself. showToast must run before startCountdown, because each tick rebuilds the label from the
 * stored title. onDetachedFromWindow cancels the timer so that no ticks fire after the view is
 * gone.
 */
package com.share.unite.game.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.surrounds.diffuse.discomfort.R;

import app.support.AppUtils;
import app.support.ImageLoader;

import java.util.Locale;

public class ToastAppView extends LinearLayout {
    private TextView textView;
    /**
     * Holds the raw title so each tick can append the remaining seconds to it.
     */
    private String text;

    public ToastAppView(Context context) {
        this(context, null);
    }

    public ToastAppView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToastAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_app_toast, this);
    }

    public void showToast(String title, String icon) {
        ((TextView) findViewById(R.id.toast_txt)).setText(AppUtils.fromHtml(title));
        text = title;
        ImageView imgView = findViewById(R.id.toast_icon);
        ImageLoader.load(imgView, (TextUtils.isEmpty(icon) ? R.drawable.ic_launcher : icon));
    }

    private CountDownTimer timer;
    public void startCountdown(String duration) {
        // Uses 15 seconds when the duration does not parse.
        int val = AppUtils.parseInt(duration, 15);
        // 设置时间
        long time = val * 1000 + 500;
        textView = findViewById(R.id.toast_txt);
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (textView != null) {
                    textView.setText(AppUtils.fromHtml(text + String.format(Locale.CHINESE, "(%d秒)", millisUntilFinished / 1000)));
                }
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the view detaches itself from its parent.
                AppUtils.removeFromParent(ToastAppView.this);
            }
        };
        timer.start();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }
}
