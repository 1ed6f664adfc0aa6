/* Stand-in for the AnyThink (TopOn) ad SDK, written from this app's calls: no real ads are served. */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public final class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, Map<String, Object> localExtra) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        ATSDK.answer(new ATSDK.LoadAnswer() {
            @Override
            public void onAnswer(AdError failure) {
                if (listener == null) return;
                if (failure != null) {
                    listener.onNoAdError(failure);
                } else {
                    // isTimeout is always false and onAdLoadTimeout is never called here, unlike
                    // AnyThink, which reports a load that arrives after its timeout.
                    listener.onAdLoaded(false);
                }
            }
        });
    }

    /** Shows a placeholder in the container, then dismisses after a short countdown. */
    public void show(Activity activity, ViewGroup container) {
        final View view = ATSDK.placeholder(activity);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final ATAdInfo info = new ATAdInfo(0);
        if (listener != null) listener.onAdShow(info);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdDismiss(info, null);
            }
        }, 3000L);
    }
}
