/*
 * A demo screen that sets up the ad SDK and offers one method per ad form: native stream,
 * interstitial, splash and rewarded video. initView starts the SDK, sets an event listener that
 * ignores every event, and preloads the reward video, interstitial and native ads. The other
 * public methods take a View, the shape Android uses for click handlers, and each starts or shows
 * one ad.
 */
package com.share.unite.advert.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.share.unite.base.BaseActivity;
import com.surrounds.diffuse.discomfort.R;

import app.ad.AdSdk;
import ad.callback.AdEventListener;
import ad.callback.AdListener;
import app.ad.model.AdResult;
import app.support.ToastUtils;

public class AdSimple extends BaseActivity {

    @Override
    public void initView() {
        // The application context is used here, and the call comes before the three preloads
        // below.
        AdSdk.initSdk(getApplicationContext());
        AdSdk.setAdEventListener(new AdEventListener() {
            @Override
            public void onAdEvent(String adType, String status, int code, String error) {
            }
        });
        AdSdk.preloadRewardVideo(this);
        AdSdk.preloadInterstitial(this);
        AdSdk.initNativeAd(this);
    }

    /**
     * Loading and rendering are left to the StreamContainer in the layout, using the default
     * stream code.
     */
    public void express(View view) {
        ((StreamContainer) findViewById(R.id.express_view)).loadDefaultAd();
    }

    public void insert(View view) {
        AdSdk.showInterstitial(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adsimple);
    }

    public void splash(View view) {
        ((SplashContainer) findViewById(R.id.splash_view)).loadAdWithListener(new AdListener() {
            @Override
            public void onAdFinished(AdResult result) {
                // For a splash result, isRewarded is true only after a normal dismissal, so load
                // errors, timeouts and develop mode show the failure toast.
                ToastUtils.showToast(result.isRewarded() ? "播放成功" : "播放失败");
            }
        });
    }

    public void video(View view) {
        // The result toast appears only when the video was rewarded; a failed or skipped video
        // shows nothing.
        AdSdk.showRewardVideo(this, true, "index", new AdListener() {
            @Override
            public void onAdFinished(AdResult adResult) {
                if (adResult.isRewarded()) {
                    ToastUtils.showToast("播放成功");
                }
            }

            @Override
            public void onAdShown(ATAdInfo atAdInfo, Activity activity) {
                // The toast uses the activity handed to the callback, not this one.
                ToastUtils.showTextToast(activity, "免费<font color='#FDF280'>解锁剧集</font>");
            }
        });
    }
}
