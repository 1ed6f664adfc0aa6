/*
 * Wraps the ad SDK in a lazily created singleton that loads and shows splash, interstitial,
 * rewarded-video, banner and native ads, passing SDK callbacks on to the app's own listener
 * interfaces. Splash, interstitial and rewarded video each keep one ad object and one listener in
 * shared fields. A load call stores the listener and reuses an existing ad object instead of
 * starting a second request. The SDK callbacks later report to whatever listener the field holds
 * at that moment, and failure, close, dismiss and the reset methods null these fields so the next
 * load builds a fresh request. Banner and native requests instead get a new inner loader object
 * per call, and every load first checks the configured app id and placement id, answering the
 * listener with code 0 and a localized message when either is empty.
 */
package ad.manager;

import ad.handler.HandlerHolder;
import ad.listener.FeedAdListener;
import ad.listener.InterstitialAdListener;
import ad.listener.RewardVideoAdListener;
import ad.listener.SplashAdListener;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.prilevex.routine.AppGame;

import com.game.app.config.AdConfig;
import channel.ChannelInfoProvider;
import app.kit.core.data.config.AppStrings;
import core.common.app.util.DisplayUtil;
import com.game.app.util.ErrorCodeMapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends HandlerHolder for getHandler(), which the rewarded-video click callback uses to schedule
 * its delayed check.
 */
public class AdManager2 extends HandlerHolder {
    /**
     * volatile is needed for the double-checked locking below, so another thread cannot see a
     * reference to a partly constructed instance.
     */
    private static volatile AdManager2 instance;

    /**
     * The unsynchronized first check skips the lock once the instance exists. The second check
     * inside the lock stops two threads that both saw null from each creating one.
     */
    public static AdManager2 getInstance() {
        if (instance == null) {
            synchronized (AdManager2.class) {
                if (instance == null) {
                    instance = new AdManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Only stored and returned through setAdEnabled and isAdEnabled; none of the load or show
     * methods in this class read it.
     */
    private boolean adEnabled = true;
    /******************************开屏广告******************************/
    private SplashAdListener splashListener;
    /**
     * Non-null from loadSplash until a load failure, timeout, dismiss or resetSplash. While it is
     * set, loadSplash hands it back instead of requesting again.
     */
    private ATSplashAd splashAd;
    /******************************插屏广告******************************/
    private InterstitialAdListener interstitialListener;
    /**
     * Non-null from a request in loadInterstitial until load failure, video error, close or
     * resetInterstitial. It may still be loading, so callers should test hasInterstitial before
     * showing.
     */
    private ATInterstitial interstitialAd;
    /*********************************激励视频***********************************/
    public RewardVideoAdListener rewardListener;
    /**
     * Public, so callers outside this class can read or clear it directly. It is nulled on load
     * failure, play failure, close and resetRewardVideo.
     */
    public ATRewardVideoAd rewardVideoAd;

    public void setSplashListener(SplashAdListener splashListener) {
        this.splashListener = splashListener;
    }

    public void setAdEnabled(boolean adEnabled) {
        this.adEnabled = adEnabled;
    }

    /**
     * The new listener takes over before showing, so show, click and close events go to it. A
     * missing or unready ad, or a missing or finishing activity, reports code 0 and clears both
     * ad and listener, so the next loadInterstitial builds a fresh request. Any throwable from
     * show is handled the same way.
     */
    public void showInterstitial(InterstitialAdListener listener) {
        interstitialListener = listener;
        try {
            final Activity currentActivity = AppGame.getInstance().getCurrentActivity();
            // The short-circuit order matters: isAdReady is only called once the ad is known to be
            // non-null.
            if (interstitialAd == null || !interstitialAd.isAdReady() || currentActivity == null || currentActivity.isFinishing()) {
                if (interstitialListener != null) {
                    interstitialListener.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_ad());
                }
                resetInterstitial();
                return;
            }
            // After a successful show the ad stays in the field until the SDK's close callback
            // clears it, so hasInterstitial stays true until then.
            interstitialAd.show(currentActivity);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (interstitialListener != null) {
                interstitialListener.onError(0, throwable.getMessage());
            }
            resetInterstitial();
        }
    }

    public ATSplashAd getSplashAd() {
        return splashAd;
    }

    /**
     * False both while a request is still pending and after close or failure has cleared the ad.
     */
    public boolean hasInterstitial() {
        return interstitialAd != null && interstitialAd.isAdReady();
    }

    /**
     * Converts the SDK's code through ErrorCodeMapper. A null error gives 0, the same code the
     * pre-request checks report.
     */
    private int toErrorCode(AdError error) {
        if (error != null) {
            return ErrorCodeMapper.map(error.getCode());
        }
        return 0;
    }

    public void initSdk(Context context) {
        // With no app id the SDK is never initialized, and every load method checks the same id.
        // An unconfigured build therefore gets error callbacks rather than SDK calls.
        if (TextUtils.isEmpty(AdConfig.appId)) {
            return;
        }
        ATSDK.init(context, AdConfig.appId, AdConfig.appKey);
        ATSDK.setChannel(ChannelInfoProvider.getInstance().getChannel());
        ATSDK.setAdLogoVisible(false);
        ATSDK.setNetworkLogDebug(false);
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    /**
     * 按指定宽高请求横幅广告，高度不大于0时使用WRAP_CONTENT
     */
    public void loadBanner(Context context, String placementId, float width, float height, FeedAdListener listener) {
        if (TextUtils.isEmpty(AdConfig.appId)) {
            if (listener != null) {
                listener.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(placementId)) {
            if (listener != null) {
                listener.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        // A new loader per call, so several banners can load at once, each with its own listener
        // and view. The manager keeps no reference to it.
        final BannerAdLoader bannerAdLoader = new BannerAdLoader();
        bannerAdLoader.requestBanner(context, placementId, width, height, listener);
    }

    public void loadInterstitial(Activity activity, String placementId, InterstitialAdListener listener) {
        if (TextUtils.isEmpty(AdConfig.appId)) {
            if (listener != null) {
                listener.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(placementId)) {
            if (listener != null) {
                listener.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        // Checks run in order: app id, placement id, then activity. Any failure returns before
        // interstitialListener is replaced, so an earlier pending request keeps its old listener.
        if (activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_context());
            }
            return;
        }
        interstitialListener = listener;
        // An existing object is handed back instead of starting a second request; a pending one
        // answers this listener when it loads.
        if (interstitialAd != null) {
            if (listener != null && interstitialAd.isAdReady()) {
                listener.onAtInterstitialLoaded(interstitialAd);
            }
            return;
        }
        // Built with the application context from AppGame; the activity argument only gates
        // whether a request is made.
        interstitialAd = new ATInterstitial(AppGame.getInstance().getContext(), placementId);
        // The callbacks read the interstitialListener and interstitialAd fields when they fire. A
        // later loadInterstitial or showInterstitial that swaps the listener therefore redirects
        // them.
        interstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                AdEventReporter.getInstance().reportLoaded(AdConfig.reportChannel, AdConfig.adProvider, AdConfig.interstitialType, placementId);
                if (interstitialListener != null) {
                    interstitialListener.onAtInterstitialLoaded(interstitialAd);
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                // The reporter gets the raw SDK code as a string, while the listener gets the
                // mapped code from toErrorCode.
                AdEventReporter.getInstance().reportLoadFailure(AdConfig.reportChannel, AdConfig.adProvider, AdConfig.interstitialType, placementId, adError.getCode() + "", adError.getDesc());
                if (interstitialListener != null) {
                    interstitialListener.onError(toErrorCode(adError), adError.getDesc());
                }
                // Only the ad is cleared here; the listener field stays until it is replaced or
                // resetInterstitial runs.
                interstitialAd = null;
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
                if (interstitialListener != null) {
                    interstitialListener.onClick();
                }
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                AdEventReporter.getInstance().reportShow(AdConfig.reportChannel, AdConfig.adProvider, AdConfig.interstitialType, placementId);
                if (interstitialListener != null) {
                    interstitialListener.onShow();
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                if (interstitialListener != null) {
                    interstitialListener.onClose();
                }
                // Clearing the ad after close makes the next loadInterstitial start a new request
                // instead of handing back the shown one.
                interstitialAd = null;
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                // A video error is reported through onError, the same as a load failure, and
                // likewise drops the ad.
                if (interstitialListener != null) {
                    interstitialListener.onError(toErrorCode(adError), adError.getDesc());
                }
                interstitialAd = null;
            }
        });
        interstitialAd.load();
    }

    public void loadInterstitialAuto(String placementId, InterstitialAdListener listener) {
        // Uses the current foreground activity; if none exists or it is finishing, the request
        // ends in the unknown-context error.
        loadInterstitial(AppGame.getInstance().getCurrentActivity(), placementId, listener);
    }

    public void loadRewardVideo(String postId, RewardVideoAdListener listener) {
        if (TextUtils.isEmpty(AdConfig.appId)) {
            if (listener != null) {
                listener.onAdFailed(AdConfig.rewardVideoType, 0, AppStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postId)) {
            if (listener != null) {
                listener.onAdFailed(AdConfig.rewardVideoType, 0, AppStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        // Runs before the listener swap, on both the reuse path and the new-request path.
        clearPendingCallbacks();
        rewardListener = listener;
        // Any existing object is reported as loaded at once, ready or not, and onLoadStart is not
        // sent in that case.
        if (rewardVideoAd != null) {
            if (listener != null) {
                listener.onAtRewardVideoLoaded(rewardVideoAd);
            }
            return;
        }
        if (listener != null) {
            // onLoadStart fires only when a new SDK request is about to be made.
            listener.onLoadStart();
        }
        rewardVideoAd = new ATRewardVideoAd(AppGame.getInstance().getContext(), postId);
        rewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                AdEventReporter.getInstance().reportLoaded(AdConfig.reportChannel, AdConfig.adProvider, AdConfig.rewardVideoType, postId);
                if (rewardListener != null) {
                    rewardListener.onAtRewardVideoLoaded(rewardVideoAd);
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                AdEventReporter.getInstance().reportLoadFailure(AdConfig.reportChannel, AdConfig.adProvider, AdConfig.rewardVideoType, postId, adError.getCode() + "", adError.getDesc());
                // A failure is reported twice: once as a generic load failure with the raw code,
                // and once through the reward-specific report with the mapped code.
                AdEventReporter.getInstance().reportRewardLoadFail(AppGame.getInstance().getContext(), postId, toErrorCode(adError), adError.getDesc(), AdConfig.adProvider);
                if (rewardListener != null) {
                    rewardListener.onAdFailed(AdConfig.rewardVideoType, toErrorCode(adError), adError.getDesc());
                }
                resetRewardVideo();
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                // The scene id comes from the SDK's network firm id through toAdType. It is set
                // again on click, so both paths leave the same value.
                VideoAdLauncher.getInstance().setSceneId(RewardTaskManager.getInstance().toAdType(entity.getNetworkFirmId()));
                AdEventReporter.getInstance().reportShow(AdConfig.reportChannel, AdConfig.adProvider, AdConfig.rewardVideoType, postId);
                if (rewardListener != null) {
                    rewardListener.onShow();
                }
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                if (rewardListener != null) {
                    // Play failures always report code 0 and fill the play-error message with an
                    // empty argument; the SDK's own code and description are not passed on.
                    rewardListener.onAdFailed(AdConfig.rewardVideoType, 0, String.format(AppStrings.getInstance().getStrings().getAd_play_error(), ""));
                }
                resetRewardVideo();
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                // Cleared before onClose, so a loadRewardVideo issued from inside onClose builds a
                // new request rather than receiving the closed ad.
                rewardVideoAd = null;
                if (rewardListener != null) {
                    rewardListener.onClose();
                }
                rewardListener = null;
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                // Branches on the network firm id. Id 8 snapshots matching files in the external
                // APK cache dir, id 28 snapshots matching files in the download dir, and any other
                // id sets the reward count to -1.
                if (8 == entity.getNetworkFirmId()) {
                    RewardTaskManager.getInstance().setApkFiles(RewardTaskManager.getInstance().listFiles(RewardTaskManager.externalApkCacheDir, AdConfig.apkCacheFilter));
                } else if (28 == entity.getNetworkFirmId()) {
                    RewardTaskManager.getInstance().setDownloadFiles(RewardTaskManager.getInstance().listFiles(RewardTaskManager.externalDownloadDir, AdConfig.downloadFilter));
                } else {
                    RewardTaskManager.getInstance().setRewardCount(-1);
                }
                VideoAdLauncher.getInstance().setSceneId(RewardTaskManager.getInstance().toAdType(entity.getNetworkFirmId()));
                // Checked 20000 ms (20 s) after the click. If no download callback has set
                // adLoaded by then, the ad is marked as shown; a download that starts first makes
                // the check return early.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (RewardTaskManager.getInstance().isAdLoaded()) {
                            return;
                        }
                        RewardTaskManager.getInstance().setAdShown(true);
                    }
                }, 20000L);
                if (rewardListener != null) {
                    rewardListener.onClick();
                }
            }

            @Override
            public void onReward(ATAdInfo entity) {
                if (rewardListener != null) {
                    rewardListener.onRewardVerify();
                }
            }
        });
        rewardVideoAd.setAdDownloadListener(new ATAppDownloadListener() {
            @Override
            public void onDownloadStart(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {
                // Each download callback sets adLoaded to true, which is what cancels the effect
                // of the 20-second check scheduled on click.
                RewardTaskManager.getInstance().setAdLoaded(true);
                // The file name is recorded as pending at start and again at finish, so a
                // completed download is added twice.
                RewardTaskManager.getInstance().addPendingFile(fileName);
                RewardTaskManager.getInstance().setRewardCount(1);
            }

            @Override
            public void onDownloadUpdate(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {
                RewardTaskManager.getInstance().setAdLoaded(true);
            }

            @Override
            public void onDownloadPause(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {
                RewardTaskManager.getInstance().setAdLoaded(true);
                RewardTaskManager.getInstance().setRewardCount(1);
            }

            @Override
            public void onDownloadFinish(ATAdInfo atAdInfo, long totalBytes, String fileName, String appName) {
                // On finish the reward count becomes 2, and onEvent receives the package name
                // derived from the file name.
                RewardTaskManager.getInstance().addPendingFile(fileName);
                RewardTaskManager.getInstance().setAdLoaded(true);
                RewardTaskManager.getInstance().setRewardCount(2);
                RewardTaskManager.getInstance().onEvent(RewardTaskManager.getInstance().getPackageNameOf(fileName));
            }

            @Override
            public void onDownloadFail(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {
                RewardTaskManager.getInstance().setAdLoaded(true);
                RewardTaskManager.getInstance().setRewardCount(1);
            }

            @Override
            public void onInstalled(ATAdInfo atAdInfo, String fileName, String appName) {
                // adLoaded is set only when the installer gives a file name. For the count: empty
                // name gives 4, a name with an empty source id also gives 4, and a name with a
                // source id gives 3.
                if (!TextUtils.isEmpty(fileName)) {
                    RewardTaskManager.getInstance().setAdLoaded(true);
                }
                if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(RewardTaskManager.getInstance().getSourceId())) {
                    RewardTaskManager.getInstance().setRewardCount(4);
                } else {
                    RewardTaskManager.getInstance().setRewardCount(3);
                }
            }
        });
        rewardVideoAd.load();
    }

    public void loadSplash(String postId, SplashAdListener listener) {
        if (TextUtils.isEmpty(AdConfig.appId)) {
            if (listener != null) {
                listener.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postId)) {
            if (listener != null) {
                listener.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        // As with the other formats, the listener is stored before the reuse check, so even an
        // in-flight request reports to the newest caller.
        splashListener = listener;
        if (splashAd != null) {
            if (listener != null) {
                listener.onAtSplashLoaded(splashAd);
            }
            return;
        }
        splashAd = new ATSplashAd(AppGame.getInstance().getContext(), postId, new ATSplashAdListener() {

            @Override
            public void onAdLoaded(boolean isTimeout) {
                AdEventReporter.getInstance().reportLoaded(AdConfig.reportChannel, AdConfig.adProvider, AdConfig.splashType, postId);
                if (splashListener != null) {
                    splashListener.onAtSplashLoaded(splashAd);
                }
            }

            @Override
            public void onNoAdError(AdError adError) {
                AdEventReporter.getInstance().reportLoadFailure(AdConfig.reportChannel, AdConfig.adProvider, AdConfig.splashType, postId, adError.getCode() + "", adError.getDesc());
                if (splashListener != null) {
                    splashListener.onError(toErrorCode(adError), adError.getDesc());
                }
                // resetSplash clears both ad and listener. After a splash failure, any later
                // callbacks from that ad report nothing until a new load sets a listener.
                resetSplash();
            }

            @Override
            public void onAdShow(ATAdInfo entity) {
                AdEventReporter.getInstance().reportShow(AdConfig.reportChannel, AdConfig.adProvider, AdConfig.splashType, postId);
                if (splashListener != null) {
                    splashListener.onShow();
                }
            }

            @Override
            public void onAdClick(ATAdInfo entity) {
                if (splashListener != null) {
                    splashListener.onClick();
                }
            }

            @Override
            public void onAdDismiss(ATAdInfo entity, IATSplashEyeAd iATSplashEyeAd) {
                if (splashListener != null) {
                    splashListener.onClose();
                }
                resetSplash();
            }

            // A load timeout is reported as onSplashDone rather than onError, and the state is
            // cleared like a failure.
            @Override
            public void onAdLoadTimeout() {
                if (splashListener != null) {
                    splashListener.onSplashDone();
                }
                resetSplash();
            }
        }, null);
        splashAd.loadAd();
    }

    /**
     * 按指定宽度请求原生广告
     */
    public void loadNative(Activity activity, String postId, int count, float width, FeedAdListener listener) {
        if (TextUtils.isEmpty(AdConfig.appId)) {
            if (listener != null) {
                listener.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postId)) {
            if (listener != null) {
                listener.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        // Unlike loadBanner, which accepts any Context, native requests need a live, non-finishing
        // activity.
        if (activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onError(0, AppStrings.getInstance().getStrings().getAd_unknown_context());
            }
            return;
        }
        final NativeAdLoader nativeAdLoader = new NativeAdLoader();
        nativeAdLoader.requestNative(activity, postId, count, width, listener);
    }

    /**
     * Callbacks still arriving from the dropped ad find no listener and report nothing until a
     * later load sets one. The next load builds a new object.
     */
    public void resetInterstitial() {
        interstitialListener = null;
        interstitialAd = null;
    }

    public void resetRewardVideo() {
        rewardVideoAd = null;
        rewardListener = null;
    }

    /**
     * Also clears the listener, so a later onAdLoaded from the dropped request reports nowhere
     * unless loadSplash has since set a new listener.
     */
    public void resetSplash() {
        splashAd = null;
        splashListener = null;
    }

    /**
     * A non-static inner class, so its callbacks can use the enclosing manager's toErrorCode.
     */
    class BannerAdLoader {
        private FeedAdListener listener;
        private ATBannerView bannerView;

        public void requestBanner(Context context, String postId, float width, float height, FeedAdListener listener) {
            this.listener = listener;
            bannerView = new ATBannerView(context);
            bannerView.setPlacementId(postId);
            // Width is always converted from dp to pixels, and height only when positive. For
            // example, height 50 becomes dpToPx(50), while 0 or -1 gives WRAP_CONTENT.
            bannerView.setLayoutParams(new FrameLayout.LayoutParams(
                    DisplayUtil.getInstance().dpToPx(width), height > 0 ? DisplayUtil.getInstance().dpToPx(height) : FrameLayout.LayoutParams.WRAP_CONTENT));
            bannerView.setBannerAdListener(new ATBannerListener() {
                @Override
                public void onBannerLoaded() {
                    if (listener != null) {
                        listener.onAtBannerLoaded(bannerView);
                    }
                }

                @Override
                public void onBannerFailed(AdError adError) {
                    if (listener != null) {
                        listener.onError(toErrorCode(adError), adError.getDesc());
                    }
                    // Failure and close drop the loader's reference to the view; a view already
                    // passed to onAtBannerLoaded stays with the caller.
                    bannerView = null;
                }

                @Override
                public void onBannerClicked(ATAdInfo entity) {

                }

                @Override
                public void onBannerShow(ATAdInfo entity) {

                }

                @Override
                public void onBannerClose(ATAdInfo entity) {
                    if (listener != null) {
                        listener.onClose();
                    }
                    bannerView = null;
                }

                @Override
                public void onBannerAutoRefreshed(ATAdInfo entity) {

                }

                // Auto-refresh events, clicks and shows are not forwarded, so the listener only
                // ever hears load, failure and close.
                @Override
                public void onBannerAutoRefreshFail(AdError adError) {

                }
            });
            bannerView.loadAd();
        }
    }

    class NativeAdLoader {
        private FeedAdListener listener;
        private ATNative nativeAd;

        public void requestNative(Activity activity, String postId, int count, float width, FeedAdListener listener) {
            this.listener = listener;
            // The network listener reads nativeAd when it fires. The field is assigned from the
            // constructor's return before makeAdRequest starts loading, so it is set in time.
            nativeAd = new ATNative(activity, postId, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    if (listener != null) {
                        listener.onAtNativeLoaded(nativeAd);
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    if (listener != null) {
                        listener.onError(toErrorCode(adError), adError.getDesc());
                    }
                    // On failure the loader drops the native object; on success it is handed to
                    // the listener, and the loader keeps nothing else.
                    nativeAd = null;
                }
            });

            Map<String, Object> localExtra = new HashMap<>();
            // Width goes to the SDK in pixels, converted from the caller's dp. Height is always 0,
            // whatever the caller's layout is.
            localExtra.put("key_width", DisplayUtil.getInstance().dpToPx(width));
            localExtra.put("key_height", 0);
            nativeAd.setLocalExtra(localExtra);
            nativeAd.makeAdRequest();
        }
    }
}
