// Stand-in for the AnyThink ad SDK (not served here): told when the user closes a native ad.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeDislikeListener {

    void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo);
}
