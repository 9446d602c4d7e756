package ad.callback;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;

import app.ad.model.AdResult;

/**
 * Only onAdFailed must be implemented; the other callbacks default to doing nothing.
 */
public abstract class AdListener {
    public void onAdLoaded(@NonNull ATAdInfo atAdInfo) {
    }
    public abstract void onAdFailed(@NonNull AdResult adResult);
    public void onAdClosed(ATAdInfo atAdInfo){}

    public void onAdShown(ATAdInfo atAdInfo, Activity activity) {
    }
}
