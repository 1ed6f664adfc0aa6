/*
 * Loads and shows interstitial ads from whichever ad network the remote config names, all through
 * one shared listener. showAd first shows an ad already held by one of four network managers,
 * checked in a fixed order. Only when none is ready does it start a load for the configured source
 * with the listener attached, and the listener's loaded callbacks then show the ad. loadAd starts
 * the same kind of load without a listener. showWithDelay cancels any pending delayed show on a
 * main-thread handler, then shows at once or after the interval. When an ad closes, every
 * manager's ad is cleared and a new load starts.
 */
package ad.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.natives.LogUtils;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.prilevex.routine.AppGame;
import com.prilevex.routine.pangolin.data.PostConfig;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import ad.listener.InterstitialAdListener;
import com.game.app.config.AdConfig;

/**
 * 插屏广告
 */
public class InterstitialManager {

    public static volatile InterstitialManager instance;
    /**
     * Created lazily by getHandler and null until the first delayed show is posted, which is why
     * showWithDelay checks it before clearing it.
     */
    public Handler handler;

    /**
     * Double-checked locking. The unlocked null check skips the lock once the instance exists. The
     * second check inside the lock stops two threads that both saw null from each creating an
     * instance. The volatile field publishes the finished object to other threads.
     */
    public static InterstitialManager getInstance() {
        if (null == instance) {
            synchronized (InterstitialManager.class) {
                if (null == instance) {
                    instance = new InterstitialManager();
                }
            }
        }
        return instance;
    }

    public void loadAd() {
        // Nothing is loaded when there is no config or when its source or code is empty. A source
        // matching none of the four constants is ignored as well.
        PostConfig postConfig = AdConfigManager.getInstance().fetchConfig(true);
        if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_source()) && !TextUtils.isEmpty(postConfig.getAd_code())) {
            if (AdConfig.SOURCE_KS.equals(postConfig.getAd_source())) {
                AdManager.getInstance().loadInterstitial(postConfig.getAd_code(), null);
            } else if (AdConfig.SOURCE_GDT.equals(postConfig.getAd_source())) {
                GdtAdManager.getInstance().loadInterstitialForCurrentActivity(postConfig.getAd_code(), null);
            } else if (AdConfig.SOURCE_CSJ.equals(postConfig.getAd_source())) {
                AdSdkManager.getInstance().loadNativeExpress(postConfig.getAd_code(), null);
            } else if (AdConfig.SOURCE_ANYTHINK.equals(postConfig.getAd_source())) {
                AdManager2.getInstance().loadInterstitial(AppGame.getInstance().getCurrentActivity(), postConfig.getAd_code(), null);
            }
        }
    }

    /**
     * Bound to the main looper, so runnables posted through it run on the UI thread whichever
     * thread called showWithDelay.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public final void showAd() {
        // Nothing is shown or loaded while VideoAdLauncher reports a launch in progress.
        if (VideoAdLauncher.getInstance().isLaunching()) {
            return;
        }
        // The first manager with a ready ad wins, in this order: the later managers are not
        // checked. Each of them is given the shared listener.
        if (AdManager.getInstance().hasInterstitial()) {
            AdManager.getInstance().showInterstitial(listener);
            return;
        }

        if (GdtAdManager.getInstance().isInterstitialReady()) {
            GdtAdManager.getInstance().showInterstitial(listener);
            return;
        }

        if (AdSdkManager.getInstance().hasNativeExpressAd()) {
            AdSdkManager.getInstance().showNativeExpress(listener);
            return;
        }

        if (AdManager2.getInstance().hasInterstitial()) {
            AdManager2.getInstance().showInterstitial(listener);
            return;
        }

        // 获取插屏广告的配置
        PostConfig postConfig = AdConfigManager.getInstance().fetchConfig(true);
        // Reached only when no manager had an ad ready. The load gets the listener, whose loaded
        // callbacks below show an ad as soon as they receive one.
        if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_source()) && !TextUtils.isEmpty(postConfig.getAd_code())) {
            // Config配置的广告类型
            if (AdConfig.SOURCE_KS.equals(postConfig.getAd_source())) {
                AdManager.getInstance().loadInterstitial(postConfig.getAd_code(), listener);
            } else if (AdConfig.SOURCE_GDT.equals(postConfig.getAd_source())) {
                GdtAdManager.getInstance().loadInterstitialForCurrentActivity(postConfig.getAd_code(), listener);
            } else if (AdConfig.SOURCE_CSJ.equals(postConfig.getAd_source())) {
                AdSdkManager.getInstance().loadNativeExpress(postConfig.getAd_code(), listener);
            } else if (AdConfig.SOURCE_ANYTHINK.equals(postConfig.getAd_source())) {
                // Unlike loadAd, which passes the current activity to loadInterstitial for this
                // source, this path calls loadInterstitialAuto with only the code and the
                // listener.
                AdManager2.getInstance().loadInterstitialAuto(postConfig.getAd_code(), listener);
            }
        }
    }

    public void showWithDelay(long showInterval, boolean showInsert) {
        // A delayed show left over from an earlier call is cancelled before a new one is
        // scheduled. The null token removes every callback and message on this handler. This
        // cancel also runs when showInsert is false.
        if (handler != null) {
            // 清除待执行的任务
            handler.removeCallbacksAndMessages(null);
            handler.removeMessages(0);
        }
        if (showInsert) {
            // 开启了插屏广告
            if (VideoAdLauncher.getInstance().isLaunching()) {
                return;
            }
            // A zero or negative interval shows at once. A value such as 3000 runs showAd about
            // three seconds later, since postDelayed takes milliseconds.
            if (showInterval <= 0) {
                // 直接显示插屏广告
                showAd();
            } else {
                // showInterval 显示插屏广告的间隔  加载插屏广告
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // showAd checks the video launch flag again, so a video that starts during
                        // the delay still blocks this show.
                        showAd();
                    }
                }, showInterval);
            }
        } else {
            LogUtils.getInstance().log("InsertManager", "not showInsert");
        }
    }

    /**
     * Shared by every load and show call in this class. Each loaded callback shows its ad only
     * when a current activity exists and is not finishing; otherwise the ad is dropped without
     * showing.
     */
    public InterstitialAdListener listener = new InterstitialAdListener() {
        @Override
        public void onNativeExpressAdLoaded(TTNativeExpressAd ttNativeExpressAd) {
            // 判断是否显示插屏广告
            Activity curActivity = AppGame.getInstance().getCurrentActivity();
            if (ttNativeExpressAd != null && curActivity != null && !curActivity.isFinishing()) {
                setAdShowing(true);
                ttNativeExpressAd.showInteractionExpressAd(curActivity);
            }
        }

        @Override
        public void onKsInterstitialLoaded(KsInterstitialAd ksInterstitialAd) {
            Activity curActivity = AppGame.getInstance().getCurrentActivity();
            if (ksInterstitialAd != null && curActivity != null && !curActivity.isFinishing()) {
                setAdShowing(true);
                // Plays in portrait with sound enabled.
                KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                        .showLandscape(false)
                        .build();
                config.setVideoSoundEnable(true);
                ksInterstitialAd.showInterstitialAd(curActivity, config);
            }
        }

        @Override
        public void onGdtInterstitialLoaded(UnifiedInterstitialAD unifiedInterstitialAD) {
            Activity curActivity = AppGame.getInstance().getCurrentActivity();
            if (unifiedInterstitialAD != null && curActivity != null && !curActivity.isFinishing()) {
                setAdShowing(true);
                unifiedInterstitialAD.show(curActivity);
            }
        }

        @Override
        public void onAtInterstitialLoaded(ATInterstitial atInterstitial) {
            Activity curActivity = AppGame.getInstance().getCurrentActivity();
            if (atInterstitial != null && curActivity != null && !curActivity.isFinishing()) {
                setAdShowing(true);
                atInterstitial.show(curActivity);
            }
        }

        // A failed load or show clears the showing state. No retry is made here.
        @Override
        public void onError(int code, String msg) {
            setAdShowing(false);
        }

        @Override
        public void onShow() {
            setAdShowing(true);
        }

        @Override
        public void onClick() {
        }

        // The ads of all four managers are cleared, not only the one that closed. loadAd then
        // starts a fresh load from the current config.
        @Override
        public void onClose() {
            //插屏广告关闭，恢复
            setAdShowing(false);
            //clear并且load
            AdSdkManager.getInstance().clearNative();
            GdtAdManager.getInstance().clearInterstitial();

            AdManager.getInstance().clearInterstitial();
            AdManager2.getInstance().resetInterstitial();
            loadAd();
        }
    };

    public void setAdShowing(boolean showing) {
    }
}
