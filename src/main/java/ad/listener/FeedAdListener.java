/*
 * Callbacks for feed and banner ad loads, with one hook per network-specific ad type plus close,
 * and errors through the inherited onError. AdManager's FeedAdLoader calls onKsFeedLoaded with a
 * non-empty list, or onError.
 */
package ad.listener;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public interface FeedAdListener extends AdErrorListener {
    void onKsFeedLoaded(List<KsFeedAd> adList);
    void onAtBannerLoaded(ATBannerView bannerView);
    void onAtNativeLoaded(ATNative nativeAd);
    void onTtNativeExpressLoaded(List<TTNativeExpressAd> adList);
    void onGdtBannerLoaded(UnifiedBannerView bannerView);
    void onGdtNativeExpressLoaded(NativeExpressADView nativeExpressADView);
    void onClose();
}
