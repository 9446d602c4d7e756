// Stand-in for the AnyThink ad SDK (not served here): fills every request for a non-empty placement, on the
// main thread; the filled ad is taken once with getNativeAd.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATNative {

    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd nativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void makeAdRequest() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    if (listener != null) {
                        listener.onNativeAdLoadFail(new AdError(AdError.CODE_INVALID_PLACEMENT, "placement id is empty"));
                    }
                    return;
                }
                nativeAd = new NativeAd(new ATAdInfo());
                if (listener != null) {
                    listener.onNativeAdLoaded();
                }
            }
        });
    }

    /**
     * @return the loaded ad, once; null when none is loaded
     */
    public NativeAd getNativeAd() {
        NativeAd ad = nativeAd;
        nativeAd = null;
        return ad;
    }
}
