// Stand-in for the AnyThink ad SDK (not served here): fills every request for a non-empty placement, on the
// main thread; a shown interstitial reports show, then close, and must be loaded again.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATInterstitial {

    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Fills on a main-looper post without a network request, unlike the AnyThink SDK, which can
     * fail to fill.
     */
    public void load() {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    if (listener != null) {
                        listener.onInterstitialAdLoadFail(new AdError(AdError.CODE_INVALID_PLACEMENT, "placement id is empty"));
                    }
                    return;
                }
                ready = true;
                if (listener != null) {
                    listener.onInterstitialAdLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        final ATAdInfo info = new ATAdInfo();
        if (!ready) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onInterstitialAdVideoError(new AdError("4002", "ad not ready"));
                    }
                }
            });
            return;
        }
        ready = false;
        // Nothing is displayed; close follows show at once, unlike the SDK, which waits for the
        // user to close it.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialAdShow(info);
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialAdClose(info);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
