/* Stand-in for the Pangle (CSJ) ad SDK, written from this app's calls: no real ads are served. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

/** A placeholder splash: it reports its show when attached, then its time-over after a short countdown. */
public final class TTSplashAd {
    private final Context context;
    private AdInteractionListener listener;

    TTSplashAd(Context context) {
        this.context = context;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * onAdSkip and onAdClicked are never called here, unlike the real splash, which reports skips
     * and taps.
     */
    public View getSplashView() {
        final View view = TTAdSdk.placeholder(context);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onAdShow(v, 1);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onAdTimeOver();
                    }
                }, 3000L);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
