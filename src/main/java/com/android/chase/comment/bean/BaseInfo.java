/*
 * List item base for a multi-type adapter: getItemType reports itemType, which selects the row
 * layout, and an item can carry a feed ad object.
 */
package com.android.chase.comment.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.kwad.sdk.api.KsFeedAd;

public class BaseInfo implements MultiItemEntity {
    /**
     * itemType starts at 0, so an item whose type is never set counts as ITEM_TYPE_DEFAULT.
     */
    public static final int ITEM_TYPE_DEFAULT = 0;
    public static final int ITEM_TYPE_STREAM = 1;
    public static final int ITEM_TYPE_TOPON = 2;
    public static final int ITEM_TYPE_UNKNOWN = 100;
    public int itemType;
    /**
     * Null unless set; it is used for items whose type marks them as ad rows.
     */
    public KsFeedAd ksFeedAd;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public KsFeedAd getKsFeedAd() {
        return ksFeedAd;
    }

    public void setKsFeedAd(KsFeedAd ksFeedAd) {
        this.ksFeedAd = ksFeedAd;
    }
}
