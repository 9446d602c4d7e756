// Stand-in for the AnyThink ad SDK (not served here): a filled native ad that renders a plain "广告" text on a
// light background.
package com.anythink.nativead.api;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;

public class NativeAd {

    private final ATAdInfo adInfo;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    NativeAd(ATAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * Empty here, while the real SDK reports an impression.
     */
    public void manualImpressionTrack() {
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    /**
     * Fixed here, while the real SDK answers by the filled ad.
     */
    public boolean isNativeExpress() {
        return true;
    }

    /**
     * Puts the given view, or the stand-in's own "广告" view when it is null, into the ad view.
     */
    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        if (view == null) {
            return;
        }
        view.removeAllViews();
        View content = selfRenderView;
        if (content == null) {
            TextView label = new TextView(view.getContext());
            label.setText("广告");
            label.setTextColor(Color.DKGRAY);
            label.setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
            label.setGravity(Gravity.CENTER);
            label.setPadding(24, 24, 24, 24);
            content = label;
        }
        view.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void prepare(ATNativeAdView view, ATNativePrepareExInfo exInfo) {
        if (view == null) {
            return;
        }
        if (view.getChildCount() == 0) {
            renderAdContainer(view, null);
        }
        if (eventListener != null) {
            eventListener.onAdImpressed(view, adInfo);
        }
    }

    public void destory() {
        eventListener = null;
        dislikeListener = null;
    }
}
