package com.prilevex.routine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qq.e.comm.managers.GDTAdSdk;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.listener.RewardVideoAdListener;
import ad.manager.AdManager;
import ad.manager.AdManager2;
import ad.manager.AdSdkManager;
import ad.manager.GdtAdManager;
import app.kit.core.data.config.AppStrings;

/** The ad managers' checks and error paths that the video jobs rest on. */
public class AdManagersTest extends TestSupport {

    /** A listener that records each call as "method:args". */
    private static RewardVideoAdListener recorder(List<String> calls) {
        return (RewardVideoAdListener) Proxy.newProxyInstance(RewardVideoAdListener.class.getClassLoader(),
                new Class<?>[]{RewardVideoAdListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + ":" + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
    }

    @Test
    public void anEmptyPositionIdFailsBeforeTheSdkIsAsked() {
        login();
        String text = AppStrings.getInstance().getStrings().getAd_unknown_postid();
        List<String> ks = new ArrayList<>();
        AdManager.getInstance().loadRewardVideo("", recorder(ks));
        List<String> at = new ArrayList<>();
        AdManager2.getInstance().loadRewardVideo("", recorder(at));
        List<String> csj = new ArrayList<>();
        AdSdkManager.getInstance().loadRewardVideo("", recorder(csj));
        List<String> gdt = new ArrayList<>();
        GdtAdManager.getInstance().loadRewardVideo("", recorder(gdt));
        for (List<String> calls : Arrays.asList(ks, at, csj, gdt)) {
            assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.contains(text)));
        }
    }

    @Test
    public void anSdkErrorReachesTheListenerAndTheReport() {
        login();
        GDTAdSdk.failNextLoad(5004, "no fill");
        List<String> calls = new ArrayList<>();
        GdtAdManager.getInstance().loadRewardVideo("30001", recorder(calls));
        waitFor(() -> calls.stream().anyMatch(c -> c.startsWith("onAdFailed") && c.contains("5004")));
        waitFor(() -> {
            synchronized (backend.reports) {
                return backend.reports.stream().anyMatch(r -> "reward_fail".equals(r.get("event")) && "5004".equals(r.get("code")));
            }
        });
        // AnyThink's text codes reach the listener as numbers.
        com.anythink.core.api.ATSDK.failNextLoad("2001", "no fill");
        List<String> anyThink = new ArrayList<>();
        AdManager2.getInstance().loadRewardVideo("b40001", recorder(anyThink));
        waitFor(() -> anyThink.stream().anyMatch(c -> c.startsWith("onAdFailed") && c.contains("2001")));

        // The next request fills again.
        List<String> next = new ArrayList<>();
        GdtAdManager.getInstance().loadRewardVideo("30001", recorder(next));
        waitFor(() -> next.stream().anyMatch(c -> c.startsWith("onGdtRewardVideoLoaded")));
        assertEquals(0, next.stream().filter(c -> c.startsWith("onAdFailed")).count());
    }
}
