/*
 * Launch activity that opens the app only after two separate things finish: the splash ad, tracked
 * by adFinished, and the login, tracked by loginSucceeded plus AppStrings.isLoggedIn. onCreate
 * runs initSdk, whose login success leads to checkPermissionAndLoad. That method may request
 * READ_PHONE_STATE and then calls loadSplashAd. loadSplashAd starts a second login with this
 * activity as callback and loads the ad named in the config. Every ad and login outcome sets its
 * flag and calls startMainIfReady, so either one may finish first.
 */
package com.prilevex.routine.start;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import ad.listener.SplashAdListener;
import ad.manager.AdConfigManager;
import ad.manager.AdEventReporter;
import ad.manager.AdManager;
import ad.manager.AdManager2;
import ad.manager.AdSdkManager;
import ad.manager.GdtAdManager;

import channel.ChannelInfoProvider;
import com.game.app.config.AdConfig;
import app.kit.core.data.callback.ApiCallback;
import app.kit.core.data.config.AppStrings;
import app.core.lib.util.HtmlFormatter;

import stats.flyer.sdk.core.api.FlyerService;

import com.anythink.splashad.api.ATSplashAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.creditworthiness.enormous.papercutting.R;
import com.prilevex.routine.activity.MainActivity;
import com.prilevex.routine.base.BaseActivity;
import com.prilevex.routine.game.activity.FullGameActivity;
import com.prilevex.routine.pangolin.data.PostConfig;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.splash.SplashAD;

public class Splash extends BaseActivity implements ApiCallback, SplashAdListener {

    /**
     * Looked up only in loadSplashAd when the config is usable. The loaded callbacks treat a null
     * container as a close.
     */
    public FrameLayout adContainer;

    // 记录广告和登录各自的完成状态
    public boolean adFinished = false;
    /**
     * Both flags start false, are only ever set to true, and are read only by startMainIfReady.
     */
    public boolean loginSucceeded = false;

    @Override
    public void initViews() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStatusBarEnabled(false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);
        // 先初始化，成功后再检查权限并加载广告
        initSdk();
    }

    /**
     * 初始化SDK，失败时弹窗提示重试
     */
    public final void initSdk() {
        // First login pass through an anonymous callback. This activity's own onSuccess and
        // onFailure serve only the later startLogin call.
        AppStrings.getInstance().login(new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                checkPermissionAndLoad();
            }

            @Override
            public void onFailure(int code, String msg) {
                // The dialog is built only while the activity is alive. Retry calls initSdk again
                // with no limit on attempts, and the null negative button leaves Retry as the only
                // button.
                if (!isFinishing()) {
                    new AlertDialog.Builder(Splash.this)
                            .setTitle("初始化失败")
                            .setMessage("初始化失败，请切换网络重试！msg:" + msg)
                            .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    initSdk();
                                }
                            })
                            .setNegativeButton(null, null).create().show();
                }}});}

    public final void checkPermissionAndLoad(){
        // Below API 23 there are no runtime permissions, so loading starts at once with the
        // permission treated as held.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
            loadSplashAd(true);
        }else{
            try {
                if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED){
                    // Loading waits for the permission result callback when the permission is not
                    // yet granted.
                    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_PHONE_STATE},100);
                }else{
                    loadSplashAd(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadSplashAd(false);
            }
        }
    }

    public final void loadSplashAd(boolean hasPhonePermission) {
        // The channel id goes to FlyerService before login and ad loading begin.
        FlyerService.setCustomerId(ChannelInfoProvider.getInstance().getChannel());

        // This login runs whatever the ad config holds, and its result comes back to onSuccess or
        // onFailure below.
        AppStrings.getInstance().startLogin(this);
        PostConfig config = AdConfigManager.getInstance().getConfig();
        // A missing config, an empty source or code, or an unknown source marks the ad done at
        // once, leaving only the login to gate startup.
        if (config != null && !TextUtils.isEmpty(config.getAd_source()) && !TextUtils.isEmpty(config.getAd_code())) {
            adContainer = findViewById(R.id.ad_container);
            if (AdConfig.SOURCE_KS.equals(config.getAd_source())) {
                AdManager.getInstance().loadSplash(config.getAd_code(), this);
            } else if (AdConfig.SOURCE_GDT.equals(config.getAd_source())) {
                GdtAdManager.getInstance().loadSplash(config.getAd_code(), adContainer, this);
            } else if (AdConfig.SOURCE_TT.equals(config.getAd_source())) {
                AdSdkManager.getInstance().loadSplash(config.getAd_code(), this);
            } else if (AdConfig.SOURCE_AT.equals(config.getAd_source())) {
                AdManager2.getInstance().loadSplash(config.getAd_code(), this);
            } else {
                // 未知广告源，视为广告"已结束"
                adFinished = true;
            }
        } else {
            // 无配置，直接标记广告结束
            adFinished = true;
        }
    }

    @Override
    public void onTtSplashLoaded(TTSplashAd ad) {
        if (isFinishing()) {
            return;
        }
        // A null ad or container counts as a close, so adFinished is still set and startup does
        // not wait on an ad that cannot be shown.
        if (adContainer != null && ad != null) {
            adContainer.removeAllViews();
            adContainer.addView(ad.getSplashView());
        } else {
            onClose();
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
        } else {
            onClose();
        }
    }

    @Override
    public void onAtSplashLoaded(ATSplashAd ad) {
        if (isFinishing()) {
            return;
        }
        if (adContainer != null && ad != null) {
            adContainer.removeAllViews();
            ad.show(this,adContainer);

        } else {
            onClose();
        }
    }

    /**
     * Unlike ReStart, the end and skip handlers below call onClose before clearSplash. Navigation
     * may start before the cached ad is cleared, though clearSplash still runs in the same call.
     */
    @Override
    public void onKsSplashLoaded(KsSplashScreenAd ad, String posId) {
        if (isFinishing()) {
            return;
        }
        // 创建SplashAD的fragment，传入listener监听播放过程
        Fragment fragment = ad.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Splash.this.onClick();
            }

            @Override
            public void onAdShowEnd() {
                Splash.this.onClose();
                AdManager.getInstance().clearSplash();
            }

            @Override
            public void onAdShowError(int code, String msg) {
                AdManager.getInstance().clearSplash();
                Splash.this.onError(code,msg);
            }

            @Override
            public void onAdShowStart() {
                // posId is the placement id handed in by the KS loader.
                AdEventReporter.getInstance().reportShow(AdConfig.SOURCE_KS, AdConfig.TYPE_SPLASH, AdConfig.ACTION_SHOW, posId);
                Splash.this.onShow();
            }

            @Override
            public void onSkippedAd() {
                Splash.this.onClose();
                AdManager.getInstance().clearSplash();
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

    @Override
    public void onSuccess(Object data) {
        // Login alone does not navigate; startMainIfReady also needs adFinished.
        loginSucceeded = true;
        startMainIfReady();
    }

    @Override
    public void onFailure(int code, String msg) {
        if (!isFinishing()) {
            // The dialog shows the server message as given, with no prefix added.
            new AlertDialog.Builder(this)
                    .setTitle("登录失败")
                    .setMessage(msg)
                    .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // A retry repeats only the login; the splash ad already ran or is
                            // running, and adFinished keeps its current value.
                            AppStrings.getInstance().startLogin(Splash.this);
                        }
                    })
                    .setNegativeButton(null, null).create().show();
        }
    }

    @Override
    public void onSplashDone() {
        // Like onError and onClose, this marks the ad finished; any of the three can be the one
        // that completes the ad side.
        adFinished = true;
        startMainIfReady();
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onError(int code, String msg) {
        // 广告错误也视为广告"已结束"
        adFinished = true;
        startMainIfReady();
    }

    @Override
    public void onClose() {
        // 广告正常关闭也视为广告"已结束"
        adFinished = true;
        startMainIfReady();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press (repeat count 0) reaches the no-op onBackPressed, and returning
        // true consumes it. Held-key repeats fall through to super.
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

    /**
     * Navigation needs all three conditions, and isLoggedIn is read again on each call. For
     * example, if the ad closes while login is pending, nothing happens. When onSuccess later sets
     * loginSucceeded and isLoggedIn is true, the same check passes and the app moves on.
     */
    public final void startMainIfReady() {
        boolean loggedIn = AppStrings.getInstance().isLoggedIn();
        if (adFinished && loginSucceeded && loggedIn) {
            // FullGameActivity opens when isMainEnabled is true or the user's is_majia is the
            // string "1". Writing "1".equals means a null is_majia picks MainActivity.
            if(HtmlFormatter.getInstance().isMainEnabled()|| "1".equals(AppStrings.getInstance().getUserInfo().getIs_majia())){
                Intent intent = new Intent(Splash.this, FullGameActivity.class);
                // Only the FullGameActivity launch adds FLAG_ACTIVITY_NEW_TASK; the MainActivity
                // launch uses a plain intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }else{
                Intent main = new Intent(Splash.this, MainActivity.class);
                startActivity(main);
                finish();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ad views are dropped from the container after the base teardown.
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100, the code used for the phone-state request, is handled. The
        // permission is read again through HtmlFormatter instead of from the result intent.
        if(100==requestCode){
            boolean hasPhonePermission = HtmlFormatter.getInstance().hasPermission(getApplicationContext(),Manifest.permission.READ_PHONE_STATE);
            if(hasPhonePermission){
                loadSplashAd(true);
            }else{
                loadSplashAd(false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as for an interrupted request, loads too. The request code is
        // not checked, and the permission state is read again instead of from grantResults.
        if(grantResults!=null){
            boolean hasPhonePermission = HtmlFormatter.getInstance().hasPermission(getApplicationContext(),Manifest.permission.READ_PHONE_STATE);
            if(hasPhonePermission){
                loadSplashAd(true);
            }else{
                loadSplashAd(false);
            }
        }
    }
}
