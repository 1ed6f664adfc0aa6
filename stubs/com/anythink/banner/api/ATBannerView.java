/* Stand-in for the AnyThink (TopOn) ad SDK, written from this app's calls: no real ads are served. */
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

/** A banner: once loaded it holds a placeholder and reports its show. */
public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ATSDK.answer(new ATSDK.LoadAnswer() {
            @Override
            public void onAnswer(AdError failure) {
                if (failure != null) {
                    if (listener != null) listener.onBannerFailed(failure);
                    return;
                }
                removeAllViews();
                addView(ATSDK.placeholder(getContext()));
                if (listener != null) {
                    listener.onBannerLoaded();
                    listener.onBannerShow(new ATAdInfo(0));
                }
            }
        });
    }
}
