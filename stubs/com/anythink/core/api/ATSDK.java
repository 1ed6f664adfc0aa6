/* Stand-in for the AnyThink (TopOn) ad SDK, written from this app's calls: no real ads are served. */
package com.anythink.core.api;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import standin.StandIn;

public final class ATSDK {
    public static String appId;
    public static String channel;
    private static AdError nextFailure;

    public static void init(Context context, String id, String appKey) {
        appId = id;
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static void setAdLogoVisible(boolean visible) {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    /** Makes the next load of any AnyThink format fail with this code and message (for tests). */
    public static void failNextLoad(String code, String desc) {
        nextFailure = new AdError(code, desc);
    }

    /** Answers a load on the main looper: the failure set by failNextLoad, else null for a fill. */
    public static void answer(final LoadAnswer answer) {
        final AdError failure = nextFailure;
        nextFailure = null;
        post(new Runnable() {
            @Override
            public void run() {
                answer.onAnswer(failure);
            }
        });
    }

    public interface LoadAnswer {
        void onAnswer(AdError failureOrNull);
    }

    public static void post(Runnable runnable) {
        StandIn.post(runnable);
    }

    public static TextView placeholder(Context context) {
        return StandIn.placeholder(context, Color.rgb(0x6A, 0x1B, 0x9A));
    }
}
