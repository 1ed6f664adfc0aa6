/*
 * Runs one reward or full-screen video ad request. parseIntent reads the ad type and scene from
 * the Intent, dispatchAdType picks the stored config, and the matching SDK manager loads it with
 * the shared adListener, whose load callbacks show the ad over this screen. Callbacks set the
 * rewarded and clicked flags and place tips on the SDK's ad activity, which onActivityCreated
 * captures while this object is registered. A failure either shows an error or makes one fallback
 * attempt through loadAd. finish clears the cached ad, and onDestroy reports the outcome to
 * VideoAdLauncher by emitting a PostConfig or null on its subject and then completing it.
 */
package com.prilevex.routine.pangolin.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.game.app.config.AdConfig;
import ad.listener.RewardVideoAdListener;
import ad.manager.AdConfigManager;
import ad.manager.AdEventReporter;
import ad.manager.AdManager;
import ad.manager.AdManager2;
import ad.manager.AdSdkManager;
import ad.manager.GdtAdManager;
import ad.manager.TipToastManager;
import ad.manager.VideoAdLauncher;
import app.kit.core.data.config.AppStrings;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.bytedance.pangle.activity.GenerateProxyActivity;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.creditworthiness.enormous.papercutting.R;
import com.prilevex.routine.base.BaseActivity;
import com.prilevex.routine.pangolin.data.PostConfig;
import com.prilevex.routine.pangolin.data.Tips;
import com.prilevex.routine.widget.LoadingView;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.proxy.BaseProxyActivity;
import com.qq.e.ads.ADActivity;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * Takes app-wide lifecycle callbacks only to find the activity an ad SDK opens above this one. It
 * registers in onCreate and unregisters in both finish and onDestroy.
 */
public class VideoActivity extends BaseActivity implements Application.ActivityLifecycleCallbacks {
    /**
     * Holds the SDK's ad activity, not this one. It stays null until one of the three proxy
     * classes is created, and tip views are added to and removed from it.
     */
    private Activity activity;
    /**
     * Holds the "type" extra of the last non-empty request. finish uses it to choose which cached
     * ad to clear, and onError passes it to the fallback lookup.
     */
    private String requestType;
    /**
     * adSource and adCode hold the config currently in use and are overwritten on every dispatch
     * or fallback. onDestroy copies all three into the reported PostConfig.
     */
    private String adCode, adSource, adType;
    private TextView closeView;
    private LoadingView loadingView;
    /**
     * retryCount counts fallback attempts; once it is above zero, every later error shows a
     * message instead of retrying. setScene comes from the "setScene" extra, defaults to 0, and
     * only a positive value allows the popup tip view.
     */
    private int retryCount, setScene;
    /**
     * Comes from the "scene" extra and may be null. It selects the tip text, and it triggers the
     * click report when it equals SCENE_CLICK_REPORT.
     */
    private String scene;
    /**
     * Both flags are read only in onDestroy: rewarded decides between emitting a PostConfig and
     * emitting null, and clicked becomes is_click.
     */
    private boolean rewarded = false, clicked = false;

    /**
     * One listener serves every SDK manager, so callbacks from any source land here. Each loaded
     * callback shows the ad against this activity right away unless the activity is finishing.
     */
    private RewardVideoAdListener adListener = new RewardVideoAdListener() {

        @Override
        public void onLoadStart() {
            // Shows the spinner with the loading text and hides the close button until an error
            // arrives.
            showLoading(AppStrings.getInstance().getStrings().getAd_unknown_loading());
        }

        @Override
        public void onTtRewardVideoLoaded(TTRewardVideoAd rewardVideoAd) {
            if (!VideoActivity.this.isFinishing() && rewardVideoAd != null) {
                rewardVideoAd.showRewardVideoAd(VideoActivity.this);
            }
        }

        @Override
        public void onGdtRewardVideoLoaded(RewardVideoAD rewardVideoAD) {
            if (!VideoActivity.this.isFinishing() && rewardVideoAD != null) {
                rewardVideoAD.showAD(VideoActivity.this);
            }
        }

        @Override
        public void onKsRewardVideoLoaded(KsRewardVideoAd rewardVideoAd) {
            if (!VideoActivity.this.isFinishing() && rewardVideoAd != null) {
                rewardVideoAd.showRewardVideoAd(VideoActivity.this, null);
            }
        }

        @Override
        public void onAtRewardVideoLoaded(ATRewardVideoAd rewardVideoAd) {
            // This source also needs isAdReady. If it is false, nothing is shown and no further
            // step runs here.
            if (!VideoActivity.this.isFinishing() && rewardVideoAd != null && rewardVideoAd.isAdReady()) {
                rewardVideoAd.show(VideoActivity.this);
            }
        }

        @Override
        public void onTtFullScreenVideoLoaded(TTFullScreenVideoAd fullScreenVideoAd) {
            if (!VideoActivity.this.isFinishing() && fullScreenVideoAd != null) {
                fullScreenVideoAd.showFullScreenVideoAd(VideoActivity.this);
            }
        }

        @Override
        public void onKsFullScreenVideoLoaded(KsFullScreenVideoAd fullScreenVideoAd) {
            if (!VideoActivity.this.isFinishing() && fullScreenVideoAd != null) {
                fullScreenVideoAd.showFullScreenVideoAd(VideoActivity.this, null);
            }
        }

        @Override
        public void onVideoComplete() {
            showMessage(AppStrings.getInstance().getStrings().getAd_unknown_success());
            // Shows the success text first, then marks the request as rewarded for onDestroy.
            rewarded = true;
        }

        @Override
        public void onRewardVerify() {
            rewarded = true;
        }

        @Override
        public void onShow() {
            // Being shown is enough to set rewarded, even if the ad is closed early. The popup tip
            // goes onto the SDK activity only when shouldShowPopup passes; otherwise a scene-keyed
            // tip is used.
            rewarded = true;
            if (shouldShowPopup())
                TipToastManager.getInstance().showTipView(activity, setScene);
            else
                TipToastManager.getInstance().showTip(scene);
        }

        @Override
        public void onClick() {
            // Sends event "9" only for that one scene. Every click still sets clicked, which
            // onDestroy reports as is_click "1".
            if (AdConfig.SCENE_CLICK_REPORT.equals(scene)) AdEventReporter.getInstance().reportEvent("9");
            clicked = true;
            rewarded = true;
        }

        @Override
        public void onClose() {
            // Removes the tip from the SDK activity before finishing this one. finish then
            // unregisters the callbacks and clears the cached ad.
            rewarded = true;
            TipToastManager.getInstance().cancelHide();
            TipToastManager.getInstance().removeTipView(activity);
            finish();
        }

        @Override
        public void onError(int code, String message) {
            // Retries only when AdManager2 reports ads disabled and no fallback has run yet.
            // Example: a first failure with retryCount 0 calls loadAd, which raises retryCount to
            // 1, and a second failure then shows the formatted error. The code and message fill
            // both format strings.
            if (AdManager2.getInstance().isAdEnabled() || retryCount > 0) {
                showMessage(String.format(AppStrings.getInstance().getStrings().getAd_unknown_error(), code, message));
            } else {
                // Both paths pass an ad type name to getNextConfig: the request's type here, and
                // from onAdFailed the type the failing manager reports.
                loadAd(requestType, String.format(AppStrings.getInstance().getStrings().getAd_unknown_try(), code, message), String.format(AppStrings.getInstance().getStrings().getAd_unknown_error(), code, message));
            }
        }

        @Override
        public void onAdFailed(String failedType, int code, String message) {
            // Follows the same retry rule as onError, but looks up the next config by the type the
            // failing manager reports.
            if (AdManager2.getInstance().isAdEnabled() || retryCount > 0) {
                showMessage(String.format(AppStrings.getInstance().getStrings().getAd_unknown_error(), code, message));
            } else {
                loadAd(failedType, String.format(AppStrings.getInstance().getStrings().getAd_unknown_try(), code, message), String.format(AppStrings.getInstance().getStrings().getAd_unknown_error(), code, message));
            }
        }
    };

    //region ActivityLifecycleCallbacks
    // Remembers the activity that an ad SDK opens to play the video
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Only these three SDK activity classes are kept, each replacing the last one seen; any
        // other activity leaves the field unchanged.
        if (activity instanceof BaseProxyActivity) {
            this.activity = activity;
        } else if (activity instanceof ADActivity) {
            this.activity = activity;
        } else if (activity instanceof GenerateProxyActivity) {
            this.activity = activity;
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
    //endregion

    @Override
    protected void initViews() {
        loadingView = findViewById(R.id.lo_view);

        closeView = findViewById(R.id.tv_close);
        // The close button gets its label here, but its click listener is attached only in
        // showMessage.
        closeView.setText(AppStrings.getInstance().getStrings().getAd_close());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setFullScreen(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Stays true until finish or onDestroy clears it.
        VideoAdLauncher.getInstance().setLaunching(true);
        // Registering before parseIntent starts a load means the SDK activity opened when the ad
        // shows is caught by onActivityCreated.
        getApplication().registerActivityLifecycleCallbacks(this);
        parseIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs a new request on the same instance, reusing the listener and fields of the earlier
        // one.
        parseIntent(intent);
    }

    private void parseIntent(Intent intent) {
        String type = intent.getStringExtra("type");
        // A missing or empty type loads nothing and leaves requestType unchanged. The user sees
        // the message and a close button.
        if (TextUtils.isEmpty(type)) {
            showMessage(String.format(AppStrings.getInstance().getStrings().getAd_unknown_type(), type));
        } else {
            requestType = type;
            scene = intent.getStringExtra("scene");
            setScene = intent.getIntExtra("setScene", 0);
            dispatchAdType(requestType);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press goes to onBackPressed; held-key repeats fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Clears the launching flag and the cached ad matching requestType. TYPE_REWARD clears the
        // reward ad, and any other value, null included, clears the full-screen ad.
        getApplication().unregisterActivityLifecycleCallbacks(this);
        super.finish();
        VideoAdLauncher.getInstance().setLaunching(false);
        if (AdConfig.TYPE_REWARD.equals(requestType)) {
            AdConfigManager.getInstance().clearRewardAd();
        } else {
            AdConfigManager.getInstance().clearFullScreenAd();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering again here covers a destroy that did not pass through finish.
        getApplication().unregisterActivityLifecycleCallbacks(this);
        super.onDestroy();
        VideoAdLauncher.getInstance().setLaunching(false);
        // The flags go to notifyResult before the subject emits.
        VideoAdLauncher.getInstance().notifyResult(rewarded, clicked);
        if (rewarded) {
            PostConfig config = new PostConfig();
            String sceneId = VideoAdLauncher.getInstance().getSceneId();
            // A non-empty scene id from VideoAdLauncher replaces adSource as the reported source;
            // an empty or null one keeps adSource.
            config.setAd_source(TextUtils.isEmpty(sceneId) ? adSource : sceneId);
            config.setAd_type(adType);
            config.setAd_code(adCode);
            config.setIs_click(clicked ? "1" : "0");
            VideoAdLauncher.getInstance().getSubject().onNext(config);
        } else {
            VideoAdLauncher.getInstance().getSubject().onNext(null);
        }
        // Completes the subject after its single value, whether that value is a config or null.
        VideoAdLauncher.getInstance().getSubject().onCompleted();
    }

    private void dispatchAdType(String type) {
        // Each new request resets clicked. rewarded and retryCount carry over from earlier
        // requests on this instance.
        clicked = false;
        if (AdConfig.TYPE_REWARD.equals(type)) {
            PostConfig postConfig = AdConfigManager.getInstance().getRewardConfig();
            // A null config, or an empty source or code, stops here with the config message, and
            // the previous adSource and adCode stay as they were.
            if (postConfig == null || TextUtils.isEmpty(postConfig.getAd_source()) || TextUtils.isEmpty(postConfig.getAd_code())) {
                showMessage(AppStrings.getInstance().getStrings().getAd_unknown_config());
            } else {
                // Both values were checked non-empty just above.
                this.adSource = postConfig.getAd_source();
                this.adCode = postConfig.getAd_code();
                // This mapping must stay identical to the one in loadAd.
                if (AdConfig.SOURCE_KS.equals(postConfig.getAd_source())) {  //快手
                    loadKsRewardAd(postConfig.getAd_code());
                } else if (AdConfig.SOURCE_CSJ.equals(postConfig.getAd_source())) { //头条
                    loadCsjRewardAd(postConfig.getAd_code());
                } else if (AdConfig.SOURCE_GDT.equals(postConfig.getAd_source())) { //广点通
                    loadGdtRewardAd(postConfig.getAd_code());
                } else if (AdConfig.SOURCE_ANYTHINK.equals(postConfig.getAd_source())) { //Anythink
                    loadAnyThinkRewardAd(postConfig.getAd_code());
                } else {
                    showMessage(String.format(AppStrings.getInstance().getStrings().getAd_unknown_source(), postConfig.getAd_source()));
                }
            }
        } else if (AdConfig.TYPE_FULL_SCREEN.equals(type)) {
            PostConfig postConfig = AdConfigManager.getInstance().getFullScreenConfig();
            if (postConfig == null || TextUtils.isEmpty(postConfig.getAd_source()) || TextUtils.isEmpty(postConfig.getAd_code())) {
                showMessage(AppStrings.getInstance().getStrings().getAd_unknown_config());
            } else {
                this.adSource = postConfig.getAd_source();
                this.adCode = postConfig.getAd_code();
                if (AdConfig.SOURCE_KS.equals(postConfig.getAd_source())) { //快手
                    loadKsFullScreenAd(postConfig.getAd_code());
                } else if (AdConfig.SOURCE_CSJ.equals(postConfig.getAd_source())) { //头条
                    loadCsjFullScreenAd(postConfig.getAd_code());
                } else {
                    showMessage(String.format(AppStrings.getInstance().getStrings().getAd_unknown_source(), postConfig.getAd_source()));
                }
            }
        } else {
            showMessage(String.format(AppStrings.getInstance().getStrings().getAd_unknown_type(), type));
        }
    }

    private void loadAd(String failedType, String tryError, String fail) {
        // The count rises before the lookup, so if this attempt also fails, even at once, the next
        // error shows a message instead of looping.
        retryCount++;
        TipToastManager.getInstance().removeTipView(activity);
        TipToastManager.getInstance().cancelHide();
        // Drops the cached reward ad and any tip before the next config is chosen.
        AdConfigManager.getInstance().clearRewardAd();
        // Looks up the next config from the failed type and the current adCode. It must run before
        // that field is overwritten below.
        PostConfig config = AdConfigManager.getInstance().getNextConfig(failedType, adCode);
        // The fail text is shown when there is no usable next config, and also below when its
        // source is unrecognised.
        if (config == null || TextUtils.isEmpty(config.getAd_source()) || TextUtils.isEmpty(config.getAd_code())) {
            showMessage(fail);
        } else {
            showLoading(tryError);
            this.adSource = config.getAd_source();
            this.adCode = config.getAd_code();
            if (AdConfig.SOURCE_KS.equals(config.getAd_source())) { //快手
                loadKsRewardAd(config.getAd_code());
            } else if (AdConfig.SOURCE_CSJ.equals(config.getAd_source())) { //巨量引擎
                loadCsjRewardAd(config.getAd_code());
            } else if (AdConfig.SOURCE_GDT.equals(config.getAd_source())) { //优量汇
                loadGdtRewardAd(config.getAd_code());
            } else if (AdConfig.SOURCE_ANYTHINK.equals(config.getAd_source())) { //Anythink
                loadAnyThinkRewardAd(config.getAd_code());
            } else {
                showMessage(fail);
            }
        }
    }

    private boolean shouldShowPopup() {
        Tips tips = AppStrings.getInstance().getStringConfig().getVideo_ad_popup();
        // All conditions must hold: a positive setScene, a captured SDK activity that is not
        // finishing, a popup config, and offon_window equal to "1". Example: setScene 0 returns
        // false, so onShow falls back to showTip(scene).
        return setScene > 0 && this.activity != null && !this.activity.isFinishing() && tips != null && "1".equals(tips.getOffon_window());
    }

    //region ***************************** 各广告公司加载广告 ***************************** region

    private void loadKsFullScreenAd(String adCode) {
        // Each loader stores the code again, so adCode always matches the code last sent to an
        // SDK.
        this.adCode = adCode;
        AdManager.getInstance().loadFullScreenVideo(adCode, adListener);
    }

    private void loadKsRewardAd(String adCode) {
        this.adCode = adCode;
        AdManager.getInstance().loadRewardVideo(adCode, adListener);
    }

    private void loadCsjFullScreenAd(String adCode) {
        this.adCode = adCode;
        AdSdkManager.getInstance().loadFullScreenVideo(adCode, adListener);
    }

    private void loadCsjRewardAd(String adCode) {
        this.adCode = adCode;
        AdSdkManager.getInstance().loadRewardVideo(adCode, adListener);
    }

    private void loadGdtRewardAd(String adCode) {
        this.adCode = adCode;
        GdtAdManager.getInstance().loadRewardVideo(adCode, adListener);
    }

    private void loadAnyThinkRewardAd(String adCode) {
        this.adCode = adCode;
        AdManager2.getInstance().loadRewardVideo(adCode, adListener);
    }

    //endregion ***************************** 各广告公司加载广告 ***************************** endregion

    protected void showLoading(String message) {
        // Null checks skip whichever view was not found.
        if (loadingView != null) loadingView.showLoading(message);
        if (closeView != null) closeView.setVisibility(View.INVISIBLE);
    }

    protected void showMessage(String message) {
        // Clears any tip on the SDK activity, shows the error, and makes the close button finish
        // this activity. Each call sets a new listener.
        TipToastManager.getInstance().cancelHide();
        TipToastManager.getInstance().removeTipView(activity);
        if (loadingView != null) loadingView.showError(message);
        if (closeView != null) {
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}
