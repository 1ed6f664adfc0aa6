/* Stand-in for the Tencent GDT ad SDK, written from this app's calls: no real ads are served. */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/** A banner: once loaded it holds a placeholder and reports its exposure. */
public final class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        GDTAdSdk.answer(new GDTAdSdk.LoadAnswer() {
            @Override
            public void onAnswer(AdError failure) {
                if (failure != null) {
                    listener.onNoAD(failure);
                    return;
                }
                removeAllViews();
                addView(GDTAdSdk.placeholder(getContext()));
                listener.onADReceive();
                // Exposure fires at once here, even when the view is not attached; the real banner
                // waits until it is shown.
                listener.onADExposure();
            }
        });
    }
}
