/*
 * Callbacks for interstitial ads: one loaded hook per network ad type, then show, click and close
 * events, with failures through the inherited onError. AdManager drives the Ks hook and events.
 */
package ad.listener;

import com.anythink.interstitial.api.ATInterstitial;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public interface InterstitialAdListener extends AdErrorListener {
    void onKsInterstitialLoaded(KsInterstitialAd interstitialAd);
    void onAtInterstitialLoaded(ATInterstitial interstitialAd);
    void onGdtInterstitialLoaded(UnifiedInterstitialAD interstitialAd);
    void onNativeExpressAdLoaded(TTNativeExpressAd interstitialAd);
    void onShow();
    void onClose();
    void onClick();
}
