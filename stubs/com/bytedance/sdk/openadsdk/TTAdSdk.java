/* Stand-in for the Pangle (CSJ) ad SDK, written from this app's calls: no real ads are served. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import standin.StandIn;

public final class TTAdSdk {
    static TTAdConfig config;
    static Integer failCode;
    static String failMessage;
    private static TTAdManager manager;
    private static boolean failInit;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /** Initialises at once and reports success, or the failure set by failNextInit. */
    public static void init(Context context, TTAdConfig adConfig, InitCallback callback) {
        config = adConfig;
        if (failInit) {
            failInit = false;
            manager = null;
            if (callback != null) callback.fail(4000, "init failed");
            return;
        }
        manager = new TTAdManager();
        if (callback != null) callback.success();
    }

    /** Makes the next init fail (for tests). */
    public static void failNextInit() {
        failInit = true;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }

    /** Makes the next load fail with this code and message (for tests). */
    public static void failNextLoad(int code, String message) {
        failCode = code;
        failMessage = message;
    }

    interface Answer {
        void fill();

        void fail(int code, String message);
    }

    static void answer(final Answer answer) {
        final Integer code = failCode;
        final String message = failMessage;
        failCode = null;
        failMessage = null;
        post(new Runnable() {
            @Override
            public void run() {
                if (code != null) {
                    answer.fail(code, message);
                } else {
                    answer.fill();
                }
            }
        });
    }

    static void post(Runnable runnable) {
        StandIn.post(runnable);
    }

    static View placeholder(Context context) {
        return StandIn.placeholder(context, Color.rgb(0x00, 0x69, 0x5C));
    }
}
