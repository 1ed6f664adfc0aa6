/*
 * Checks four ad managers against the SDK classes used in tests, whose failNext calls arm a
 * one-shot failure. Listeners are dynamic proxies that record every call as text, and each test
 * logs in first, then waits on the recorded calls before asserting. The cases are an empty
 * position id, a failed Pangle init and its retry, an unverified play, repeated interstitial
 * requests while one is pending, and SDK error codes reaching the listener and the report.
 */
package com.prilevex.routine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.prilevex.routine.activity.RewardTaskStatusActivity;
import com.qq.e.comm.managers.GDTAdSdk;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.listener.InterstitialAdListener;
import ad.listener.RewardVideoAdListener;
import ad.manager.AdManager;
import ad.manager.AdManager2;
import ad.manager.AdSdkManager;
import ad.manager.GdtAdManager;
import app.kit.core.data.config.AppStrings;

/** The ad managers' checks and error paths that the videos rest on. */
public class AdManagersTest extends TestSupport {

    /** A listener that records each call as "method:args". */
    private static RewardVideoAdListener recorder(List<String> calls) {
        return recorder(RewardVideoAdListener.class, calls);
    }

    /** A listener of the given type that records each call as "method:args" and plays a loaded Pangle video. */
    private static <T> T recorder(Class<T> type, List<String> calls) {
        // One handler answers every method and returns null, so only void or object-returning
        // listener methods can be recorded this way.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName() + ":" + (args == null ? "" : Arrays.toString(args)));
            // Showing a loaded Pangle video at once lets one load run on to its verify and close
            // callbacks.
            if (args != null && args[0] instanceof TTRewardVideoAd) {
                ((TTRewardVideoAd) args[0]).showRewardVideoAd(null);
            }
            return null;
        }));
    }

    private static long count(List<String> calls, String prefix) {
        // Matches by prefix, so "onClose" counts each onClose call whatever its arguments.
        return calls.stream().filter(c -> c.startsWith(prefix)).count();
    }

    @Test
    public void anEmptyPositionIdFailsBeforeTheSdkIsAsked() {
        login();
        // The expected text is read from the config strings, so the check does not hang on its
        // wording.
        String text = AppStrings.getInstance().getStrings().getAd_unknown_postid();
        List<String> ks = new ArrayList<>();
        AdManager.getInstance().loadRewardVideo("", recorder(ks));
        List<String> at = new ArrayList<>();
        AdManager2.getInstance().loadRewardVideo("", recorder(at));
        List<String> csj = new ArrayList<>();
        AdSdkManager.getInstance().loadRewardVideo("", recorder(csj));
        List<String> gdt = new ArrayList<>();
        GdtAdManager.getInstance().loadRewardVideo("", recorder(gdt));
        // Each manager's listener must have received that text.
        for (List<String> calls : Arrays.asList(ks, at, csj, gdt)) {
            assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.contains(text)));
        }
    }

    @Test
    public void aPangleLoadBeforeItsSdkIsReadyFailsAndTheNextOneRetriesInit() {
        login();
        // Dropping the cached SDK handles makes the next load initialise the SDK again.
        AdSdkManager.getInstance().sdkManager = null;
        AdSdkManager.getInstance().adNative = null;
        // Only one init fails: the first load reports the unknown-appid text and the second plays.
        TTAdSdk.failNextInit();
        List<String> failed = new ArrayList<>();
        AdSdkManager.getInstance().loadRewardVideo("20001", recorder(failed));
        assertTrue(failed.toString(), failed.stream().anyMatch(c -> c.startsWith("onAdFailed")
                && c.contains(AppStrings.getInstance().getStrings().getAd_unknown_appid())));

        List<String> next = new ArrayList<>();
        AdSdkManager.getInstance().loadRewardVideo("20001", recorder(next));
        // Playback runs asynchronously, so the test waits for the close before counting rewards.
        waitFor(() -> count(next, "onClose") == 1);
        assertEquals(1, count(next, "onRewardVerify"));
        // A play the SDK does not verify grants no reward.
        TTRewardVideoAd.failNextVerify();
        List<String> unverified = new ArrayList<>();
        AdSdkManager.getInstance().loadRewardVideo("20001", recorder(unverified));
        waitFor(() -> count(unverified, "onClose") == 1);
        assertEquals(0, count(unverified, "onRewardVerify"));
    }

    @Test
    public void anInterstitialLoadsOnceEvenWhenAskedAgainWhilePending() {
        login();
        // A live activity is set up first because these loads target the current activity.
        Robolectric.buildActivity(RewardTaskStatusActivity.class).setup();
        List<String> gdt = new ArrayList<>();
        InterstitialAdListener listener = recorder(InterstitialAdListener.class, gdt);
        GdtAdManager.getInstance().loadInterstitialForCurrentActivity("30002", listener);
        // The second request arrives while the first is still pending.
        GdtAdManager.getInstance().loadInterstitialForCurrentActivity("30002", listener);
        // Right after the requests return nothing is ready yet, since loading finishes
        // asynchronously.
        assertFalse(GdtAdManager.getInstance().isInterstitialReady());
        waitFor(() -> count(gdt, "onGdtInterstitialLoaded") > 0);
        // Draining the main looper delivers any late callback, so a duplicate load would count 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(gdt, "onGdtInterstitialLoaded"));

        List<String> csj = new ArrayList<>();
        // A single Pangle native express load must likewise report loaded exactly once.
        AdSdkManager.getInstance().loadNativeExpress("20002", recorder(InterstitialAdListener.class, csj));
        waitFor(() -> count(csj, "onNativeExpressAdLoaded") > 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(csj.toString(), 1, count(csj, "onNativeExpressAdLoaded"));
    }

    @Test
    public void anSdkErrorReachesTheListenerAndTheReport() {
        login();
        GDTAdSdk.failNextLoad(5004, "no fill");
        List<String> calls = new ArrayList<>();
        GdtAdManager.getInstance().loadRewardVideo("30001", recorder(calls));
        waitFor(() -> calls.stream().anyMatch(c -> c.startsWith("onAdFailed") && c.contains("5004")));
        // The same failure is reported as a reward_fail event with the code as a string.
        waitFor(() -> reported(r -> "reward_fail".equals(r.get("event")) && "5004".equals(r.get("code"))) > 0);
        // AnyThink's text codes reach the listener as numbers.
        com.anythink.core.api.ATSDK.failNextLoad("2001", "no fill");
        List<String> anyThink = new ArrayList<>();
        AdManager2.getInstance().loadRewardVideo("b40001", recorder(anyThink));
        waitFor(() -> anyThink.stream().anyMatch(c -> c.startsWith("onAdFailed") && c.contains("2001")));

        // The next request fills again.
        List<String> next = new ArrayList<>();
        GdtAdManager.getInstance().loadRewardVideo("30001", recorder(next));
        waitFor(() -> next.stream().anyMatch(c -> c.startsWith("onGdtRewardVideoLoaded")));
        // No failure reaches this listener, so the armed error was spent on the first request.
        assertEquals(0, next.stream().filter(c -> c.startsWith("onAdFailed")).count());
    }
}
