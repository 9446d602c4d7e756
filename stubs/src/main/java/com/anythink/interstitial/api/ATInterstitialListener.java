// Stand-in for the AnyThink ad SDK (not served here): callbacks of an interstitial ad.
package com.anythink.interstitial.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATInterstitialListener {

    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFail(AdError adError);

    void onInterstitialAdShow(ATAdInfo atAdInfo);

    void onInterstitialAdClose(ATAdInfo atAdInfo);

    void onInterstitialAdClicked(ATAdInfo atAdInfo);

    void onInterstitialAdVideoError(AdError adError);
}
