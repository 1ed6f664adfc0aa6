/*
 * Wraps the ad SDK behind a lazily created shared instance that starts the SDK, checks each
 * request and turns SDK load and interaction events into calls on the app's own listener
 * interfaces. Every public load method first checks for an app id and an SDK manager, then for a
 * non-empty position id, and reports either failure with code 0 before any request is sent.
 * Splash, reward, full-screen and interstitial requests keep their listener and any loaded ad in
 * shared fields. SDK callbacks read the listener field when they fire, and an ad that arrives
 * while no listener is set is kept for the next load call instead of being fetched again. Banner,
 * feed-list and express-interaction requests go through short-lived loader objects that hold their
 * own listener, while click events on reward and full-screen ads, and download events on reward
 * ads, update state on RewardTaskManager.
 */
package ad.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.prilevex.routine.AppGame;

import ad.handler.HandlerHolder;
import ad.listener.FeedAdListener;
import ad.listener.InterstitialAdListener;
import ad.listener.RewardVideoAdListener;
import ad.listener.SplashAdListener;
import com.game.app.config.AdConfig;
import app.kit.core.data.config.AppStrings;
import core.common.app.util.DisplayUtil;

import java.util.List;

/**
 * Extends HandlerHolder for getHandler(), which schedules the delayed click checks, and
 * clearPendingCallbacks(), which runs at the start of each reward request.
 */
public final class AdSdkManager extends HandlerHolder {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to an instance that is only partly built.
     */
    public static volatile AdSdkManager instance;

    /**
     * Stays null until the SDK init success callback runs, and stays null after a failed init.
     * Each load method treats null here the same as a missing app id.
     */
    public TTAdManager sdkManager;
    /**
     * Created on first use and then reused for every request, so it keeps whatever context the
     * first getAdNative call passed in.
     */
    public TTAdNative adNative;
    /**
     * Read by the splash listeners when each event fires, not captured at request time, so
     * replacing it sends events from a request already in flight to the new listener.
     */
    public SplashAdListener splashCallback;
    /**
     * Filled only when a splash ad loads while splashCallback is null. The next loadSplash call
     * returns it without a new request.
     */
    public TTSplashAd splashAd;
    /**
     * Shared by the reward and full-screen flows. Clearing either flow nulls this field, and
     * whichever load ran last owns it.
     */
    public RewardVideoAdListener videoCallback;
    /**
     * Filled only when a reward ad loads with no listener set, and cleared when that ad closes,
     * fails to play or fails to load.
     */
    public TTRewardVideoAd rewardVideoAd;
    /**
     * Filled only when a full-screen ad loads with no listener set. Delivering it from the cache
     * does not clear it; only clearFullScreen does.
     */
    public TTFullScreenVideoAd fullScreenAd;
    public InterstitialAdListener nativeCallback;
    /**
     * The only interstitial ad that showNativeExpress can display. It is set only when an ad loads
     * while nativeCallback is null, and nulled on load error, render failure and dismiss.
     */
    public TTNativeExpressAd nativeExpressAd;

    /**
     * 原生模板
     */
    public class NativeExpressLoader {

        /**
         * Each load call creates a new loader, so this listener belongs to one request and cannot
         * be overwritten by another call.
         */
        public FeedAdListener callback;

        /**
         * Asks for count ads of the given dp size and forwards the whole list. A null or empty
         * list is reported as onError with code 0 and the unknown-ad text, because the SDK gave no
         * error of its own.
         */
        public void load(String posId, int count, float expressWidthDp, float expressHeightDp, FeedAdListener listener) {
            this.callback = listener;
            AdSlot adSlot = new AdSlot.Builder().setCodeId(posId).setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(expressWidthDp, expressHeightDp).setAdCount(count).build();
            // getAdNative assumes an SDK manager exists. loadNativeExpressList has already checked
            // that before creating this loader.
            getAdNative().loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    if (callback != null) {
                        callback.onError(code, message);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    if (list != null && list.size() > 0) {
                        if (callback != null) {
                            callback.onTtNativeExpressLoaded(list);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_ad());
                        }
                    }
                }
            });
        }

    }

    /**
     * 横幅模板
     */
    public class BannerExpressLoader {

        /**
         * Listener for one banner request. A fresh loader per call keeps concurrent banner loads
         * apart.
         */
        public FeedAdListener callback;

        /**
         * Always asks for a single ad and also sets a 640x320 image size next to the dp express
         * size. Results and the empty-list case follow the same rules as the feed loader.
         */
        public void load(String posId, float expressWidthDp, float expressHeightDp, FeedAdListener listener) {
            this.callback = listener;
            AdSlot adSlot = new AdSlot.Builder().setCodeId(posId).setSupportDeepLink(true).setAdCount(1)
                    .setExpressViewAcceptedSize(expressWidthDp, expressHeightDp)
                    .setImageAcceptedSize(640, 320).build();
            getAdNative().loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    if (callback != null) {
                        callback.onError(code, message);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    if (list != null && list.size() > 0) {
                        if (callback != null) {
                            callback.onTtNativeExpressLoaded(list);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_ad());
                        }
                    }
                }
            });
        }

    }

    /**
     * 模板插屏
     */
    public class ExpressInteractionLoader {

        /**
         * Listener for one express-interaction request, owned by this loader instance only.
         */
        public FeedAdListener callback;

        /**
         * Same delivery rules as the other loaders, but the sizes are passed to the SDK as given
         * and the ad count is fixed at 1. Unlike loadNativeExpress, nothing here is cached on the
         * manager.
         */
        public void load(String posId, float expressWidth, float expressHeight, FeedAdListener listener) {
            this.callback = listener;
            AdSlot adSlot = new AdSlot.Builder().setCodeId(posId).setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(expressWidth, expressHeight)
                    .setAdCount(1).build();
            getAdNative().loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    if (callback != null) {
                        callback.onError(code, message);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    if (list != null && list.size() > 0) {
                        if (callback != null) {
                            callback.onTtNativeExpressLoaded(list);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_ad());
                        }
                    }
                }
            });
        }


    }

    /**
     * Double-checked locking: the unlocked null check skips the lock once the instance exists, and
     * the second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static AdSdkManager getInstance() {
        if (instance == null) {
            synchronized (AdSdkManager.class) {
                if (instance == null) {
                    instance = new AdSdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Also nulls videoCallback, which the reward flow uses too. A full-screen close or error
     * therefore drops any reward listener that is set at that moment.
     */
    public void clearFullScreen() {
        fullScreenAd = null;
        videoCallback = null;
    }

    /**
     * Resets both the interstitial listener and the cached ad, so hasNativeExpressAd is false
     * afterwards.
     */
    public void clearNative() {
        nativeCallback = null;
        nativeExpressAd = null;
    }

    /**
     * Like clearFullScreen, this also nulls the shared videoCallback.
     */
    public void clearReward() {
        rewardVideoAd = null;
        videoCallback = null;
    }

    public void clearSplash() {
        splashAd = null;
        splashCallback = null;
    }

    /**
     * Lets a caller attach to a splash request already in flight, because the splash listeners
     * read this field when each event fires.
     */
    public void setSplashCallback(SplashAdListener callback) {
        this.splashCallback = callback;
    }

    /**
     * Shows only an ad already held in nativeExpressAd. If there is no cached ad, or the current
     * activity is null or finishing, it reports unknown-ad and clears the interstitial state, so
     * the listener is dropped after the error.
     */
    public void showNativeExpress(InterstitialAdListener callback) {
        this.nativeCallback = callback;
        try {
            Activity activity = AppGame.getInstance().getCurrentActivity();
            if (nativeExpressAd != null && activity != null && !activity.isFinishing()) {
                nativeExpressAd.showInteractionExpressAd(activity);
            } else {
                if (nativeCallback != null) {
                    nativeCallback.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_ad());
                }
                clearNative();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (nativeCallback != null) {
                nativeCallback.onError(0, e.getMessage());
            }
            clearNative();
        }
    }

    /**
     * initSdk stores the manager only from its success callback. If that callback has not run by
     * the time control returns here, this returns null, and a later call will start init again.
     */
    public TTAdManager getSdkManager() {
        if (sdkManager == null) {
            initSdk(AppGame.getInstance().getContext());
        }
        return sdkManager;
    }

    /**
     * Uses the application context from AppGame. That context matters only if this call is the one
     * that creates adNative.
     */
    public TTAdNative getAdNative() {
        return getAdNative(AppGame.getInstance().getContext());
    }

    /**
     * The context is used only on the first successful creation. Later calls return the same
     * adNative whatever context they pass.
     */
    public TTAdNative getAdNative(Context context) {
        if (adNative == null) {
            adNative =  getSdkManager().createAdNative(context);
        }
        return adNative;
    }

    /**
     * Returns a splash ad only if one was cached because it loaded while no listener was set.
     * Otherwise it returns null.
     */
    public TTSplashAd getSplashAd() {
        return splashAd;
    }

    /**
     * True only while an interstitial ad is cached. An ad handed straight to a listener at load
     * time never makes this true.
     */
    public boolean hasNativeExpressAd() {
       return nativeExpressAd != null;
    }

    /**
     * 初始化广告SDK
     * @param context 上下文
     */
    public void initSdk(Context context) {
        // Without an app id the SDK is never initialised. Every load method checks the same
        // condition, and that the SDK manager exists, and reports the unknown-appid error before
        // touching the SDK.
        if (TextUtils.isEmpty(AdConfig.APP_ID)) {
            return;
        }
        // The SDK settings come from AdConfig. The result arrives through the callback below
        // rather than as a return value.
        TTAdSdk.init(context,
                new TTAdConfig.Builder()
                        .appId(AdConfig.APP_ID)
                        .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .appName(AdConfig.APP_NAME)
                        .titleBarTheme(1) //落地页主题
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .debug(false) //测试阶段打开，可以通过日志排查问题
                        .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                        .supportMultiProcess(false) //是否支持多进程
                        .build(),
                new TTAdSdk.InitCallback() {
                    // The SDK manager is fetched here, so every later request depends on this
                    // callback having run.
                    @Override
                    public void success() {
                        //获取TTAdManager对象
                        sdkManager = TTAdSdk.getAdManager();
                    }

                    // Failure is ignored and sdkManager stays null. Each later load then tries
                    // initSdk again through getSdkManager, and reports unknown-appid while it is
                    // still null.
                    @Override
                    public void fail(int code, String msg) {
                    }
                }
        );
    }

    /**
     * Checks the app id and SDK manager first, then the position id, and stops at the first
     * failure. On success it hands the work to a new BannerExpressLoader, so no manager fields
     * change.
     */
    public void loadBannerExpress(String posId, float expressWidthDp, float expressHeightDp, FeedAdListener callback) {
        if (TextUtils.isEmpty(AdConfig.APP_ID) || getSdkManager() == null) {
            if (callback != null) {
                callback.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(posId)) {
            if (callback != null) {
                callback.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        new BannerExpressLoader().load(posId, expressWidthDp, expressHeightDp, callback);
    }

    /**
     * Shares videoCallback with the reward flow. A listener set here receives events from
     * whichever full-screen request fires next.
     */
    public void loadFullScreenVideo(String posId, final RewardVideoAdListener callback) {

        if (TextUtils.isEmpty(AdConfig.APP_ID) || getSdkManager() == null) {
            if (callback != null) {
                callback.onAdFailed(AdConfig.TYPE_FULL_SCREEN, 0, AppStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }

        if (TextUtils.isEmpty(posId)) {
            if (callback != null) {
                callback.onAdFailed(AdConfig.TYPE_FULL_SCREEN, 0, AppStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }

        // The listener is stored before the cache check. It becomes the target for a cached ad and
        // for every later interaction event on that ad.
        this.videoCallback = callback;
        // A cached ad is delivered again on each call until a close or error clears it, and no
        // onLoadStart is sent on this path.
        if (fullScreenAd != null) {
            if (callback != null) {
                callback.onTtFullScreenVideoLoaded(fullScreenAd);
            }
            return;
        }

        // onLoadStart is sent only when a network request is actually about to be made.
        if (callback != null) {
            callback.onLoadStart();
        }

        //创建全屏视频广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(DisplayUtil.getInstance().getWidth(), DisplayUtil.getInstance().getHeight())
                .setOrientation(1)
                .build();

        //请求广告
        getAdNative().loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            // Clearing after the error removes both the listener and any cached full-screen ad.
            @Override
            public void onError(int code, String msg) {
                if (videoCallback != null) {
                    videoCallback.onAdFailed(AdConfig.TYPE_FULL_SCREEN, code, msg);
                }
                clearFullScreen();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {

                // The interaction listener is attached before the ad is delivered or cached, so no
                // show or click event can arrive without it.
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        if (videoCallback != null) {
                            videoCallback.onShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        // Twenty seconds after a click, if RewardTaskManager still reports no ad
                        // loaded, it is marked as shown. This check is scheduled before the reward
                        // count is set to -1.
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!RewardTaskManager.getInstance().isAdLoaded()) {  //20s之后判定是否加载
                                    RewardTaskManager.getInstance().setAdShown(true);
                                }
                            }
                        }, 20000);
                        RewardTaskManager.getInstance().setRewardCount(-1);
                        if (videoCallback != null) {
                            videoCallback.onClick();
                        }
                    }

                    // Clears the full-screen state after notifying, so the next
                    // loadFullScreenVideo call starts a new request.
                    @Override
                    public void onAdClose() {
                        if (videoCallback != null) {
                            videoCallback.onClose();
                        }
                        clearFullScreen();
                    }

                    @Override
                    public void onVideoComplete() {
                        if (videoCallback != null) {
                            videoCallback.onVideoComplete();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });

                // With a listener the ad goes straight to it and is not cached. Without one it is
                // kept for the next loadFullScreenVideo call.
                if (videoCallback != null) {
                    videoCallback.onTtFullScreenVideoLoaded(ad);
                } else {
                    fullScreenAd = ad;
                }
            }

            // Both cache notifications are ignored. Delivery depends only on
            // onFullScreenVideoAdLoad.
            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }
        });
    }

    /**
     * Same checks as the banner path, in the same order. The request goes through a new
     * ExpressInteractionLoader and never touches nativeExpressAd.
     */
    public void loadExpressInteraction(String posId, float expressWidth, float expressHeight, FeedAdListener callback) {

        if (TextUtils.isEmpty(AdConfig.APP_ID) || getSdkManager() == null) {
            if (callback != null) {
                callback.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }

        if (TextUtils.isEmpty(posId)) {
            if (callback != null) {
                callback.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }

        new ExpressInteractionLoader().load(posId, expressWidth, expressHeight, callback);
    }

    /**
     * Unlike loadExpressInteraction, this path keeps its listener and ad in manager fields,
     * reports load, show and failure events to AdEventReporter, and can be shown later through
     * showNativeExpress.
     */
    public void loadNativeExpress(String posId, InterstitialAdListener callback) {

        if (TextUtils.isEmpty(AdConfig.APP_ID) || getSdkManager() == null) {
            if (callback != null) {
                callback.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }

        if (TextUtils.isEmpty(posId)) {
            if (callback != null) {
                callback.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }

        this.nativeCallback = callback;
        // With a cached ad it only calls render(). The ad then reaches the listener through
        // onRenderSuccess, because that listener checks that nativeExpressAd is set.
        if (nativeExpressAd != null) {
            if (callback != null) {
                // With a null listener the cached ad is left unrendered and stays cached.
                nativeExpressAd.render();
            }
            return;
        }

        // The width follows the screen with 60 dp taken off, so a 360 dp wide screen asks for 300
        // dp. The height passed is 0.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(DisplayUtil.getInstance().getWidthDp() - 60F, 0F)
                .setImageAcceptedSize(640, 320)
                .build();
        getAdNative().loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The error code is turned into a string for the report. The cached ad is then
                // dropped, so a later show call fails.
                AdEventReporter.getInstance().reportLoadFailure(AdConfig.EVENT_MODULE, AdConfig.EVENT_SOURCE, AdConfig.TYPE_NATIVE_EXPRESS, posId, code + "", message);
                if (nativeCallback != null) {
                    nativeCallback.onError(code, message);
                }
                nativeExpressAd = null;
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list != null && list.size() > 0) {
                    AdEventReporter.getInstance().reportLoaded(AdConfig.EVENT_MODULE, AdConfig.EVENT_SOURCE, AdConfig.TYPE_NATIVE_EXPRESS, posId);
                    // Only the first ad is used. The SDK was asked for one ad in any case.
                    TTNativeExpressAd ad = list.get(0);
                    ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            if (nativeCallback != null) {
                                nativeCallback.onClick();
                            }
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            AdEventReporter.getInstance().reportShow(AdConfig.EVENT_MODULE, AdConfig.EVENT_SOURCE, AdConfig.TYPE_NATIVE_EXPRESS, posId);
                            if (nativeCallback != null) {
                                nativeCallback.onShow();
                            }
                        }

                        // A render failure drops the cached ad, so a later showNativeExpress call
                        // reports unknown-ad.
                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            if (nativeCallback != null) {
                                nativeCallback.onError(code, msg);
                            }
                            nativeExpressAd = null;
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // A fresh ad was already handed over when it loaded; only a cached
                            // one is delivered here.
                            if (nativeCallback != null && nativeExpressAd != null) {
                                nativeCallback.onNativeExpressAdLoaded(nativeExpressAd);
                            }
                        }

                        // A dismissal clears the cached ad but not nativeCallback.
                        @Override
                        public void onAdDismiss() {
                            if (nativeCallback != null) {
                                nativeCallback.onClose();
                            }
                            nativeExpressAd = null;
                        }
                    });
                    // A fresh ad is rendered and delivered straight away without waiting for the
                    // render result. It is not cached, so showNativeExpress cannot display it.
                    if (nativeCallback != null) {
                        ad.render();
                        nativeCallback.onNativeExpressAdLoaded(ad);
                    } else {
                        nativeExpressAd = ad;
                    }
                } else {
                    // An empty result is not reported to AdEventReporter and leaves any cached ad
                    // as it was.
                    if (nativeCallback != null) {
                        nativeCallback.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_ad());
                    }
                }
            }
        });
    }

    /**
     * 加载激励视频
     * @param posId 广告位id
     * @param callback 回调
     */
    public void loadRewardVideo(String posId, final RewardVideoAdListener callback) {
        // Reward requests report failures through onAdFailed tagged with the reward type, rather
        // than through onError as the feed and interstitial paths do.
        if (TextUtils.isEmpty(AdConfig.APP_ID) || getSdkManager() == null) {
            if (callback != null) {
                callback.onAdFailed(AdConfig.TYPE_REWARD, 0, AppStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }

        if (TextUtils.isEmpty(posId)) {
            if (callback != null) {
                callback.onAdFailed(AdConfig.TYPE_REWARD, 0, AppStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }

        // Runs on every valid call, before the listener is replaced and before the cache check, so
        // it also runs when a cached ad is returned.
        clearPendingCallbacks();

        this.videoCallback = callback;
        // A cached reward ad is delivered without a new request. It stays cached until it closes,
        // fails to play or a load error clears it.
        if (rewardVideoAd != null) {
            if (callback != null) {
                callback.onTtRewardVideoLoaded(rewardVideoAd);
            }
            return;
        }

        if (callback != null) {
            callback.onLoadStart();
        }

        //创建激励视频广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(DisplayUtil.getInstance().getWidth(), DisplayUtil.getInstance().getHeight())
                .setOrientation(1)
                .build();

        //请求广告
        getAdNative().loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // Two separate failure reports are sent, one general and one specific to rewards,
                // before the listener hears of the error.
                AdEventReporter.getInstance().reportLoadFailure(AdConfig.EVENT_MODULE, AdConfig.EVENT_SOURCE, AdConfig.TYPE_REWARD, posId, code + "", message);
                AdEventReporter.getInstance().reportRewardLoadFail(AppGame.getInstance().getContext(), posId, code, message, AdConfig.EVENT_SOURCE);
                if (videoCallback != null) {
                    videoCallback.onAdFailed(AdConfig.TYPE_REWARD, code, message);
                }
                clearReward();
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // A load is reported before any listener is attached, so the report is sent even
                // if the ad is cached rather than delivered.
                AdEventReporter.getInstance().reportLoaded(AdConfig.EVENT_MODULE, AdConfig.EVENT_SOURCE, AdConfig.TYPE_REWARD, posId);
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        AdEventReporter.getInstance().reportShow(AdConfig.EVENT_MODULE, AdConfig.EVENT_SOURCE, AdConfig.TYPE_REWARD, posId);
                        if (videoCallback != null) {
                            videoCallback.onShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        // The reward count is set to -1 right away. Twenty seconds later, if no ad
                        // is marked as loaded, it is marked as shown.
                        RewardTaskManager.getInstance().setRewardCount(-1);
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!RewardTaskManager.getInstance().isAdLoaded()) {  //20s之后判定是否加载
                                    RewardTaskManager.getInstance().setAdShown(true);
                                }
                            }
                        }, 20000);
                        if (videoCallback != null) {
                            videoCallback.onClick();
                        }
                    }

                    // Clears the same two fields that clearReward does, but notifies the listener
                    // in between, so the listener still gets onClose.
                    @Override
                    public void onAdClose() {
                        rewardVideoAd = null;
                        if (videoCallback != null) {
                            videoCallback.onClose();
                        }
                        videoCallback = null;
                    }

                    @Override
                    public void onVideoComplete() {
                        if (videoCallback != null) {
                            videoCallback.onVideoComplete();
                        }
                    }

                    // The play-error text is formatted with an empty argument and sent as a
                    // failure with code 0. The cached ad and the listener are then cleared.
                    @Override
                    public void onVideoError() {
                        if (videoCallback != null) {
                            videoCallback.onAdFailed(AdConfig.TYPE_REWARD, 0, String.format(AppStrings.getInstance().getStrings().getAd_play_error(), ""));
                        }
                        clearReward();
                    }

                    // Only a verified reward is forwarded. The amount, the name and the error
                    // details are not passed on.
                    @Override
                    public void onRewardVerify(boolean verify, int amount, String name, int errorCode, String errorMsg) {
                        if (videoCallback != null && verify) {
                            videoCallback.onRewardVerify();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });

                // Download progress updates RewardTaskManager state only and never calls the
                // reward listener.
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    // Active, paused and failed downloads all set the reward count to 1 and mark
                    // the ad as loaded.
                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        RewardTaskManager.getInstance().setRewardCount(1);
                        RewardTaskManager.getInstance().setAdLoaded(true);
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        RewardTaskManager.getInstance().setRewardCount(1);
                        RewardTaskManager.getInstance().setAdLoaded(true);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        RewardTaskManager.getInstance().setRewardCount(1);
                        RewardTaskManager.getInstance().setAdLoaded(true);
                    }

                    // When a download finishes, the ad is marked as loaded and the count is set to
                    // 2. An event is then raised for the package name that RewardTaskManager
                    // derives from the file name.
                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        RewardTaskManager.getInstance().setAdLoaded(true);
                        RewardTaskManager.getInstance().setRewardCount(2);
                        RewardTaskManager.getInstance().onEvent(RewardTaskManager.getInstance().getPackageNameOf(fileName));
                    }

                    // After install, the count is 4 when RewardTaskManager has no source id and 3
                    // when it has one.
                    @Override
                    public void onInstalled(String fileName, String appName) {
                        RewardTaskManager.getInstance().setAdLoaded(true);
                        if (TextUtils.isEmpty(RewardTaskManager.getInstance().getSourceId())) {
                            RewardTaskManager.getInstance().setRewardCount(4);
                        } else {
                            RewardTaskManager.getInstance().setRewardCount(3);
                        }
                    }
                });

                // With a listener the ad is delivered and not cached. Without one it waits in
                // rewardVideoAd for the next loadRewardVideo call.
                if (videoCallback != null) {
                    videoCallback.onTtRewardVideoLoaded(ad);
                } else {
                    rewardVideoAd = ad;
                }
            }
        });
    }

    /**
     * Splash requests report failures through onError, and a timeout is reported through
     * onSplashDone instead of as an error.
     */
    public void loadSplash(String posId, final SplashAdListener callback) {
        if (TextUtils.isEmpty(AdConfig.APP_ID) || getSdkManager() == null) {
            if (callback != null) {
                callback.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(posId)) {
            if (callback != null) {
                callback.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }

        this.splashCallback = callback;
        // A cached splash ad is delivered without a new request. It stays cached until it is
        // skipped or times out, or a later request fails or times out.
        if (splashAd != null) {
            if (callback != null) {
                callback.onTtSplashLoaded(splashAd);
            }
            return;
        }
        // Unlike the other slots, this one does not turn on deep-link support.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setAdCount(1)
                .setOrientation(1) //竖屏方向
                .setImageAcceptedSize(DisplayUtil.getInstance().getWidth(), DisplayUtil.getInstance().getHeight()) //px
                .build();
        // The trailing 5000 is the load timeout in milliseconds passed to the SDK. When it runs
        // out, onTimeout below is called.
        getAdNative().loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @Override
            public void onError(int code, String message) {
                AdEventReporter.getInstance().reportLoadFailure(AdConfig.EVENT_MODULE, AdConfig.EVENT_SOURCE, AdConfig.TYPE_SPLASH, posId, code + "", message);
                if (splashCallback != null) {
                    splashCallback.onError(code, message);
                }
                clearSplash();
            }

            // A timeout ends the splash as done rather than as failed, and both the listener and
            // any cached ad are cleared.
            @Override
            public void onTimeout() {
                if (splashCallback != null) {
                    splashCallback.onSplashDone();
                }
                clearSplash();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                AdEventReporter.getInstance().reportLoaded(AdConfig.EVENT_MODULE, AdConfig.EVENT_SOURCE, AdConfig.TYPE_SPLASH, posId);
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (splashCallback != null) {
                            splashCallback.onClick();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        AdEventReporter.getInstance().reportShow(AdConfig.EVENT_MODULE, AdConfig.EVENT_SOURCE, AdConfig.TYPE_SPLASH, posId);
                        if (splashCallback != null) {
                            splashCallback.onShow();
                        }
                    }

                    // Skipping and reaching the end of the countdown are handled the same way: the
                    // listener gets onClose and the splash state is cleared.
                    @Override
                    public void onAdSkip() {
                        if (splashCallback != null) {
                            splashCallback.onClose();
                        }
                        clearSplash();
                    }

                    @Override
                    public void onAdTimeOver() {
                        if (splashCallback != null) {
                            splashCallback.onClose();
                        }
                        clearSplash();
                    }
                });

                // With a listener the ad is delivered at once. Without one it is cached until
                // loadSplash is called again.
                if (splashCallback != null) {
                    splashCallback.onTtSplashLoaded(ad);
                } else {
                    splashAd = ad;
                }
            }

        }, 5000);
    }

    /**
     * Same checks as the other load methods, in the same order. count is passed through to the
     * request unchecked, and the listener gets the whole returned list.
     */
    public void loadNativeExpressList(String posId, int count, float expressWidthDp, float expressHeightDp,
                                      FeedAdListener callback) {
        if (TextUtils.isEmpty(AdConfig.APP_ID) || getSdkManager() == null) {
            if (callback != null) {
                callback.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(posId)) {
            if (callback != null) {
                callback.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        new NativeExpressLoader().load(posId, count, expressWidthDp, expressHeightDp, callback);
    }

}
