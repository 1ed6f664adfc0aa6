/* Stand-in for the AnyThink (TopOn) ad SDK, written from this app's calls: no real ads are served. */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public final class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        ATSDK.answer(new ATSDK.LoadAnswer() {
            @Override
            public void onAnswer(AdError failure) {
                ready = failure == null;
                if (listener == null) return;
                if (failure != null) {
                    listener.onInterstitialAdLoadFail(failure);
                } else {
                    listener.onInterstitialAdLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /** Shows the loaded ad: show, video start and end, then close. */
    public void show(Activity activity) {
        if (!ready) return;
        ready = false;
        ATSDK.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                // Every callback here carries network firm id 0, whereas the real AnyThink
                // ATAdInfo names the network that served the ad.
                ATAdInfo info = new ATAdInfo(0);
                listener.onInterstitialAdShow(info);
                listener.onInterstitialAdVideoStart(info);
                listener.onInterstitialAdVideoEnd(info);
                listener.onInterstitialAdClose(info);
            }
        });
    }
}
