/*
 * Callbacks shared by reward and full-screen video loads. AdManager calls onLoadStart before a
 * request, then a loaded hook, then onShow, onClick, onVideoComplete, onRewardVerify and onClose
 * as the ad plays. Most failures arrive through onAdFailed with an ad-type name, but an empty
 * full-screen position id goes to onError.
 */
package ad.listener;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

public interface RewardVideoAdListener extends AdErrorListener {
    void onLoadStart();
    void onKsRewardVideoLoaded(KsRewardVideoAd ksRewardVideoAd);
    void onAtRewardVideoLoaded(ATRewardVideoAd atRewardVideoAd);
    void onTtRewardVideoLoaded(TTRewardVideoAd ttRewardVideoAd);
    void onGdtRewardVideoLoaded(RewardVideoAD rewardVideoAD);

    void onKsFullScreenVideoLoaded(KsFullScreenVideoAd ksFullScreenVideoAd);
    void onTtFullScreenVideoLoaded(TTFullScreenVideoAd ttFullScreenVideoAd);
    void onAdFailed(String adName, int id, String err);
    void onClose();
    void onRewardVerify();
    void onShow();

    void onVideoComplete();

    void onClick();
}
