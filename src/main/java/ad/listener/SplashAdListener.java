/*
 * Callbacks for splash ads: a loaded hook per network ad type, the Ks hook also receiving the
 * position id, plus done, show, click, close and the inherited onError.
 */
package ad.listener;

import com.anythink.splashad.api.ATSplashAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.splash.SplashAD;

public interface SplashAdListener extends AdErrorListener {
    void onSplashDone();

    void onKsSplashLoaded(KsSplashScreenAd ksSplashScreenAd, String posId);

    void onAtSplashLoaded(ATSplashAd atSplashAd);
    void onTtSplashLoaded(TTSplashAd ttSplashAd);
    void onGdtSplashLoaded(SplashAD splashAD);

    void onClose();

    void onShow();

    void onClick();
}
