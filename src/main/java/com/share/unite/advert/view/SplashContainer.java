package com.share.unite.advert.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.share.unite.App;

import app.ad.AdCodeProvider;
import app.ad.manager.AdListenerProxy;
import ad.callback.AdListener;
import app.ad.model.AdResult;
import app.support.AppUtils;
import app.support.DensityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts one splash load at a time and delivers its result once, through onAdFinished. This also
 * happens after a normal dismissal.
 */
public class SplashContainer extends FrameLayout implements ATSplashAdListener {

    private AdListener listener;
    private ATSplashAd splashAd;
    private double ecpm;
    private boolean dismissed;
    private boolean clicked;

    public SplashContainer(Context context) {
        super(context);
    }

    public SplashContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 通知广告播放结束
     *
     * @param reason 结束原因
     * @param msg    详情
     */
    private void finishWithResult(int reason, String msg) {
        removeAllViews();
        if (listener != null) {
            // The listener is cleared before it is called, so each load reports at most once even
            // if the SDK sends more than one ending callback.
            AdListener finalListener = listener;
            listener = null;
            finalListener.onAdFinished(takeResult(reason, msg));
        }
    }

    /**
     * Reads the per-load state and then resets it, so the next load starts with zero ecpm, not
     * dismissed and not clicked. The reason is not put into the result. The message is msg, which
     * is null after a normal dismissal.
     */
    private AdResult takeResult(int reason, String msg) {
        double amount = ecpm;
        boolean rewarded = dismissed;
        boolean wasClicked = clicked;
        // 置零
        ecpm = 0;
        dismissed = false;
        clicked = false;

        AdResult result = new AdResult();
        result.setRewarded(rewarded);
        result.setClicked(wasClicked);
        result.setAmount(amount);
        result.setMessage(msg);
        return result;
    }

    public void loadAd() {
        loadAdWithListener(null);
    }

    /**
     * 获取广告,使用默认开屏id
     *
     * @param listener 回调
     */
    public void loadAdWithListener(AdListener listener) {
        String adcode = AdCodeProvider.getInstance().getSplashAdCode();
        loadAdById(adcode, listener);
    }

    /**
     * 获取广告,使用指定开屏id
     *
     * @param id       广告id
     * @param listener 回调
     */
    public void loadAdById(String id, AdListener listener) {
        // The listener is stored before the checks, so the develop-mode and empty-id exits still
        // report through it.
        this.listener = listener;
        if (App.getInstance().isDevelop()) {
            finishWithResult(0, "develop model");
            return;
        }
        if (TextUtils.isEmpty(id)) {
            finishWithResult(0, "ID无效");
            return;
        }
        splashAd = new ATSplashAd(App.getInstance().getContext(), id, this, null);
        Map<String, Object> localMap = new HashMap<>();
        // The size is given in portrait: the short screen side as width and the long side as
        // height.
        localMap.put("key_width", DensityUtils.getScreenShortSide());
        localMap.put("key_height", DensityUtils.getScreenLongSide());
        splashAd.setLocalExtra(localMap);
        splashAd.loadAd();
    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
        // A click is forwarded to the listener as onAdClicked.
        clicked = true;
        if (listener != null) {
            listener.onAdClicked(atAdInfo);
        }
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atMediationDismissInfo) {
        // Dismissal is the only path that sets dismissed, so only it yields a rewarded result,
        // carrying the shown ad's ecpm.
        splashAd = null;
        ecpm = atAdInfo.getEcpm();
        dismissed = true;
        finishWithResult(0, null);
    }

    @Override
    public void onAdLoadTimeout() {
        AdListenerProxy.getInstance().reportEventDetailed("6", "2", 0, "Timeout");
        finishWithResult(0, "Timeout");
    }

    @Override
    public void onAdLoaded(boolean isTimeout) {
        AdListenerProxy.getInstance().reportEvent("6", "1");
        // A load after the timeout comes when the result was already delivered: it is not shown.
        if (isTimeout) {
            return;
        }
        removeAllViews();
        // show needs an Activity, which is resolved from this view's context.
        splashAd.show(AppUtils.getActivity(getContext()), this);
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        // Showing is forwarded to the listener as onAdStarted.
        AdListenerProxy.getInstance().reportEvent("6", "3");
        if (listener != null) {
            listener.onAdStarted(atAdInfo);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing the listener first means no result is delivered after the view leaves the
        // window.
        listener = null;
        super.onDetachedFromWindow();
        removeAllViews();
    }

    @Override
    public void onNoAdError(AdError adError) {
        AdListenerProxy.getInstance().reportEventDetailed("6", "2", AppUtils.parseInt(adError.getCode()), adError.getFullErrorInfo());
        finishWithResult(AppUtils.parseInt(adError.getCode()), adError.getFullErrorInfo());
    }
}
