package app.ad.manager;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;

import ad.callback.AdEventListener;
import ad.callback.AdListener;
import app.ad.model.AdResult;

/**
 * Holds the listener of the ad show under way and the app-wide ad event listener. onAdFinished is
 * the final result of a show: it reaches the listener once and then clears it.
 */
public class AdListenerProxy {

    /**
     * One show listener at a time. A new setListener replaces the old one without giving it a
     * final result.
     */
    private static final AdListenerProxy INSTANCE = new AdListenerProxy();

    private AdListener listener;
    private AdEventListener adEventListener;

    private AdListenerProxy() {
    }

    public static AdListenerProxy getInstance() {
        return INSTANCE;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdEventListener(AdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    /**
     * Clicked, started and shown pass through without clearing the listener. After onAdFinished
     * they go nowhere.
     */
    public void onAdClicked(ATAdInfo atAdInfo) {
        if (listener != null) {
            listener.onAdClicked(atAdInfo);
        }
    }

    public void onAdStarted(ATAdInfo atAdInfo) {
        if (listener != null) {
            listener.onAdStarted(atAdInfo);
        }
    }

    public void onAdShown(ATAdInfo atAdInfo, Activity activity) {
        if (listener != null) {
            listener.onAdShown(atAdInfo, activity);
        }
    }

    public void onAdFinished(AdResult result) {
        // Cleared before the call, so a second final result goes nowhere.
        AdListener current = listener;
        listener = null;
        if (current != null) {
            current.onAdFinished(result);
        }
    }

    /**
     * @param type   ad type: splash "6", reward video "4", interstitial "3", stream "5"
     * @param status "1" requested/loaded, "2" load failed, "3" shown, "4" show failed
     */
    public void reportEvent(String type, String status) {
        // Sent with code 0 and a null message.
        reportEventDetailed(type, status, 0, null);
    }

    public void reportEventDetailed(String type, String status, int code, String msg) {
        // Events are dropped while no event listener is set.
        if (adEventListener != null) {
            adEventListener.onAdEvent(type, status, code, msg);
        }
    }
}
