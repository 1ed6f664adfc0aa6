/* Stand-in for the Pangle (CSJ) ad SDK, written from this app's calls: no real ads are served. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class TTNativeExpressAd {
    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private View view;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** Renders the placeholder at the slot's accepted size (dp); it reports its show once on screen. */
    public void render() {
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    view = TTAdSdk.placeholder(context);
                    view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            if (listener != null) listener.onAdShow(v, 1);
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                        }
                    });
                }
                if (listener == null) return;
                // A height of 0 or less falls back to two thirds of the width, so a slot accepted
                // at 300 by 0 reports 300 by 200.
                float height = slot.expressHeight > 0 ? slot.expressHeight : slot.expressWidth * 2 / 3f;
                listener.onRenderSuccess(view, slot.expressWidth, height);
            }
        });
    }

    /** Shows the interstitial at once, then dismisses it. */
    public void showInteractionExpressAd(Activity activity) {
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                // The stub dismisses right after showing. In the Pangle SDK, onAdDismiss waits for
                // the user to close the interstitial.
                listener.onAdShow(view, 1);
                if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            }
        });
    }
}
