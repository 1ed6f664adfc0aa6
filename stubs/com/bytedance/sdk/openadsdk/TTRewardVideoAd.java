/* Stand-in for the Pangle (CSJ) ad SDK, written from this app's calls: no real ads are served. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public final class TTRewardVideoAd {
    private static boolean unverified;
    private RewardAdInteractionListener listener;

    /** Makes the next play end without a verified reward (for tests). */
    public static void failNextVerify() {
        unverified = true;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verify, int amount, String name, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The stand-in starts no downloads, so this listener is never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** Plays at once: show, complete, reward, then close. */
    public void showRewardVideoAd(Activity activity) {
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                boolean verified = !unverified;
                unverified = false;
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onRewardVerify(verified, verified ? 1 : 0, "", verified ? 0 : 1, "");
                listener.onAdClose();
            }
        });
    }
}
