/*
 * Splash-ad activity that shows a cached ad if one of four ad managers already holds one. It
 * checks the managers in a fixed order (KS, TT, GDT, AT), registers itself as that manager's
 * listener and calls its own loaded callback at once. If none is cached, it loads a new ad from
 * the source and code in the ad config. Close, error and splash-done all finish this activity and
 * start nothing else. The back key is swallowed while it is open.
 */
package com.prilevex.routine.start;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ad.listener.SplashAdListener;
import ad.manager.AdConfigManager;
import ad.manager.AdEventReporter;
import ad.manager.AdManager;
import ad.manager.AdManager2;
import ad.manager.AdSdkManager;
import ad.manager.GdtAdManager;

import com.game.app.config.AdConfig;

import com.anythink.splashad.api.ATSplashAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.creditworthiness.enormous.papercutting.R;
import com.prilevex.routine.base.BaseActivity;
import com.prilevex.routine.pangolin.data.PostConfig;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.splash.SplashAD;

public class ReStart extends BaseActivity implements SplashAdListener {

    /**
     * Set in initViews and null before that; every loaded callback checks it before adding views.
     */
    public FrameLayout adContainer;

    @Override
    public void initViews() {
        adContainer = findViewById(R.id.ad_container);

        // 检查是否有缓存的广告
        KsSplashScreenAd ksAd = AdManager.getInstance().getSplashAd();
        TTSplashAd ttAd = AdSdkManager.getInstance().getSplashAd();
        SplashAD gdtAd = GdtAdManager.getInstance().getSplashAd();
        ATSplashAd atAd = AdManager2.getInstance().getSplashAd();

        // If more than one manager holds an ad, only the first in this order is shown. The
        // listener is set before the loaded callback so that the manager's later events reach this
        // activity.
        if (ksAd != null) {
            // 使用缓存的快手广告
            AdManager.getInstance().setSplashListener(this);
            // A placement id of "0" is passed here, so a show report for a cached KS ad carries
            // "0".
            onKsSplashLoaded(ksAd, "0");
        } else if (ttAd != null) {
            // 使用缓存的穿山甲广告
            AdSdkManager.getInstance().setSplashCallback(this);
            onTtSplashLoaded(ttAd);
        } else if (gdtAd != null) {
            // 使用缓存的广点通广告
            GdtAdManager.getInstance().setSplashCallback(this);
            onGdtSplashLoaded(gdtAd);
        } else if (atAd != null) {
            // 使用缓存的AnyThink广告
            AdManager2.getInstance().setSplashListener(this);
            onAtSplashLoaded(atAd);
        } else {
            // 如果没有缓存的广告，则重新加载
            PostConfig config = AdConfigManager.getInstance().getConfig();

            // A missing config, an empty source or code, or a source matching none of the four
            // constants finishes the activity with no ad shown.
            if (config != null && !TextUtils.isEmpty(config.getAd_source()) && !TextUtils.isEmpty(config.getAd_code())) {
                if (AdConfig.SOURCE_KS.equals(config.getAd_source())) {
                    AdManager.getInstance().loadSplash(config.getAd_code(), this);
                } else if (AdConfig.SOURCE_GDT.equals(config.getAd_source())) {
                    // The GDT loader takes the container at load time, unlike the other three
                    // sources.
                    GdtAdManager.getInstance().loadSplash(config.getAd_code(), adContainer, this);
                } else if (AdConfig.SOURCE_TT.equals(config.getAd_source())) {
                    AdSdkManager.getInstance().loadSplash(config.getAd_code(), this);
                } else if(AdConfig.SOURCE_AT.equals(config.getAd_source())){
                    AdManager2.getInstance().loadSplash(config.getAd_code(), this);
                }else {
                    finish();
                }
            }else {
                finish();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place while the base class's
        // onCreate runs.
        setStatusBarEnabled(false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);
    }

    @Override
    public void onTtSplashLoaded(TTSplashAd ad) {
        if (isFinishing()) {
            return;
        }
        // removeAllViews first ensures only this ad's view sits in the container. A null ad or
        // container does nothing here, and the activity is not finished.
        if (adContainer != null && ad != null) {
            adContainer.removeAllViews();
            adContainer.addView(ad.getSplashView());
        }
    }

    @Override
    public void onGdtSplashLoaded(SplashAD ad) {
        if (isFinishing()) {
            return;
        }
        if (adContainer != null && ad != null) {
            adContainer.removeAllViews();
            ad.showAd(adContainer);
        }
    }

    @Override
    public void onAtSplashLoaded(ATSplashAd ad) {
        if (isFinishing()) {
            return;
        }
        if (adContainer != null && ad != null) {
            adContainer.removeAllViews();
            // AnyThink's show takes the activity as well as the container to draw into.
            ad.show(this,adContainer);
        }
    }

    @Override
    public void onKsSplashLoaded(KsSplashScreenAd ad, String posId) {
        if (isFinishing()) {
            return;
        }
        // 创建SplashAD的fragment，传入listener监听播放过程
        Fragment fragment = ad.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                ReStart.this.onClick();
            }

            @Override
            public void onAdShowEnd() {
                // The cached KS ad is cleared before onClose finishes the activity.
                AdManager.getInstance().clearSplash();
                ReStart.this.onClose();
            }

            @Override
            public void onAdShowError(int code, String msg) {
                AdManager.getInstance().clearSplash();
                ReStart.this.onError(code,msg);
            }

            @Override
            public void onAdShowStart() {
                AdEventReporter.getInstance().reportShow(AdConfig.SOURCE_KS, AdConfig.TYPE_SPLASH, AdConfig.ACTION_SHOW, posId);
                ReStart.this.onShow();
            }

            @Override
            public void onSkippedAd() {
                AdManager.getInstance().clearSplash();
                ReStart.this.onClose();
            }

            @Override
            public void onDownloadTipsDialogShow() {
                // 不需要额外处理
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                // 不需要额外处理
            }

            @Override
            public void onDownloadTipsDialogCancel() {
                // 不需要额外处理
            }
        });
        
        // 添加fragment到指定容器
        getSupportFragmentManager().beginTransaction().replace(R.id.ad_container, fragment).commitAllowingStateLoss();
    }

    /**
     * Finishing is the only reaction.
     */
    @Override
    public void onSplashDone() {
        finish();
    }

    /**
     * Show and click events need no action here.
     */
    @Override
    public void onShow() {
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onError(int code, String msg) {
        finish();
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press (repeat count 0) goes to onBackPressed, which does nothing.
        // Returning true consumes the key, so the base class never sees it. Repeats from a held
        // key fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ad views are dropped from the container after the base teardown.
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }
}
