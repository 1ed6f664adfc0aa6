/* Stand-in for the Tencent GDT ad SDK, written from this app's calls: no real ads are served. */
package com.qq.e.comm.managers;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import standin.StandIn;

import com.qq.e.comm.util.AdError;

public final class GDTAdSdk {
    public static String appId;
    private static AdError nextFailure;

    public static void init(Context context, String id) {
        appId = id;
    }

    /** Makes the next load of any GDT format fail with this code and message (for tests). */
    public static void failNextLoad(int code, String message) {
        nextFailure = new AdError(code, message);
    }

    public interface LoadAnswer {
        void onAnswer(AdError failureOrNull);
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

    public static void post(Runnable runnable) {
        StandIn.post(runnable);
    }

    public static TextView placeholder(Context context) {
        return StandIn.placeholder(context, Color.rgb(0x15, 0x65, 0xC0));
    }
}
