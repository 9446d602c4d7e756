/*
 * Shows a rewarded video for the placement in the intent's "id" extra and reports the outcome
 * through AdListenerProxy when the activity finishes. initView reads the extras. It then shows an
 * ad that is already ready, or starts auto loading and shows the ad from the load callback.
 * rewardListener records reward data and clicks, and finishes the activity when the video closes.
 * finish takes a snapshot of that state into an AdResult and resets it. Separately, a server task
 * reward for "position" is requested at play start or on reward. Lifecycle callbacks capture the
 * ad SDK's own page so that onAdShown can receive it.
 */
package com.share.unite.advert.view;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener;
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener;
import com.kwad.sdk.api.proxy.BaseProxyActivity;
import com.qq.e.ads.ADActivity;
import com.share.unite.App;
import com.share.unite.base.BaseActivity;
import com.share.unite.task.bean.TaskReward;
import com.share.unite.widgets.LoadingProgressView;
import com.surrounds.diffuse.discomfort.R;

import app.ad.manager.AdListenerProxy;
import app.ad.model.AdResult;
import net.ellazo.ApiCallback;
import h.f.a.user.ApiClient;
import app.support.AppUtils;

import java.lang.ref.WeakReference;

public class VideoActivity extends BaseActivity implements View.OnClickListener, Application.ActivityLifecycleCallbacks {


    /**
     * 广告id
     */
    private String adId;
    /**
     * 免广告次数的点位
     */
    private String position;
    /**
     * 加载信息
     */
    private String loadingMessage;
    /**
     * 广告来源
     */
    private int networkFirmId;
    /**
     * 广告收益
     */
    private double ecpm;
    /**
     * 加载
     */
    private LoadingProgressView loadingView;
    /**
     * 是否拦截广告
     */
    private boolean intercept = true;
    /**
     * 是否显示了广告
     */
    private boolean showing = false;
    /**
     * 当前请求是否完成可获得奖励
     */
    private boolean rewarded = false;
    /**
     * 当前广告是否点击了
     */
    private boolean clicked = false;
    /**
     * 奖励是否已获得
     */
    private boolean taskRewarded = false;
    /**
     * 激励视频监听
     */
    private final ATRewardVideoAutoEventListener rewardListener = new ATRewardVideoAutoEventListener() {

        @Override
        public void onReward(ATAdInfo adInfo) {
            // Reward data is stored for finish. Outside develop mode, rewarded is the only thing
            // that makes the result rewarded.
            networkFirmId = adInfo.getNetworkFirmId();
            ecpm = adInfo.getEcpm();
            rewarded = true;
            // The task reward is also requested at play start. Only a successful reply sets
            // taskRewarded, so this call is skipped only if that has already happened.
            requestTaskReward();
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
            // Closing the video ends this activity, and finish delivers the result.
            finish();
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {
            // The click is stored for the result and forwarded straight away.
            clicked = true;
            AdListenerProxy.getInstance().onAdClicked(adInfo);
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {

        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
            // Once a show call has succeeded, play failures are neither reported nor shown.
            if (showing) {
                return;
            }
            AdListenerProxy.getInstance().reportEventDetailed("4", "4", AppUtils.parseInt(adError.getCode()), adError.getFullErrorInfo());
            showError(adError.getFullErrorInfo());
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {
            // The task reward is requested when playback starts, without waiting for onReward.
            requestTaskReward();
            AdListenerProxy.getInstance().reportEvent("4", "3");
            AdListenerProxy.getInstance().onAdStarted(adInfo);
            // The page passed on is the ad SDK activity captured in onActivityCreated, or null if
            // none was seen.
            AdListenerProxy.getInstance().onAdShown(adInfo, resolveActivity());
        }
    };
    /**
     * 广告页面
     */
    private WeakReference<Activity> activityRef;

    /**
     * 展示已加载的广告
     */
    private void showRewardAd() {
        // Both the ready check and the load callback lead here. This flag stops a second show.
        if (showing) {
            return;
        }
        AdListenerProxy.getInstance().reportEvent("4", "1");
        try {
            ATRewardVideoAutoAd.show(this, adId, rewardListener);
            // The flag is set only if show did not throw, so a later load callback can still try
            // again after a failed show.
            showing = true;
        } catch (Throwable throwable) {
            // A failed show reports its message through showError, and the screen stays open until
            // the close button.
            showError(throwable.getMessage());
        }
    }

    /**
     * 显示错误
     *
     * @param msg 错误消息
     */
    private void showError(String msg) {
        // The message is kept so finish can put it in the result message even when there is no
        // loading view.
        loadingMessage = msg;
        if (loadingView != null) {
            loadingView.showErrorMessage(msg);
        }
    }

    /**
     * 获取广告页面
     */
    private Activity resolveActivity() {
        // The reference is weak, so get can return null once that page is gone.
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    /**
     * 请求免广告奖励
     */
    private void requestTaskReward() {
        // The request is skipped if the reward was already granted, if interception is off, or if
        // there is no position.
        if (taskRewarded) {
            return;
        }
        if (!intercept) {
            return;
        }
        if (TextUtils.isEmpty(position)) {
            return;
        }
        // Only onSuccess sets taskRewarded. After an error, a later call sends the request again.
        ApiClient.fetchVideoGuideConfig(position, "1", new ApiCallback<TaskReward>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(TaskReward taskReward) {
                taskRewarded = true;
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
    }

    @Override
    public void initView() {
        // The spinner stays until an error replaces it or the activity finishes.
        loadingView = findViewById(R.id.loading_view);
        loadingView.showLoading();
        findViewById(R.id.bt_close).setOnClickListener(this);
        Intent intent = getIntent();
        adId = intent.getStringExtra("id");
        position = intent.getStringExtra("position");
        // A missing "intercept" extra counts as true.
        intercept = intent.getBooleanExtra("intercept", true);
        // In develop mode with interception, no ad is loaded. An error is shown and the task
        // reward is requested directly. Closing then reports rewarded as true, because finish
        // treats develop mode as rewarded.
        if (App.getInstance().isDevelop() && intercept) {
            showError("develop model");
            requestTaskReward();
            return;
        }
        // Without an id there is nothing to load. The user can only leave with the close button,
        // since back is ignored.
        if (TextUtils.isEmpty(adId)) {
            showError("id empty");
            return;
        }
        // Registered so onActivityCreated can capture the ad SDK's page; unregistered in onDestroy.
        getApplication().registerActivityLifecycleCallbacks(this);
        // A ready ad is shown at once. Otherwise auto loading starts, and the load callback shows
        // the ad.
        if (ATRewardVideoAutoAd.isAdReady(adId)) {
            showRewardAd();
        } else {
            ATRewardVideoAutoAd.init(this, new String[]{adId}, new ATRewardVideoAutoLoadListener() {
                @Override
                public void onRewardVideoAutoLoadFail(String placementId, AdError adError) {
                    // A load failure that arrives after the ad is already showing is ignored.
                    if (showing) {
                        return;
                    }
                    AdListenerProxy.getInstance().reportEventDetailed("4", "2", AppUtils.parseInt(adError.getCode()), adError.getFullErrorInfo());
                    showError(adError.getFullErrorInfo());
                }

                @Override
                public void onRewardVideoAutoLoaded(String placementId) {
                    showRewardAd();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Do Nothing 使用者无法退出该界面
    }

    @Override
    public void onClick(View v) {
        // The close button is the only way out of this screen, because back is ignored.
        finish();
    }

    @Override
    public void finish() {
        // The state is read and then reset. A second finish, for example from the close button
        // after the video closed, reports amount 0, not rewarded outside develop mode, and no
        // message.
        super.finish();
        double amount = ecpm;
        boolean wasRewarded = App.getInstance().isDevelop() || rewarded;
        boolean wasClicked = clicked;
        String msg = loadingMessage;
        int type = networkFirmId;
        // 置空
        ecpm = 0;
        rewarded = false;
        loadingMessage = null;
        networkFirmId = 0;
        clicked = false;
        // amount and wasRewarded go in through the constructor. type is the network firm id
        // recorded at reward time, or 0 when there was none.
        AdResult result = new AdResult(amount, wasRewarded);
        result.setType(type);
        result.setClicked(wasClicked);
        result.setMessage(msg);
        AdListenerProxy.getInstance().onAdFinished(result);
    }

    @Override
    public void onDestroy() {
        // This pairs with the registration in initView, so the application no longer calls back
        // into this finished activity.
        getApplication().unregisterActivityLifecycleCallbacks(this);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Only pages of these two ad SDK classes are kept, and each new one replaces the last.
        if (activity instanceof BaseProxyActivity || activity instanceof ADActivity) {
            activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * The other lifecycle events are not used.
     */
    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
