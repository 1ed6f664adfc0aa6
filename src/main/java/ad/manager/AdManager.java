/*
 * Loads and caches Ks SDK ads (interstitial, reward video, full-screen video, splash and feed)
 * through one lazily created singleton, and forwards SDK events to the app's listener interfaces.
 * Each load method first checks AdConfig.ksAppId and the position id and reports a failure to the
 * caller. It then either replays a cached ad or builds a KsScene and asks the SDK load manager. A
 * loaded ad goes to the current listener, or is stored in a field when no listener is registered,
 * so the next load call can return it without a request. Reward and full-screen video share one
 * listener field, and the clear methods reset ad and listener together.
 */
package ad.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import ad.handler.HandlerHolder;
import ad.listener.FeedAdListener;
import ad.listener.InterstitialAdListener;
import ad.listener.RewardVideoAdListener;
import ad.listener.SplashAdListener;

import com.game.app.config.AdConfig;
import app.kit.core.data.config.AppStrings;

import com.prilevex.routine.AppGame;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;

import java.util.List;

public final class AdManager extends HandlerHolder {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile AdManager instance;

    /**
     * Cached ads. Each is set only when the SDK delivers an ad while no listener is registered,
     * and is reset to null by the clear methods or by close and error callbacks.
     */
    public KsInterstitialAd interstitialAd;
    public KsRewardVideoAd rewardVideoAd;
    public KsFullScreenVideoAd fullScreenVideoAd;
    public KsSplashScreenAd splashAd;

    /**
     * SDK callbacks read these fields when an event fires rather than capturing a listener per
     * request. So if load A is still pending when a second load call registers listener B, A's
     * events reach B.
     */
    public InterstitialAdListener interstitialListener;
    public RewardVideoAdListener rewardListener;
    public SplashAdListener splashListener;

    /**
     * The unsynchronized check skips the lock once the instance exists. The second check inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Converts the position id to the long a KsScene needs. Null or empty gives 0 and "123" gives
     * 123L, while non-numeric text makes Long.parseLong throw NumberFormatException.
     */
    public final long parseAdId(String posId) {
        return !TextUtils.isEmpty(posId) ? Long.parseLong(posId) : 0;
    }

    /**
     * Only replaces the splash listener and starts no request, so a splash load already in flight
     * reports to this listener.
     */
    public void setSplashListener(final SplashAdListener listener) {
        this.splashListener = listener;
    }

    /**
     * Shows the cached interstitial on the current activity, or reports an error and clears state
     * when it cannot. The listener is stored first so that show, click and close events from the
     * ad reach it.
     */
    public void showInterstitial(final InterstitialAdListener listener) {
        this.interstitialListener = listener;
        try {
            final Activity activity = AppGame.getInstance().getCurrentActivity();
            // An ad is present only if a load finished with no listener registered. A missing or
            // finishing activity also takes the error path.
            if (interstitialAd != null && activity != null && !activity.isFinishing()) {
                // Plays in portrait with the sound turned off.
                KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().showLandscape(false).build();
                config.setVideoSoundEnable(false);
                interstitialAd.showInterstitialAd(activity, config);
            } else {
                if (interstitialListener != null) {
                    interstitialListener.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_ad());
                }
                // Dropping both listener and ad after the report means a later show needs a fresh
                // load.
                this.clearInterstitial();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (interstitialListener != null) {
                interstitialListener.onError(0, e.getMessage());
            }
            this.clearInterstitial();
        }
    }

    public final KsLoadManager obtainLoadManager() {
        return KsAdSDK.getLoadManager();
    }

    public KsSplashScreenAd getSplashAd() {
        return splashAd;
    }

    /**
     * True only while an interstitial is cached: after a load that completed with no listener, and
     * before a close, play error or clear.
     */
    public boolean hasInterstitial() {
        return this.interstitialAd != null;
    }

    /**
     * Does nothing without an app id, and the load methods then report the missing id themselves.
     * Otherwise it registers the app id and name with the SDK, with debug off and notifications
     * shown.
     */
    public void initSdk(final Context context) {
        if (TextUtils.isEmpty(AdConfig.ksAppId)) {
            return;
        }
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(AdConfig.ksAppId)
                .appName(AdConfig.appName)
                .appKey("")
                .debug(false)
                .showNotification(true)
                .build());
    }

    /**
     * Loads one full-screen video. Checks run in order: app id, position id, cached ad, then a
     * network request. A missing app id goes to onAdFailed, but a missing position id goes to
     * onError.
     */
    public void loadFullScreenVideo(final String posId, final RewardVideoAdListener listener) {
        if (TextUtils.isEmpty(AdConfig.ksAppId)) {
            if (listener != null) {
                listener.onAdFailed(AdConfig.fullScreenVideoType, 0, AppStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }

        if (TextUtils.isEmpty(posId)) {
            if (listener != null) {
                listener.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }

        // A null listener keeps the previous shared listener, whereas loadRewardVideo overwrites
        // it even with null.
        if (listener != null) {
            this.rewardListener = listener;
        }

        // A cached ad is replayed without a new request and stays cached.
        if (this.fullScreenVideoAd != null) {
            if (this.rewardListener != null) {
                this.rewardListener.onKsFullScreenVideoLoaded(fullScreenVideoAd);
            }
            return;
        }

        // onLoadStart fires only when a request is actually made.
        if (rewardListener != null) {
            this.rewardListener.onLoadStart();
        }
        final long ksPosId = this.parseAdId(posId);
        KsScene scene = new KsScene.Builder(ksPosId).build();

        obtainLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (rewardListener != null) {
                    rewardListener.onAdFailed(AdConfig.fullScreenVideoType, code, msg);
                }
                // Clearing also nulls the rewardListener shared with reward video, so a pending
                // reward ad loses its listener as well.
                clearFullScreenVideo();
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                if (list != null && list.size() > 0) {
                    KsFullScreenVideoAd ksFullScreenVideoAd = list.get(0);

                    // Interaction events go through whatever rewardListener holds at the time they
                    // fire.
                    ksFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            if (rewardListener != null) {
                                rewardListener.onClick();
                            }
                        }

                        @Override
                        public void onPageDismiss() {
                            if (rewardListener != null) {
                                rewardListener.onClose();
                            }
                            // Closing releases both the ad and the shared listener, so the next
                            // show needs a new load.
                            clearFullScreenVideo();
                        }

                        @Override
                        public void onSkippedVideo() {
                            // A skip is reported as onRewardVerify, the same event a reward video
                            // sends when its reward is granted.
                            if (rewardListener != null) {
                                rewardListener.onRewardVerify();
                            }
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            if (rewardListener != null) {
                                rewardListener.onVideoComplete();
                            }
                        }

                        @Override
                        public void onVideoPlayError(int code, int extra) {
                            if (rewardListener != null) {
                                // The play-error text is a format pattern filled with the error
                                // code; extra is not used.
                                rewardListener.onAdFailed(AdConfig.fullScreenVideoType, code, String.format(AppStrings.getInstance().getStrings().getAd_play_error(), code));
                            }
                            clearFullScreenVideo();
                        }

                        @Override
                        public void onVideoPlayStart() {
                            if (rewardListener != null) {
                                rewardListener.onShow();
                            }
                        }
                    });
                    // With a listener, the ad is passed straight on and not cached. Only a load
                    // with no listener stores it for the next call to replay.
                    if (rewardListener != null) {
                        rewardListener.onKsFullScreenVideoLoaded(ksFullScreenVideoAd);
                    } else {
                        AdManager.this.fullScreenVideoAd = ksFullScreenVideoAd;
                    }
                } else {
                    // A null or empty list counts as a failed load with the unknown-ad text, and
                    // nothing is cached.
                    if (rewardListener != null) {
                        rewardListener.onAdFailed(AdConfig.fullScreenVideoType, 0, AppStrings.getInstance().getStrings().getAd_unknown_ad());
                    }
                }
            }

            @Override
            public void onRequestResult(int count) {

            }


        });
    }

    /**
     * Uses the same check order as the video loads, but every failure goes to onError. Load,
     * failure and show are also reported to AdEventReporter under this posId.
     */
    public void loadInterstitial(final String posId, final InterstitialAdListener listener) {
        if (TextUtils.isEmpty(AdConfig.ksAppId)) {
            if (listener != null) {
                listener.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }

        if (TextUtils.isEmpty(posId)) {
            if (listener != null) {
                listener.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }

        // Overwritten even with null, so passing null detaches any earlier interstitial listener.
        this.interstitialListener = listener;
        // Replaying does not clear the cached ad, so showInterstitial can still use it afterwards.
        if (this.interstitialAd != null) {
            if (listener != null) {
                listener.onKsInterstitialLoaded(this.interstitialAd);
            }
            return;
        }

        final long ksPosId = this.parseAdId(posId);
        KsScene scene = new KsScene.Builder(ksPosId).build();
        obtainLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The numeric code is sent to the failure report as text.
                AdEventReporter.getInstance().reportLoadFailure(AdConfig.appTag, AdConfig.ksPlatform, AdConfig.interstitialType, posId, code+"", msg);
                if (interstitialListener != null) {
                    interstitialListener.onError(code, msg);
                }
                AdManager.this.interstitialAd = null;
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                AdEventReporter.getInstance().reportLoaded(AdConfig.appTag, AdConfig.ksPlatform, AdConfig.interstitialType, posId);
                if (list != null && list.size() > 0) {
                    KsInterstitialAd ksInterstitialAd = list.get(0);
                    // Close, dismiss and play error all drop the cached ad. A skip only forwards
                    // onClose and keeps the ad.
                    ksInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            if (interstitialListener != null) {
                                interstitialListener.onClick();
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            if (interstitialListener != null) {
                                interstitialListener.onClose();
                            }
                            AdManager.this.interstitialAd = null;
                        }

                        @Override
                        public void onAdShow() {
                            // The show event is reported before the listener is told.
                            AdEventReporter.getInstance().reportShow(AdConfig.appTag, AdConfig.ksPlatform, AdConfig.interstitialType, posId);
                            if (interstitialListener != null) {
                                interstitialListener.onShow();
                            }
                        }

                        @Override
                        public void onPageDismiss() {
                            if (interstitialListener != null) {
                                interstitialListener.onClose();
                            }
                            AdManager.this.interstitialAd = null;
                        }

                        @Override
                        public void onSkippedAd() {
                            if (interstitialListener != null) {
                                interstitialListener.onClose();
                            }
                        }

                        @Override
                        public void onVideoPlayError(int code, int extra) {
                            if (interstitialListener != null) {
                                interstitialListener.onError(code, String.format(AppStrings.getInstance().getStrings().getAd_play_error(), code));
                            }
                            AdManager.this.interstitialAd = null;
                        }

                        @Override
                        public void onVideoPlayEnd() {

                        }

                        @Override
                        public void onVideoPlayStart() {

                        }
                    });
                    // As with the other loaders, the ad is cached only when no listener is
                    // registered.
                    if (interstitialListener != null) {
                        interstitialListener.onKsInterstitialLoaded(ksInterstitialAd);
                    } else {
                        AdManager.this.interstitialAd = ksInterstitialAd;
                    }
                } else {
                    if (interstitialListener != null) {
                        interstitialListener.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_ad());
                    }
                }
            }

            @Override
            public void onRequestResult(int count) {

            }


        });

    }

    /**
     * Requests a single reward video (setAdNum(1)), and routes its events through the
     * rewardListener field shared with full-screen video.
     */
    public void loadRewardVideo(final String posId, final RewardVideoAdListener listener) {
        if (TextUtils.isEmpty(AdConfig.ksAppId)) {
            if (listener != null) {
                listener.onAdFailed(AdConfig.rewardVideoType, 0, AppStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }

        if (TextUtils.isEmpty(posId)) {
            if (listener != null) {
                listener.onAdFailed(AdConfig.rewardVideoType, 0, AppStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }

        // Removes any delayed click task still pending from an earlier reward ad before a new load
        // begins.
        clearPendingCallbacks();

        // Overwritten even with null, and a cached ad is replayed only to a non-null listener.
        this.rewardListener = listener;
        if (this.rewardVideoAd != null) {
            if (listener != null) {
                listener.onKsRewardVideoLoaded(rewardVideoAd);
            }
            return;
        }

        if (listener != null) {
            listener.onLoadStart();
        }

        final long ksPosId = this.parseAdId(posId);
        KsScene scene = new KsScene.Builder(ksPosId).build();
        scene.setAdNum(1);
        obtainLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The failure is reported twice, once as an event and once with the app context.
                AdEventReporter.getInstance().reportLoadFailure(AdConfig.appTag, AdConfig.ksPlatform, AdConfig.rewardVideoType, posId, code+"", msg);
                // Each error is reported twice: once as an event and once through reportRewardLoadFail
                // with the app context.
                AdEventReporter.getInstance().reportRewardLoadFail(AppGame.getInstance().getContext(), posId, code, msg, AdConfig.ksPlatform);

                if (rewardListener != null) {
                    rewardListener.onAdFailed(AdConfig.rewardVideoType, code, msg);
                }
                // Runs after the listener is notified, because clearing first would null
                // rewardListener and hide the failure from it.
                AdManager.this.clearRewardVideo();
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                AdEventReporter.getInstance().reportLoaded(AdConfig.appTag, AdConfig.ksPlatform, AdConfig.rewardVideoType, posId);
                if (list != null && list.size() > 0) {
                    KsRewardVideoAd ksRewardVideoAd = list.get(0);
                    ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            // Records the files currently listed under the external download
                            // directory for AdConfig.appTag.
                            RewardTaskManager.getInstance().setDownloadFiles(
                                    RewardTaskManager.getInstance().listFiles(RewardTaskManager.externalDownloadDir, AdConfig.appTag));

                            // After 20000 ms on the handler's looper, marks the ad as shown unless
                            // RewardTaskManager reports it loaded by then. A new loadRewardVideo
                            // call cancels this task if it is still pending.
                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!RewardTaskManager.getInstance().isAdLoaded()) {
                                        RewardTaskManager.getInstance().setAdShown(true);
                                    }
                                }
                            }, 20000L);

                            if (rewardListener != null) {
                                rewardListener.onClick();
                            }
                       }

                        @Override
                        public void onPageDismiss() {
                            // Order matters here: the cache is dropped, the listener is told, and
                            // only then is the field nulled. Nulling first would silence onClose.
                            rewardVideoAd = null;
                            if (rewardListener != null) {
                                rewardListener.onClose();
                            }
                            rewardListener = null;
                        }

                        @Override
                        public void onRewardVerify() {
                            if (rewardListener != null) {
                                rewardListener.onRewardVerify();
                            }
                        }

                        // Step and skip-to-end events are ignored.
                        @Override
                        public void onRewardStepVerify(int taskType, int step) {
                        }

                        @Override
                        public void onVideoSkipToEnd(long playDuration) {
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            if (rewardListener != null) {
                                rewardListener.onVideoComplete();
                            }
                        }

                        @Override
                        public void onVideoPlayError(int code, int extra) {
                            if (rewardListener != null) {
                                rewardListener.onAdFailed(AdConfig.rewardVideoType, code, String.format(AppStrings.getInstance().getStrings().getAd_play_error(), code));
                            }
                            AdManager.this.clearRewardVideo();
                        }

                        @Override
                        public void onVideoPlayStart() {
                            // The show event is reported when playback starts, before the
                            // listener's onShow.
                            AdEventReporter.getInstance().reportShow(AdConfig.appTag, AdConfig.ksPlatform, AdConfig.rewardVideoType, posId);
                            if (rewardListener != null) {
                                rewardListener.onShow();
                            }
                        }
                    });
                    // Caches the ad only when no listener is registered, so a later load call can
                    // replay it.
                    if (rewardListener != null) {
                        rewardListener.onKsRewardVideoLoaded(ksRewardVideoAd);
                    } else {
                        AdManager.this.rewardVideoAd = ksRewardVideoAd;
                    }
                } else {
                    // A null or empty list reports the unknown-ad text and caches nothing.
                    if (rewardListener != null) {
                        rewardListener.onAdFailed(AdConfig.rewardVideoType, 0, AppStrings.getInstance().getStrings().getAd_unknown_ad());
                    }
                }
            }

            @Override
            public void onRequestResult(int count) {

            }
        });
    }

    /**
     * Follows the same check order as the other loaders. Load errors go to onError and drop any
     * cached splash but keep the listener.
     */
    public void loadSplash(final String posId, final SplashAdListener listener) {
        if (TextUtils.isEmpty(AdConfig.ksAppId)) {
            if (listener != null) {
                listener.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }

        if (TextUtils.isEmpty(posId)) {
            if (listener != null) {
                listener.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }

        // Overwritten even with null, like the interstitial listener.
        this.splashListener = listener;

        if (this.splashAd != null) {
            if (this.splashListener != null) {
                this.splashListener.onKsSplashLoaded(this.splashAd, posId);
            }
            return;
        }

        final long ksPosId = this.parseAdId(posId);
        KsScene scene = new KsScene.Builder(ksPosId).build();

        obtainLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdEventReporter.getInstance().reportLoadFailure(AdConfig.appTag, AdConfig.ksPlatform, AdConfig.splashType, posId, code+"", msg);
                if (splashListener != null) {
                    splashListener.onError(code, msg);
                }
                // Only the cached ad is reset; the splash listener stays registered.
                AdManager.this.splashAd = null;
            }

            @Override
            public void onRequestResult(int count) {

            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                AdEventReporter.getInstance().reportLoaded(AdConfig.appTag, AdConfig.ksPlatform, AdConfig.splashType, posId);
                // No interaction listener is attached in this method. The SDK marks the ad
                // Nullable, and a null ad is still passed on or cached.
                if (splashListener != null) {
                    splashListener.onKsSplashLoaded(ksSplashScreenAd, posId);
                } else {
                    AdManager.this.splashAd = ksSplashScreenAd;
                }
            }
        });
    }

    /**
     * Checks only the app id and position id here. Each call gets its own FeedAdLoader, so feed
     * results are never cached and concurrent loads keep separate listeners.
     */
    public void loadFeed(final String posId, int number, final FeedAdListener listener) {
        if (TextUtils.isEmpty(AdConfig.ksAppId)) {
            if (listener != null) {
                listener.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }

        if (TextUtils.isEmpty(posId)) {
            if (listener != null) {
                listener.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }

        FeedAdLoader feedAdLoader = new FeedAdLoader();
        feedAdLoader.loadAds(posId, number, listener);
    }

    /**
     * Also nulls the listener shared with reward video.
     */
    public void clearFullScreenVideo() {
        this.fullScreenVideoAd = null;
        this.rewardListener = null;
    }
    /**
     * Resets listener and ad together, so later events from an ad already shown find no listener.
     */
    public void clearInterstitial() {
        this.interstitialListener = null;
        this.interstitialAd = null;
    }
    public void clearRewardVideo() {
        this.rewardVideoAd = null;
        this.rewardListener = null;
    }

    /**
     * Resets both the splash cache and its listener, whereas a splash load error resets only the
     * cache.
     */
    public void clearSplash() {
        splashAd = null;
        splashListener = null;
    }

    /**
     * A non-static inner class, so it can use the enclosing AdManager's parseAdId and
     * obtainLoadManager. Its own listener field keeps each feed request's results with its caller.
     */
    public class FeedAdLoader {
        public FeedAdListener listener;

        public FeedAdLoader() {}

        public void loadAds(final String posId, int number, final FeedAdListener listener) {
            this.listener = listener;

            // number goes to the SDK as the requested count and is not range-checked here.
            KsScene scene = new KsScene.Builder(parseAdId(posId))
                    .adNum(number) // 请求广告数量
                    .build();

            obtainLoadManager().loadFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    if (FeedAdLoader.this.listener != null) {
                        FeedAdLoader.this.listener.onError(code, msg);
                    }
                }
                @Override
                public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                    // A non-empty list is passed whole, and a null or empty list becomes onError
                    // with the unknown-ad text.
                    if (list != null && list.size() > 0) {
                        if (FeedAdLoader.this.listener != null) {
                            FeedAdLoader.this.listener.onKsFeedLoaded(list);
                        }
                    } else {
                        if (FeedAdLoader.this.listener != null) {
                            FeedAdLoader.this.listener.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_ad());
                        }
                    }
                }

            });
        }
    }
}
