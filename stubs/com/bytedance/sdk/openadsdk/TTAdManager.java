/* Stand-in for the Pangle (CSJ) ad SDK, written from this app's calls: no real ads are served. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** The stand-in needs no runtime permission. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
