package app.ad.manager;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;

import app.support.AppUtils;

/**
 * Loads one native ad per request and answers through the callback on the main thread.
 */
public class NativeAdLoader {

    private static final NativeAdLoader INSTANCE = new NativeAdLoader();

    private NativeAdLoader() {
    }

    public static NativeAdLoader getInstance() {
        return INSTANCE;
    }

    public void requestAdWithWidth(Context context, String placement, final NativeAdCallback callback) {
        if (TextUtils.isEmpty(placement)) {
            if (callback != null) {
                // The error comes back at once with code 0, and no request is made.
                callback.onError(0, "ID无效");
            }
            return;
        }
        // A one-element array lets the listener reach the ATNative built in the same statement,
        // which a local could not do here.
        final ATNative[] holder = new ATNative[1];
        // A new ATNative for each call. Nothing here keeps it once the request is made.
        holder[0] = new ATNative(context, placement, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                NativeAd nativeAd = holder[0].getNativeAd();
                if (callback == null) {
                    return;
                }
                if (nativeAd != null) {
                    callback.onAdLoaded(nativeAd);
                } else {
                    // A load with no ad is reported through onError with code 0.
                    callback.onError(0, "no ad");
                }
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                if (callback != null) {
                    callback.onError(AppUtils.parseInt(adError.getCode()), adError.getFullErrorInfo());
                }
            }
        });
        holder[0].makeAdRequest();
    }

    public interface NativeAdCallback {
        void onAdLoaded(NativeAd nativeAd);

        void onError(int code, String msg);
    }
}
