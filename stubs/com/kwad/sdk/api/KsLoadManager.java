/* Stand-in for the Kuaishou (KS) ad SDK, written from this app's calls: no real ads are served. */
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

/** Every load answers on the main looper with scene.adNum stand-in ads, or with the failure set by KsAdSDK.failNextLoad. */
public final class KsLoadManager {

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list);

        void onRequestResult(int count);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onInterstitialAdLoad(List<KsInterstitialAd> list);

        void onRequestResult(int count);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);

        void onRequestResult(int count);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int count);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> list);
    }

    private interface Answer {
        void fill();

        void fail(int code, String msg);
    }

    /**
     * Each failNextLoad fails only the next load, because the message is cleared before the post.
     * The test is on the message and not the code, so a null message queues no failure.
     */
    private static void answer(final Answer answer) {
        final boolean fail = KsAdSDK.failMessage != null;
        final int code = KsAdSDK.failCode;
        final String message = KsAdSDK.failMessage;
        KsAdSDK.failMessage = null;
        KsAdSDK.post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    answer.fail(code, message);
                } else {
                    answer.fill();
                }
            }
        });
    }

    /**
     * This load and the interstitial, reward and feed loads always fill exactly scene.adNum ads,
     * and all but the feed report that count to onRequestResult first. The Kuaishou SDK fills from
     * its servers and may return fewer or none.
     */
    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        answer(new Answer() {
            public void fill() {
                List<KsFullScreenVideoAd> ads = new ArrayList<>();
                for (int i = 0; i < scene.adNum; i++) ads.add(new KsFullScreenVideoAd());
                listener.onRequestResult(ads.size());
                listener.onFullScreenVideoAdLoad(ads);
            }

            public void fail(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    public void loadInterstitialAd(final KsScene scene, final InterstitialAdListener listener) {
        answer(new Answer() {
            public void fill() {
                List<KsInterstitialAd> ads = new ArrayList<>();
                for (int i = 0; i < scene.adNum; i++) ads.add(new KsInterstitialAd());
                listener.onRequestResult(ads.size());
                listener.onInterstitialAdLoad(ads);
            }

            public void fail(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        answer(new Answer() {
            public void fill() {
                List<KsRewardVideoAd> ads = new ArrayList<>();
                for (int i = 0; i < scene.adNum; i++) ads.add(new KsRewardVideoAd());
                listener.onRequestResult(ads.size());
                listener.onRewardVideoAdLoad(ads);
            }

            public void fail(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        answer(new Answer() {
            public void fill() {
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd());
            }

            public void fail(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    public void loadFeedAd(final KsScene scene, final FeedAdListener listener) {
        answer(new Answer() {
            public void fill() {
                List<KsFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < scene.adNum; i++) ads.add(new KsFeedAd());
                listener.onFeedAdLoad(ads);
            }

            public void fail(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }
}
