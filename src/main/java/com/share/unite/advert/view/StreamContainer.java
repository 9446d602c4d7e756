/*
 * Shows one native ad inside an inner container inflated from the stream layout. Each load path
 * ends in loadAdWithSize, which clears the container and asks NativeAdLoader for an ad, with this
 * view as the callback. onAdLoaded swaps in the new NativeAd, builds an ATNativeAdView, renders it
 * if the ad is express, and prepares it. Errors and the ad's close button only empty the
 * container. The held ad is destroyed when a different one replaces it or when the view detaches.
 */
package com.share.unite.advert.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.NativeAd;
import com.surrounds.diffuse.discomfort.R;

import app.ad.AdCodeProvider;
import app.ad.manager.NativeAdLoader;
import app.support.DensityUtils;

public class StreamContainer extends FrameLayout implements NativeAdLoader.NativeAdCallback {

    /**
     * Ad views go into this inner layout, so clearing it leaves the inflated layout itself in
     * place.
     */
    private final FrameLayout adContainer;
    /**
     * Kept so the ad can be destroyed when it is replaced or when the view detaches.
     */
    private NativeAd nativeAd;

    public StreamContainer(Context context) {
        this(context, null);
    }

    public StreamContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StreamContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation has to come first, because the next line looks up the container inside the
        // inflated layout.
        View.inflate(context, R.layout.view_stream_layout, this);
        adContainer = findViewById(R.id.stream_container);
    }

    private void removeAdViews() {
        // findViewById gives null when the layout has no stream_container, so clearing goes
        // through this check.
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }

    @Override
    public void onAdLoaded(NativeAd nativeAd) {
        // The old views are cleared first, so a null ad or a failed build leaves the area empty.
        removeAdViews();
        if (nativeAd != null) {
            // the ad it replaces is released now, not left for detach
            if (this.nativeAd != null && this.nativeAd != nativeAd) {
                this.nativeAd.destory();
            }
            this.nativeAd = nativeAd;
            try {
                // manualImpressionTrack is called as soon as the ad arrives, before its view is
                // added. The native event listener is then set to null.
                this.nativeAd.manualImpressionTrack();
                this.nativeAd.setNativeEventListener(null);
                // The close button empties the container but keeps nativeAd, which is destroyed
                // later on replacement or detach.
                this.nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                    @Override
                    public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                        removeAdViews();
                    }
                });
                ATNativeAdView atNativeAdView = new ATNativeAdView(getContext());
                ATNativePrepareExInfo prepareExInfo = new ATNativePrepareExInfo();
                adContainer.addView(atNativeAdView);
                // Express ads are rendered into the view before prepare. Other ads are only
                // prepared.
                if (this.nativeAd.isNativeExpress()) {
                    this.nativeAd.renderAdContainer(atNativeAdView, null);
                }
                this.nativeAd.prepare(atNativeAdView, prepareExInfo);
            } catch (Throwable e) {
                e.printStackTrace();
                this.onError(0, e.getMessage());
            }
        } else {
            this.onError(0, "unknown ad");
        }
    }

    /**
     * The default stream code goes to loadAdWithId, which adds the screen's short side and calls
     * loadAdWithSize.
     */
    public void loadDefaultAd() {
        String adcode = AdCodeProvider.getInstance().getStreamAdCode();
        loadAdWithId(adcode);
    }

    /**
     * 获取广告,使用指定信息流id
     *
     * @param id 广告id
     */
    public void loadAdWithId(String id) {
        loadAdWithSize(id, DensityUtils.getScreenShortSide());
    }

    /**
     * 获取指定宽度广告
     *
     * @param id    广告id
     * @param width 宽度
     */
    public void loadAdWithSize(String id, int width) {
        // The area is empty while the request runs. The answer arrives at onAdLoaded or onError.
        removeAdViews();
        NativeAdLoader.getInstance().requestAdWithWidth(getContext(), id, this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the held ad is destroyed here. Its views stay attached to the container.
        if (nativeAd != null) {
            nativeAd.destory();
        }
    }

    @Override
    public void onError(int code, String msg) {
        // code and msg are ignored. An error only leaves the area empty.
        removeAdViews();
    }
}
