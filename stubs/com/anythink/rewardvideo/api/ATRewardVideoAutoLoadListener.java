// Stand-in for the TopOn ad SDK's ATRewardVideoAutoLoadListener: the load answers for reward videos.
package com.anythink.rewardvideo.api;

import com.anythink.core.api.AdError;

public interface ATRewardVideoAutoLoadListener {
    void onRewardVideoAutoLoaded(String placementId);

    void onRewardVideoAutoLoadFail(String placementId, AdError error);
}
