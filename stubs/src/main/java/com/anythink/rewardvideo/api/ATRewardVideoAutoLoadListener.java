// Stand-in for the AnyThink ad SDK (not served here): load callbacks of auto-loaded reward videos.
package com.anythink.rewardvideo.api;

import com.anythink.core.api.AdError;

public interface ATRewardVideoAutoLoadListener {

    void onRewardVideoAutoLoaded(String placementId);

    void onRewardVideoAutoLoadFail(String placementId, AdError adError);
}
