/* Stand-in for the Kuaishou (KS) ad SDK, written from this app's calls: no real ads are served. */
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import standin.StandIn;

public final class KsAdSDK {
    static SdkConfig config;
    static int failCode;
    static String failMessage;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    /** Makes the next load fail with this code and message (for tests). */
    public static void failNextLoad(int code, String message) {
        failCode = code;
        failMessage = message;
    }

    static void post(Runnable runnable) {
        StandIn.post(runnable);
    }

    static View placeholder(Context context) {
        return StandIn.placeholder(context, Color.rgb(0xE6, 0x51, 0x00));
    }
}
