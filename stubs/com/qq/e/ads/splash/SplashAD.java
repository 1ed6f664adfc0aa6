/* Stand-in for the Tencent GDT ad SDK, written from this app's calls: no real ads are served. */
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/** A placeholder splash: it shows in the container, then dismisses after a short countdown. */
public final class SplashAD {
    private final Context context;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void preLoad() {
        GDTAdSdk.answer(new GDTAdSdk.LoadAnswer() {
            @Override
            public void onAnswer(AdError failure) {
                if (failure != null) {
                    listener.onNoAD(failure);
                } else {
                    listener.onADLoaded(System.currentTimeMillis() + 1800000L);
                }
            }
        });
    }

    public void fetchAndShowIn(final ViewGroup container) {
        GDTAdSdk.answer(new GDTAdSdk.LoadAnswer() {
            @Override
            public void onAnswer(AdError failure) {
                if (failure != null) {
                    listener.onNoAD(failure);
                } else {
                    listener.onADLoaded(System.currentTimeMillis() + 1800000L);
                    showAd(container);
                }
            }
        });
    }

    public void showAd(ViewGroup container) {
        View view = GDTAdSdk.placeholder(context);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onADDismissed();
            }
        }, 3000L);
    }
}
