/*
 * Wraps the GDT ad SDK in one shared instance that loads and shows splash, interstitial, rewarded
 * video, banner and native express ads. Every load method checks the configured app id and the
 * post id first, and checks that the activity is alive for the activity-based formats; the first
 * failed check goes to the listener with code 0. Splash, interstitial and rewarded video each keep
 * one ad and one listener in instance fields, so a later call replaces the earlier listener and
 * SDK events reach whichever listener is current. Banner and native express ads get a new inner
 * helper object per call and share no state. Splash, interstitial and reward events are also
 * passed to AdEventReporter.
 */
package ad.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.game.app.config.AdConfig;
import ad.handler.HandlerHolder;
import ad.listener.FeedAdListener;
import ad.listener.InterstitialAdListener;
import ad.listener.RewardVideoAdListener;
import ad.listener.SplashAdListener;
import app.kit.core.data.config.AppStrings;
import com.prilevex.routine.AppGame;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;
import core.common.app.util.DisplayUtil;

import java.util.List;
import java.util.Map;

/**
 * @Description: 广点通广告统一管理类
 */
public class GdtAdManager extends HandlerHolder {

    /**
     * Assigned by getInstance. It is volatile so that a thread which sees it non-null on the
     * unlocked first check also sees a fully built object.
     */
    public static volatile GdtAdManager instance = null;

    /**
     * Cached splash ad. It is non-null from the moment loadSplash creates it until a dismissal or
     * no-ad event clears it, so loadSplash reuses it instead of requesting again.
     */
    public SplashAD splashAd;
    /**
     * Listener that splash SDK events are forwarded to. Each loadSplash call replaces it, and it
     * is cleared together with the ad.
     */
    public SplashAdListener splashCallback;
    /**
     * Assigned as soon as a request starts, not when it completes. It is nulled on no-ad, render
     * failure or close, and by clearInterstitial.
     */
    public UnifiedInterstitialAD interstitialAd;
    /** Set when interstitialAd has loaded; false while its request is pending. */
    public boolean interstitialLoaded;
    /**
     * Single listener for every interstitial event. Both loadInterstitial and showInterstitial
     * overwrite it.
     */
    public InterstitialAdListener interstitialCallback;
    /**
     * Assigned before loading finishes and nulled on close or error, so the next loadRewardVideo
     * starts a new request.
     */
    public RewardVideoAD rewardVideoAd;
    /**
     * Receives all rewarded-video events. Each loadRewardVideo call replaces it, and onADClose and
     * onError null it.
     */
    public RewardVideoAdListener rewardCallback;

    /**
     * Double-checked locking. The unlocked test skips synchronization once the instance exists,
     * and the second test inside the lock stops two threads that both saw null from each building
     * an instance.
     */
    public static GdtAdManager getInstance() {
        if (instance == null) {
            synchronized (GdtAdManager.class) {
                if (instance == null) {
                    instance = new GdtAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取开屏广告
     */
    public SplashAD getSplashAd() {
        // Returns null when no splash has been created or after clearSplash has run.
        return splashAd;
    }

    /**
     * 设置开屏广告回调
     *
     * @param callback 广告回调
     */
    public void setSplashCallback(SplashAdListener callback) {
        // Redirects the events of a splash already in flight to this listener. Passing null
        // silences them.
        this.splashCallback = callback;
    }

    /**
     * 检测插屏是否缓存完成
     *
     * @return true: 准备就绪 false: 未准备就绪
     */
    public boolean isInterstitialReady() {
        // The field is assigned before loadAD runs, so a pending request is told apart by the
        // loaded flag.
        return interstitialAd != null && interstitialLoaded;
    }


    /**
     * 清除插屏数据
     */
    public void clearInterstitial() {
        // Leaves interstitialLoaded as it is; loadInterstitial resets that flag before it starts a
        // new request.
        this.interstitialCallback = null;
        this.interstitialAd = null;
    }

    /**
     * 清除视频数据
     */
    public void clearRewardVideo() {
        // A request still running keeps its SDK listener, but that listener then finds
        // rewardCallback null and forwards nothing to the caller.
        this.rewardVideoAd = null;
        this.rewardCallback = null;
    }

    /**
     * 清除开屏数据
     */
    public void clearSplash() {
        // Called from the dismissal and no-ad handlers only after the listener has been notified.
        this.splashAd = null;
        this.splashCallback = null;
    }

    /**
     * 初始化广点通广告
     *
     * @param context 容器
     */
    public void init(Context context) {
        // Without an app id the SDK is not initialised. The load methods check the same empty id
        // and report an error instead of calling the SDK.
        if (TextUtils.isEmpty(AdConfig.appId)) {
            return;
        }
        GlobalSetting.setChannel(999);
        GDTAdSdk.init(context, AdConfig.appId);
    }

    /**
     * 获取横幅广告
     *
     * @param activity 容器
     * @param postId   广告id
     * @param callback 广告回调
     */
    public void loadBanner(Activity activity, String postId, FeedAdListener callback) {
        // Checks run in a fixed order: app id, post id, then activity. Only the first failure is
        // reported, always with code 0, and with a null callback a failed check simply returns.
        if (TextUtils.isEmpty(AdConfig.appId)) {
            if (callback != null) {
                callback.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postId)) {
            if (callback != null) {
                callback.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_context());
            }
            return;
        }
        // A fresh BannerAd per call holds its own view and listener, so concurrent banners do not
        // overwrite each other.
        new BannerAd().load(activity, postId, callback);
    }

    /**
     * 获取插屏广告
     *
     * @param activity 容器
     * @param postId   广告id
     * @param callback 广告回调
     */
    public void loadInterstitial(Activity activity, String postId, InterstitialAdListener callback) {
        if (TextUtils.isEmpty(AdConfig.appId)) {
            if (callback != null) {
                callback.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postId)) {
            if (callback != null) {
                callback.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_context());
            }
            return;
        }
        // Stored before the cache check so that both a cached ad and a pending request report to
        // the latest caller. Any earlier caller's listener is dropped here.
        this.interstitialCallback = callback;
        // A cached ad is handed back at once. No new request is made and no load event is
        // reported. A pending request answers this callback when it loads.
        if (interstitialAd != null) {
            if (callback != null && interstitialLoaded) {
                callback.onGdtInterstitialLoaded(interstitialAd);
            }
            return;
        }
        // The reset is needed because onADClosed nulls the ad but leaves the flag true from the
        // last load. Without it, isInterstitialReady and the cache branch above would treat the
        // new pending request as already loaded.
        interstitialLoaded = false;
        // postId is captured by the anonymous listener, so every report below carries the id of
        // the request that produced it.
        interstitialAd = new UnifiedInterstitialAD(activity, postId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // The flag is set before notifying, so a listener that calls isInterstitialReady
                // inside onGdtInterstitialLoaded sees true.
                interstitialLoaded = true;
                AdEventReporter.getInstance().reportLoaded(AdConfig.adChannel, AdConfig.platformGdt, AdConfig.interstitialType, postId);
                if (interstitialCallback != null) {
                    interstitialCallback.onGdtInterstitialLoaded(interstitialAd);
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                // The error code is sent to the reporter as a string. interstitialLoaded stays
                // false because onADReceive never ran.
                AdEventReporter.getInstance().reportLoadFailure(AdConfig.adChannel, AdConfig.platformGdt, AdConfig.interstitialType, postId, adError.getErrorCode() + "", adError.getErrorMsg());
                if (interstitialCallback != null) {
                    interstitialCallback.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
                // Nulled after the listener runs, so the next loadInterstitial issues a new
                // request rather than returning this failed ad.
                interstitialAd = null;
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
                // Exposure is what counts as a show, both for the reporter and for the listener's
                // onShow.
                AdEventReporter.getInstance().reportShow(AdConfig.adChannel, AdConfig.platformGdt, AdConfig.interstitialType, postId);
                if (interstitialCallback != null) {
                    interstitialCallback.onShow();
                }
            }

            @Override
            public void onADClicked() {
                if (interstitialCallback != null) {
                    interstitialCallback.onClick();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                if (interstitialCallback != null) {
                    interstitialCallback.onClose();
                }
                // Only the ad is dropped. The listener and the true loaded flag remain until the
                // next load or clearInterstitial.
                interstitialAd = null;
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
                if (interstitialCallback != null) {
                    // A render failure carries no SDK error, so code 0 and a fixed message are
                    // sent instead.
                    interstitialCallback.onError(0, "preview error");
                }
                interstitialAd = null;
            }
        });
        interstitialAd.loadAD();
    }

    /**
     * 获取用户当前界面的插屏
     *
     * @param postId   广告id
     * @param callback 广告回调
     */
    public void loadInterstitialForCurrentActivity(String postId, InterstitialAdListener callback) {
        // If the current activity is null or finishing, loadInterstitial reports the
        // unknown-context error.
        loadInterstitial(AppGame.getInstance().getCurrentActivity(), postId, callback);
    }


    /**
     * 获取激励视频广告
     *
     * @param postId   广告id
     * @param callback 广告回调
     */
    public void loadRewardVideo(String postId, RewardVideoAdListener callback) {
        // Unlike the other activity-based loaders there is no activity check here; the ad is built
        // on the app context from AppGame.
        if (TextUtils.isEmpty(AdConfig.appId)) {
            if (callback != null) {
                callback.onAdFailed(AdConfig.rewardType, 0, AppStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postId)) {
            if (callback != null) {
                callback.onAdFailed(AdConfig.rewardType, 0, AppStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        clearPendingCallbacks();
        this.rewardCallback = callback;
        // A non-null rewardVideoAd is handed back at once, with no onLoadStart call and no new
        // request.
        if (rewardVideoAd != null) {
            if (callback != null) {
                callback.onGdtRewardVideoLoaded(rewardVideoAd);
            }
            return;
        }
        // onLoadStart fires only when a real request is about to be issued.
        if (callback != null) {
            callback.onLoadStart();
        }
        rewardVideoAd = new RewardVideoAD(AppGame.getInstance().getContext(), postId, new RewardVideoADListener() {
            @Override
            public void onADShow() {
                AdEventReporter.getInstance().reportShow(AdConfig.adChannel, AdConfig.platformGdt, AdConfig.rewardType, postId);
                if (rewardCallback != null) {
                    rewardCallback.onShow();
                }
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
                if (rewardCallback != null) {
                    rewardCallback.onRewardVerify();
                }
            }

            @Override
            public void onADClick() {
                // On a click, the APK file list is refreshed from
                // RewardTaskManager.externalApkCacheDir for the current ad channel.
                RewardTaskManager.getInstance().setApkFiles(RewardTaskManager.getInstance().listFiles(RewardTaskManager.externalApkCacheDir, AdConfig.adChannel));
                // After 20000 ms the handler from HandlerHolder runs this check. If isAdLoaded()
                // is still false at that moment, setAdShown(true) is called.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!RewardTaskManager.getInstance().isAdLoaded()) {
                            RewardTaskManager.getInstance().setAdShown(true);
                        }
                    }
                }, 20000);
                if (rewardCallback != null) {
                    rewardCallback.onClick();
                }
            }

            @Override
            public void onVideoComplete() {
                if (rewardCallback != null) {
                    rewardCallback.onVideoComplete();
                }
            }

            @Override
            public void onADClose() {
                // Nulled before the listener's onClose, so a later loadRewardVideo never hands
                // back the closed ad.
                rewardVideoAd = null;
                if (rewardCallback != null) {
                    rewardCallback.onClose();
                }
                rewardCallback = null;
            }

            @Override
            public void onError(AdError error) {
                // Two failure reports are sent: a generic load failure and a reward-specific one
                // that uses the app context. The listener then gets onAdFailed before
                // clearRewardVideo drops both fields.
                rewardVideoAd = null;
                AdEventReporter.getInstance().reportLoadFailure(AdConfig.adChannel, AdConfig.platformGdt, AdConfig.rewardType, postId, error.getErrorCode() + "", error.getErrorMsg());
                AdEventReporter.getInstance().reportRewardLoadFail(AppGame.getInstance().getContext(), postId, error.getErrorCode(), error.getErrorMsg(), AdConfig.platformGdt);
                if (rewardCallback != null) {
                    rewardCallback.onAdFailed(AdConfig.rewardType, error.getErrorCode(), error.getErrorMsg());
                }
                clearRewardVideo();
            }

            @Override
            public void onVideoCached() {
                // The load is counted when the video is cached, not in onADLoad, which is empty.
                // This is also the point at which the listener receives the ad.
                AdEventReporter.getInstance().reportLoaded(AdConfig.adChannel, AdConfig.platformGdt, AdConfig.rewardType, postId);
                if (rewardCallback != null) {
                    rewardCallback.onGdtRewardVideoLoaded(rewardVideoAd);
                }
            }

            @Override
            public void onADLoad() {
            }
        });
        rewardVideoAd.loadAD();
    }

    /**
     * 加载开屏广告 1、传入 container 时，广告将会被拉取并自动展示 2、未传入
     * container 时，调用 preLoad() 预拉取广告
     *
     * @param postId    广告id
     * @param container 容器
     * @param callback  广告回调
     */
    public void loadSplash(final String postId, ViewGroup container, SplashAdListener callback) {
        // Splash only checks the app id and the post id; the ad is built on the app context, so no
        // activity is needed.
        if (TextUtils.isEmpty(AdConfig.appId)) {
            if (callback != null) {
                callback.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postId)) {
            if (callback != null) {
                callback.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        // Replaced before the cache check, so both a cached splash and one in flight report to
        // this callback.
        this.splashCallback = callback;
        // With a cached splash and a callback, the ad is handed back and container is ignored. The
        // ad is shown directly into a non-null container only when the callback is null.
        if (splashAd != null) {
            if (callback != null) {
                callback.onGdtSplashLoaded(splashAd);
            } else {
                if (container != null) {
                    splashAd.showAd(container);
                }
            }
            return;
        }
        splashAd = new SplashAD(AppGame.getInstance().getContext(), postId, new SplashADListener() {
            @Override
            public void onADExposure() {
                AdEventReporter.getInstance().reportShow(AdConfig.adChannel, AdConfig.platformGdt, AdConfig.splashType, postId);
                if (splashCallback != null) {
                    splashCallback.onShow();
                }
            }

            @Override
            public void onADPresent() {
            }

            @Override
            public void onADClicked() {
                if (splashCallback != null) {
                    splashCallback.onClick();
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADDismissed() {
                // The listener is notified before clearSplash, because clearSplash nulls
                // splashCallback.
                if (splashCallback != null) {
                    splashCallback.onClose();
                }
                clearSplash();
            }

            @Override
            public void onNoAD(AdError error) {
                AdEventReporter.getInstance().reportLoadFailure(AdConfig.adChannel, AdConfig.platformGdt, AdConfig.splashType, postId, error.getErrorCode() + "", error.getErrorMsg());
                if (splashCallback != null) {
                    splashCallback.onError(error.getErrorCode(), error.getErrorMsg());
                }
                clearSplash();
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                // Only the report is made here. The listener gets no loaded event for a newly
                // created splash, and expireTimestamp is not used.
                AdEventReporter.getInstance().reportLoaded(AdConfig.adChannel, AdConfig.platformGdt, AdConfig.splashType, postId);
            }
        });
        // A container means fetch and show at once. Without one the ad is only preloaded and stays
        // in splashAd, where a later loadSplash with a container and a null callback shows it.
        if (container != null) {
            splashAd.fetchAndShowIn(container);
        } else {
            splashAd.preLoad();
        }
    }

    /**
     * 原生模板广告
     *
     * @param activity 容器
     * @param postId   广告id
     * @param count    拉取数量
     * @param width    广告宽度(dp)
     * @param callback 广告回调
     */
    public void loadNativeExpress(Activity activity, String postId, int count, float width, FeedAdListener callback) {
        // Same checks in the same order as loadBanner. count and width pass through unchanged to
        // the helper.
        if (TextUtils.isEmpty(AdConfig.appId)) {
            if (callback != null) {
                callback.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postId)) {
            if (callback != null) {
                callback.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_context());
            }
            return;
        }
        new NativeExpressAd().load(activity, postId, count, width, callback);
    }

    /**
     * 显示广点通插屏广告
     *
     * @param callback 广告回调
     */
    public void showInterstitial(InterstitialAdListener callback) {
        // The listener is replaced first, so the ad's later exposure, click and close events go to
        // this caller rather than to whoever loaded it.
        this.interstitialCallback = callback;
        try {
            Activity activity = AppGame.getInstance().getCurrentActivity();
            // A missing ad, or an activity that is null or finishing, gets the unknown-ad error,
            // and then both interstitial fields are cleared.
            if (interstitialAd == null || activity == null || activity.isFinishing()) {
                if (interstitialCallback != null) {
                    interstitialCallback.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_ad());
                }
                clearInterstitial();
                return;
            }
            interstitialAd.show(activity);
        } catch (Throwable e) {
            e.printStackTrace();
            if (interstitialCallback != null) {
                interstitialCallback.onError(0, e.getMessage());
            }
            clearInterstitial();
        }
    }

    /**
     * Holds one native express request. loadNativeExpress creates a new one per call, so these
     * fields are never shared between requests.
     */
    public class NativeExpressAd {

        public NativeExpressAD nativeAd;
        public FeedAdListener callback;

        public void load(Activity activity, String postId, int count, float width, FeedAdListener listener) {
            this.callback = listener;
            // Width is converted from dp with DisplayUtil.dpToPx, and the height follows the ad
            // content through ADSize.AUTO_HEIGHT.
            nativeAd = new NativeExpressAD(activity, new ADSize(DisplayUtil.getInstance().dpToPx(width), ADSize.AUTO_HEIGHT), postId, new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    if (callback != null) {
                        callback.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                    nativeAd = null;
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> adList) {
                    // Only the first view is rendered, even if count allowed more. The listener
                    // hears about it after rendering, in onRenderSuccess.
                    if (adList != null && adList.size() > 0) {
                        NativeExpressADView adView = adList.get(0);
                        adView.render();
                    } else {
                        // A null or empty list is treated as no ad and reported with code 0.
                        if (callback != null) {
                            callback.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_ad());
                        }
                    }
                }

                @Override
                public void onRenderFail(NativeExpressADView adView) {
                    if (callback != null) {
                        callback.onError(0, "render fail");
                    }
                }

                @Override
                public void onRenderSuccess(NativeExpressADView adView) {
                    if (callback != null) {
                        callback.onGdtNativeExpressLoaded(adView);
                    }
                }

                @Override
                public void onADExposure(NativeExpressADView adView) {
                }

                @Override
                public void onADClicked(NativeExpressADView adView) {
                }

                @Override
                public void onADClosed(NativeExpressADView adView) {
                    if (callback != null) {
                        callback.onClose();
                    }
                }

                @Override
                public void onADLeftApplication(NativeExpressADView adView) {
                }
            });
            nativeAd.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI
                    // 环境下可以自动播放视频
                    .setAutoPlayMuted(true) // 自动播放时为静音
                    .build());
            // count is passed to the SDK as the number of ads to request.
            nativeAd.loadAD(count);
        }
    }

    /**
     * Holds one banner request. loadBanner creates a new one per call, so its view and listener
     * belong to that call alone.
     */
    public class BannerAd {

        public UnifiedBannerView bannerView;
        public FeedAdListener callback;

        public void load(Activity activity, String postId, FeedAdListener listener) {
            this.callback = listener;
            bannerView = new UnifiedBannerView(activity, postId, new UnifiedBannerADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    if (callback != null) {
                        callback.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                    bannerView = null;
                }

                @Override
                public void onADReceive() {
                    if (callback != null) {
                        // bannerView is read when the callback fires, so the listener gets the
                        // view created in load.
                        callback.onGdtBannerLoaded(bannerView);
                    }
                }

                @Override
                public void onADExposure() {
                }

                @Override
                public void onADClosed() {
                    if (callback != null) {
                        callback.onClose();
                    }
                    // The view reference is dropped after the listener's onClose; the listener
                    // already has the view from onGdtBannerLoaded.
                    bannerView = null;
                }

                @Override
                public void onADClicked() {
                }

                @Override
                public void onADLeftApplication() {
                }
            });
            bannerView.loadAD();
        }
    }
}
