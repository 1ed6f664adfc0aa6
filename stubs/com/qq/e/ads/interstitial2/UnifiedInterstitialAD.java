/* Stand-in for the Tencent GDT ad SDK, written from this app's calls: no real ads are served. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public final class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        GDTAdSdk.answer(new GDTAdSdk.LoadAnswer() {
            @Override
            public void onAnswer(AdError failure) {
                if (failure != null) {
                    listener.onNoAD(failure);
                } else {
                    listener.onADReceive();
                    listener.onRenderSuccess();
                }
            }
        });
    }

    /** Shows at once: opened, exposure, then closed. */
    public void show(Activity activity) {
        GDTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                listener.onADOpened();
                listener.onADExposure();
                listener.onADClosed();
            }
        });
    }
}
