package app.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener;
import com.share.unite.advert.view.VideoActivity;

import ad.callback.AdEventListener;
import ad.callback.AdListener;
import app.ad.manager.AdListenerProxy;
import app.ad.manager.NativeAdLoader;
import app.ad.model.AdResult;
import app.support.AppUtils;

import java.lang.ref.WeakReference;

/**
 * Entry point of the app's ads: SDK init, preloads, the interstitial and the reward video page.
 * Events are reported with types splash "6", reward video "4", interstitial "3", stream "5" and
 * statuses "1" requested/loaded, "2" load failed, "3" shown, "4" show failed.
 */
public class AdSdk {

    /**
     * Passed to ATSDK.init as they stand.
     */
    private static final String AD_APP_ID = "YOUR_AD_APP_ID";
    private static final String AD_APP_KEY = "YOUR_AD_APP_KEY";

    private static final String TYPE_INTERSTITIAL = "3";
    private static final String TYPE_REWARD = "4";

    /**
     * One shared interstitial, for the current insert placement only.
     */
    private static ATInterstitial interstitial;
    private static String interstitialCode;
    /**
     * Keeps a second load() from starting while one runs. It is reset on load, on load failure and
     * whenever interstitialFor makes a new ad.
     */
    private static boolean interstitialLoading;
    /** Page waiting for the interstitial that is loading, if showInterstitial asked before it was ready. */
    private static WeakReference<Activity> pendingInterstitialPage;

    private AdSdk() {
    }

    public static void initSdk(Context context) {
        ATSDK.init(context, AD_APP_ID, AD_APP_KEY);
    }

    public static void setAdEventListener(AdEventListener listener) {
        AdListenerProxy.getInstance().setAdEventListener(listener);
    }

    public static void preloadRewardVideo(Context context) {
        String code = AdCodeProvider.getInstance().getRewardAdCode();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        ATRewardVideoAutoAd.init(context, new String[]{code}, new ATRewardVideoAutoLoadListener() {
            @Override
            public void onRewardVideoAutoLoaded(String placementId) {
            }

            @Override
            public void onRewardVideoAutoLoadFail(String placementId, AdError adError) {
                // AppUtils.parseInt gives 0 for a non-numeric error code.
                AdListenerProxy.getInstance().reportEventDetailed(TYPE_REWARD, "2",
                        AppUtils.parseInt(adError.getCode()), adError.getFullErrorInfo());
            }
        });
    }

    public static void preloadInterstitial(Context context) {
        String code = AdCodeProvider.getInstance().getInsertAdCode();
        if (TextUtils.isEmpty(code) || context == null) {
            return;
        }
        ATInterstitial ad = interstitialFor(context, code);
        // No load when an ad is already waiting or a load is running.
        if (!ad.isAdReady() && !interstitialLoading) {
            interstitialLoading = true;
            ad.load();
        }
    }

    public static void initNativeAd(Context context) {
        String code = AdCodeProvider.getInstance().getStreamAdCode();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // Both results are dropped here.
        NativeAdLoader.getInstance().requestAdWithWidth(context, code, new NativeAdLoader.NativeAdCallback() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * Shows the loaded interstitial, or loads one and shows it when it arrives, if the page is still
     * there then.
     */
    public static void showInterstitial(Activity activity) {
        String code = AdCodeProvider.getInstance().getInsertAdCode();
        if (activity == null || TextUtils.isEmpty(code)) {
            return;
        }
        ATInterstitial ad = interstitialFor(activity, code);
        if (ad.isAdReady()) {
            // Cleared so that a load still running cannot show a second time on an older page.
            pendingInterstitialPage = null;
            showLoadedInterstitial(activity);
            return;
        }
        // Only the latest page is kept, and weakly, so a page closed meanwhile is not held. When a
        // load is already running, that load serves this page.
        pendingInterstitialPage = new WeakReference<>(activity);
        if (!interstitialLoading) {
            interstitialLoading = true;
            ad.load();
        }
    }

    public static void showRewardVideo(Context context, boolean intercept, String position, AdListener listener) {
        // Set before the null check, so even that case gets its one onAdFinished(0, false).
        AdListenerProxy.getInstance().setListener(listener);
        if (context == null) {
            AdListenerProxy.getInstance().onAdFinished(new AdResult(0, false));
            return;
        }
        Intent intent = new Intent(context, VideoActivity.class);
        // May be "" when no reward placement is configured; the page is still started.
        intent.putExtra("id", AdCodeProvider.getInstance().getRewardAdCode());
        intent.putExtra("position", position);
        intent.putExtra("intercept", intercept);
        if (!(context instanceof Activity)) {
            // Android requires this flag to start an activity from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The interstitial for this placement, made anew when the placement changed. It keeps the
     * application context, not the page.
     */
    private static ATInterstitial interstitialFor(Context context, String code) {
        // A changed placement drops the old ad and its loading flag. The old ad shares the static
        // listener, so its late callbacks still touch these fields.
        if (interstitial == null || !code.equals(interstitialCode)) {
            // The application context keeps this static field from holding a page alive.
            interstitial = new ATInterstitial(context.getApplicationContext(), code);
            interstitial.setAdListener(INTERSTITIAL_LISTENER);
            interstitialCode = code;
            interstitialLoading = false;
        }
        return interstitial;
    }

    private static void showLoadedInterstitial(Activity activity) {
        // Status "1" goes out before show(). A throw from show() is reported as "4" with code 0.
        AdListenerProxy.getInstance().reportEvent(TYPE_INTERSTITIAL, "1");
        try {
            interstitial.show(activity);
        } catch (Throwable e) {
            AdListenerProxy.getInstance().reportEventDetailed(TYPE_INTERSTITIAL, "4", 0, e.getMessage());
        }
    }

    /**
     * One static listener for every interstitial that interstitialFor makes.
     */
    private static final ATInterstitialListener INTERSTITIAL_LISTENER = new ATInterstitialListener() {
        @Override
        public void onInterstitialAdLoaded() {
            interstitialLoading = false;
            if (interstitial == null || !interstitial.isAdReady()) {
                return;
            }
            Activity page = pendingInterstitialPage == null ? null : pendingInterstitialPage.get();
            // Cleared before showing, so one load shows at most once.
            pendingInterstitialPage = null;
            // A finishing page is skipped, and the ad stays loaded for the next show.
            if (page != null && !page.isFinishing()) {
                showLoadedInterstitial(page);
            }
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            interstitialLoading = false;
            // After a failure only event "2" is reported. The waiting page gets nothing.
            pendingInterstitialPage = null;
            AdListenerProxy.getInstance().reportEventDetailed(TYPE_INTERSTITIAL, "2",
                    AppUtils.parseInt(adError.getCode()), adError.getFullErrorInfo());
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo atAdInfo) {
            AdListenerProxy.getInstance().reportEvent(TYPE_INTERSTITIAL, "3");
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo atAdInfo) {
            // Loads the next one so the following show finds it ready.
            if (interstitial != null && !interstitial.isAdReady() && !interstitialLoading) {
                interstitialLoading = true;
                interstitial.load();
            }
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            // A video error counts as a show failure.
            AdListenerProxy.getInstance().reportEventDetailed(TYPE_INTERSTITIAL, "4",
                    AppUtils.parseInt(adError.getCode()), adError.getFullErrorInfo());
        }
    };
}
