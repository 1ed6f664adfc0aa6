package com.game.app.config;

/**
 * Every ad constant the app reads. Source ids follow RewardTaskManager's mapping of network firm
 * ids: "1" is CSJ (Pangle), "3" GDT, "5" KS, and AnyThink has "7" of its own. Type names follow
 * AdvPostConfig's lists: reward, splash, insert, full, banner, stream.
 */
public final class AdConfig {
    // Ad sources, as the backend's ad config names them
    public static final String SOURCE_CSJ = "1";
    public static final String SOURCE_GDT = "3";
    public static final String SOURCE_KS = "5";
    public static final String SOURCE_ANYTHINK = "7";
    public static final String SOURCE_TT = SOURCE_CSJ;
    public static final String SOURCE_AT = SOURCE_ANYTHINK;
    public static final String AD_SOURCE_CSJ = SOURCE_CSJ;
    public static final String AD_SOURCE_GDT = SOURCE_GDT;
    public static final String AD_SOURCE_KS = SOURCE_KS;
    public static final String AD_SOURCE_TOPON = SOURCE_ANYTHINK;

    // Ad types
    public static final String TYPE_REWARD = "reward";
    public static final String TYPE_SPLASH = "splash";
    public static final String TYPE_FULL_SCREEN = "full";
    public static final String TYPE_NATIVE_EXPRESS = "insert";
    public static final String AD_TYPE_STREAM = "stream";
    public static final String AD_TYPE_BANNER = "banner";
    public static final String AD_TYPE_INSERT = "insert";
    public static final String rewardVideoType = TYPE_REWARD;
    public static final String rewardType = TYPE_REWARD;
    public static final String fullScreenVideoType = TYPE_FULL_SCREEN;
    public static final String interstitialType = AD_TYPE_INSERT;
    public static final String splashType = TYPE_SPLASH;
    public static final String ACTION_SHOW = "show";

    // SDK app ids (the stand-ins accept any); appId serves AnyThink and GDT alike
    public static final String appName = "Routine";
    public static final String APP_NAME = appName;
    public static final String ksAppId = "90010";
    public static final String APP_ID = "5001001";
    public static final String appId = "a60b1c2d3e4f5";
    public static final String appKey = "k60b1c2d3e4f5";

    // Report channels and platforms of each SDK; the channel is also the source id whose download
    // folder RewardTaskManager lists
    public static final String appTag = SOURCE_KS;
    public static final String ksPlatform = "ks";
    public static final String EVENT_MODULE = SOURCE_CSJ;
    public static final String EVENT_SOURCE = "csj";
    public static final String adChannel = SOURCE_GDT;
    public static final String platformGdt = "gdt";
    public static final String reportChannel = SOURCE_ANYTHINK;
    public static final String adProvider = "topon";
    public static final String apkCacheFilter = SOURCE_GDT;
    public static final String downloadFilter = SOURCE_KS;

    // Video scenes: the video type each screen asks for, and the scene its tip follows
    public static final String VIDEO_TYPE_VIP = "vip";
    public static final String VIDEO_TYPE_ASSIST = "assist";
    public static final String VIDEO_TYPE_SKIN = "skin";
    public static final String UNLOCK_SCENE_ID = TYPE_REWARD;
    public static final String UNLOCK_SCENE_TYPE = VIDEO_TYPE_VIP;
    public static final String AD_SOURCE = TYPE_REWARD;
    public static final String SCENE_ID = "settle";
    public static final String SCENE_CLICK_REPORT = SCENE_ID;
    public static final String videoAdCode = TYPE_REWARD;
    public static final String videoAdSlot = VIDEO_TYPE_ASSIST;

    // First-run permission request
    public static final String KEY_PERMISSION_COUNT = "permission_count";
    public static final String PERMISSION_CONFIG = "phone_state";

    private AdConfig() {
    }
}
