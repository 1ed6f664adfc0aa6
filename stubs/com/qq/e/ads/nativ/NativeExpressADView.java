/* Stand-in for the Tencent GDT ad SDK, written from this app's calls: no real ads are served. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;

/** One express ad: render fills it with a placeholder and reports success and exposure. */
public final class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    public void render() {
        removeAllViews();
        addView(GDTAdSdk.placeholder(getContext()));
        final NativeExpressADView self = this;
        GDTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess(self);
                listener.onADExposure(self);
            }
        });
    }
}
