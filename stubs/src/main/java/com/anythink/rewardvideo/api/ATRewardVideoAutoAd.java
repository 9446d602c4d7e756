// Stand-in for the AnyThink ad SDK (not served here): fills every request for a non-empty placement, on the
// main thread; a shown video reports play start, reward, then close.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.HashSet;
import java.util.Set;

public class ATRewardVideoAutoAd {

    /** Placements whose load has completed. An auto-loaded placement stays ready after a show. */
    private static final Set<String> READY = new HashSet<>();

    private ATRewardVideoAutoAd() {
    }

    public static void init(Context context, String[] placementIds, final ATRewardVideoAutoLoadListener listener) {
        if (placementIds == null) {
            return;
        }
        for (final String placementId : placementIds) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(placementId)) {
                        if (listener != null) {
                            listener.onRewardVideoAutoLoadFail(placementId,
                                    new AdError(AdError.CODE_INVALID_PLACEMENT, "placement id is empty"));
                        }
                        return;
                    }
                    READY.add(placementId);
                    if (listener != null) {
                        listener.onRewardVideoAutoLoaded(placementId);
                    }
                }
            });
        }
    }

    public static boolean isAdReady(String placementId) {
        return placementId != null && READY.contains(placementId);
    }

    /**
     * Plays even when isAdReady is false, unlike AnyThink, which does not play an ad that is not
     * ready.
     */
    public static void show(Activity activity, final String placementId, final ATRewardVideoAutoEventListener listener) {
        if (listener == null) {
            return;
        }
        final ATAdInfo info = new ATAdInfo();
        if (TextUtils.isEmpty(placementId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onRewardedVideoAdPlayFailed(
                            new AdError(AdError.CODE_INVALID_PLACEMENT, "placement id is empty"), info);
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdPlayStart(info);
            }
        });
        // onRewardedVideoAdPlayEnd never comes in this stub, unlike AnyThink, which reports when
        // playback ends.
        post(new Runnable() {
            @Override
            public void run() {
                listener.onReward(info);
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdClosed(info);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
