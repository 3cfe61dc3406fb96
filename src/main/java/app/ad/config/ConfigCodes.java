/*
 * Holds only string constants: SDK keys, ad source and type values, report scenes and slots, and
 * storage and event keys. Many names are aliases of one base constant, so they compare equal by
 * value. Changing a base constant such as typeReward or sceneDeblocking changes every alias along
 * with it.
 */
package app.ad.config;

/**
 * 广告 SDK 的键、广告平台/类型、场景、位置与事件键
 */
public final class ConfigCodes {

    // 广告 SDK 的键
    public static final String appId = "demo_app_id";
    public static final String appKey = "demo_app_key";

    // 广告平台：与服务端 PostConfig.ad_source 一致
    public static final String adPlatform = "topon";
    /**
     * adSource and STREAM_AD_SOURCE both equal adPlatform, so all three name one and the same
     * value.
     */
    public static final String adSource = adPlatform;
    public static final String STREAM_AD_SOURCE = adPlatform;

    // 广告类型：与服务端 PostConfig.ad_type 一致
    public static final String typeReward = "reward";
    public static final String typeInterstitial = "insert";
    public static final String typeSplash = "splash";
    public static final String TYPE_NATIVE = "native";
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_UNSUPPORTED = "unsupported";

    // 激励页的类型与上报的广告类型
    public static final String rewardAdType = typeReward;
    public static final String rewardScene = typeReward;
    public static final String rewardSlot = typeReward;
    public static final String UNLOCK_SCENE = typeReward;
    public static final String UNLOCK_AD_TYPE = typeReward;
    public static final String deblockingAdType = typeReward;
    public static final String adType = typeReward;

    // 下载目录的广告商：1穿山甲，3广点通，5快手
    public static final String AD_TYPE_PANGLE = "1";
    public static final String AD_TYPE_GDT = "3";
    public static final String AD_TYPE_KS = "5";

    // 场景（提示文案的位置）
    public static final String defaultScene = "default";
    public static final String sceneVip = "vip";
    public static final String sceneVideo = "video";
    /**
     * Each slot name here equals its scene; for example, slotWechat and sceneVideoWechat share one
     * value.
     */
    public static final String slotVideoUnlock = sceneVideo;
    public static final String sceneVideoBack = "video_back";
    public static final String popScene = sceneVideoBack;
    public static final String sceneVideoWechat = "video_wechat";
    public static final String slotWechat = sceneVideoWechat;
    public static final String sceneVideoComment = "video_comment";
    public static final String slotComment = sceneVideoComment;
    public static final String sceneMovie = "movie";
    public static final String sceneMovieContinue = "movie_continue";
    public static final String sceneMovieComment = "movie_comment";
    public static final String scenePhotoDown = "photo_down";
    public static final String scenePhotoSave = "photo_save";
    public static final String sceneFriendOpen = "friend_open";
    public static final String sceneFriendReceive = "friend_receive";
    public static final String sceneAnchor = "anchor";
    public static final String slotAnchor = sceneAnchor;
    public static final String sceneJump = "jump";
    public static final String sceneDeblocking = "deblocking";
    /**
     * unlockSlot and UNLOCK_POSITION equal sceneDeblocking, while UNLOCK_SCENE above equals
     * typeReward, so the unlock scene and the unlock position are different strings.
     */
    public static final String unlockSlot = sceneDeblocking;
    public static final String UNLOCK_POSITION = sceneDeblocking;
    public static final String sceneSuperVip = "super_vip";
    public static final String superUserSlot = sceneSuperVip;

    // 不上报观看记录的场景
    public static final String SCENE_INTERCEPT = "intercept";
    /**
     * Both variants start with the base intercept value. A startsWith check on SCENE_INTERCEPT
     * matches all three, while equals matches only one.
     */
    public static final String SCENE_INTERCEPT_MODEL_ONE = "intercept_1";
    public static final String SCENE_INTERCEPT_MODEL_ZERO = "intercept_0";

    // 本地存储与事件的键
    public static final String rewardCountKey = "vip_reward_play_count";
    public static final String KEY_SUPER_USER_COUNTS = "super_user_counts";
    public static final String DATA_CHANGED = "vip_data_changed";
    /**
     * vipUpdateKey and DATA_CHANGED are the same key, so code that uses either name refers to one
     * entry.
     */
    public static final String vipUpdateKey = DATA_CHANGED;
}
