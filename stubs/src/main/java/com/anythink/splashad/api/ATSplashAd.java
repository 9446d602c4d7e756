// Stand-in for the AnyThink ad SDK (not served here): fills every request for a non-empty placement, on the
// main thread; show puts a plain "广告" view into the container, then reports show and dismiss.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATSplashAd {

    private final String placementId;
    private final ATSplashAdListener listener;
    private Map<String, Object> localExtra;

    /**
     * @param defaultAdSourceConfig ignored by the stand-in; may be null
     */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, String defaultAdSourceConfig) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void loadAd() {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    listener.onNoAdError(new AdError(AdError.CODE_INVALID_PLACEMENT, "placement id is empty"));
                    return;
                }
                // isTimeout is always false and onAdLoadTimeout never comes, unlike AnyThink,
                // which reports loads that run past its timeout.
                listener.onAdLoaded(false);
            }
        });
    }

    public void show(Activity activity, ViewGroup container) {
        if (container != null) {
            FrameLayout adView = new FrameLayout(container.getContext());
            adView.setBackgroundColor(Color.rgb(0xFF, 0xE0, 0xB2));
            TextView label = new TextView(container.getContext());
            label.setText("广告");
            label.setTextColor(Color.DKGRAY);
            adView.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        final ATAdInfo info = new ATAdInfo();
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(info);
                }
            }
        });
        // Dismiss follows show at once, with no countdown, unlike AnyThink, whose splash stays up
        // until it is skipped or its countdown ends.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdDismiss(info, new ATSplashAdExtraInfo());
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
