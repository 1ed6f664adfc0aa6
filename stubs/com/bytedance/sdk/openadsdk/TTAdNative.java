/* Stand-in for the Pangle (CSJ) ad SDK, written from this app's calls: no real ads are served. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Every load answers on the main looper with the slot's count of stand-in ads, or the failure set by TTAdSdk.failNextLoad. */
public final class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener) {
        TTAdSdk.answer(new TTAdSdk.Answer() {
            public void fill() {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < slot.adCount; i++) ads.add(new TTNativeExpressAd(context, slot));
                listener.onNativeExpressAdLoad(ads);
            }

            public void fail(int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        TTAdSdk.answer(new TTAdSdk.Answer() {
            public void fill() {
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            }

            public void fail(int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        TTAdSdk.answer(new TTAdSdk.Answer() {
            public void fill() {
                TTRewardVideoAd ad = new TTRewardVideoAd();
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }

            public void fail(int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    /**
     * timeoutMs is ignored and onTimeout is never called. The listener gets either a splash or the
     * queued failure. The Pangle SDK instead calls onTimeout when no splash arrives within the
     * timeout.
     */
    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeoutMs) {
        TTAdSdk.answer(new TTAdSdk.Answer() {
            public void fill() {
                listener.onSplashAdLoad(new TTSplashAd(context));
            }

            public void fail(int code, String message) {
                listener.onError(code, message);
            }
        });
    }
}
