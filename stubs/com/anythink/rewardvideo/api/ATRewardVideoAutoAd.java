// Stand-in for the TopOn ad SDK's ATRewardVideoAutoAd: holds no ads, so every load answers "no fill" and no reward is granted.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

public class ATRewardVideoAutoAd {

    public static void init(Context context, String[] placementIds, ATRewardVideoAutoLoadListener listener) {
        for (String placementId : placementIds) {
            listener.onRewardVideoAutoLoadFail(placementId, AdError.noFill());
        }
    }

    public static ATAdStatusInfo checkAdStatus(String placementId) {
        return new ATAdStatusInfo();
    }

    /** Never reached: no reward video is ever ready, and there is nothing to show. */
    public static void show(Activity activity, String placementId, ATRewardVideoAutoEventListener listener) {
    }
}
