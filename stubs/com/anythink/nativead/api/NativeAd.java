/* Stand-in for the AnyThink (TopOn) ad SDK, written from this app's calls: no real ads are served. */
package com.anythink.nativead.api;

import android.view.View;

import java.util.List;

public final class NativeAd {

    /** Puts the renderer's view for this ad into the native ad view. */
    public void renderAdView(ATNativeAdView adView, ATNativeAdRenderer<NativeAd> renderer) {
        View view = renderer.createView(adView.getContext(), 0);
        renderer.renderAdView(view, this);
        adView.removeAllViews();
        adView.addView(view);
    }

    /** Registers the click views; the stand-in opens nothing on a click. */
    public void prepare(ATNativeAdView adView, List<View> clickViews, Object layoutParams) {
    }
}
