package ad.callback;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;

import app.ad.model.AdResult;

/**
 * Only onAdFinished must be implemented; the other callbacks default to doing nothing.
 */
public abstract class AdListener {
    public void onAdClicked(@NonNull ATAdInfo atAdInfo) {
    }
    public abstract void onAdFinished(@NonNull AdResult adResult);
    public void onAdStarted(ATAdInfo atAdInfo){}

    public void onAdShown(ATAdInfo atAdInfo, Activity activity) {
    }
}
