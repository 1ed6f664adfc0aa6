/* Stand-in for the AnyThink (TopOn) ad SDK, written from this app's calls: no real ads are served. */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public final class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    /** The stand-in starts no downloads, so this listener is never called. */
    public void setAdDownloadListener(ATAppDownloadListener listener) {
    }

    public void load() {
        ATSDK.answer(new ATSDK.LoadAnswer() {
            @Override
            public void onAnswer(AdError failure) {
                ready = failure == null;
                if (listener == null) return;
                if (failure != null) {
                    listener.onRewardedVideoAdFailed(failure);
                } else {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /** Plays the loaded ad: start, end, reward, then close. */
    public void show(Activity activity) {
        if (!ready) return;
        ready = false;
        ATSDK.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                ATAdInfo info = new ATAdInfo(0);
                listener.onRewardedVideoAdPlayStart(info);
                listener.onRewardedVideoAdPlayEnd(info);
                listener.onReward(info);
                listener.onRewardedVideoAdClosed(info);
            }
        });
    }
}
