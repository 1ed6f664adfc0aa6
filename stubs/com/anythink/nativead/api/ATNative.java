/* Stand-in for the AnyThink (TopOn) ad SDK, written from this app's calls: no real ads are served. */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public final class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd loaded;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * The stub ignores the extras, unlike AnyThink, which passes them to the ad request.
     */
    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void makeAdRequest() {
        ATSDK.answer(new ATSDK.LoadAnswer() {
            @Override
            public void onAnswer(AdError failure) {
                if (failure != null) {
                    if (listener != null) listener.onNativeAdLoadFail(failure);
                    return;
                }
                loaded = new NativeAd();
                if (listener != null) listener.onNativeAdLoaded();
            }
        });
    }

    /** The loaded ad, handed out once. */
    public NativeAd getNativeAd() {
        NativeAd ad = loaded;
        loaded = null;
        return ad;
    }
}
