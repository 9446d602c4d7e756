// Stand-in for the AnyThink ad SDK (not served here): told when a native ad is seen.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeEventListener {

    void onAdImpressed(ATNativeAdView view, ATAdInfo atAdInfo);
}
