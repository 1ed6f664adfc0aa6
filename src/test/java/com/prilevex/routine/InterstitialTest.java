/*
 * Checks the interstitial flow through the backend's show reports. A preloaded KS interstitial
 * shows when asked and is loaded again after it closes. With none preloaded, showWithDelay does
 * nothing when told not to show or while a video ad is launching. Otherwise it loads the
 * configured insert, expected as csj, and shows it only after its delay.
 */
package com.prilevex.routine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prilevex.routine.activity.RewardTaskStatusActivity;
import com.prilevex.routine.pangolin.data.AdvPostConfig;
import com.prilevex.routine.pangolin.data.PostConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;

import ad.manager.AdConfigManager;
import ad.manager.AdManager;
import ad.manager.InterstitialManager;
import ad.manager.VideoAdLauncher;

/** Interstitials preload, the ready one shows, or one loads and shows, now or later. */
public class InterstitialTest extends TestSupport {

    /**
     * Counts the insert show reports the backend has received from the given platform.
     */
    private long shows(String platform) {
        return reported(r -> "show".equals(r.get("event")) && "insert".equals(r.get("ad_type"))
                && platform.equals(r.get("platform")));
    }

    @Test
    public void preloadedAdShowsAndIsRefilledOnClose() {
        login();
        // A resumed activity is in place before the ad is loaded and asked to show.
        Robolectric.buildActivity(RewardTaskStatusActivity.class).setup();
        InterstitialManager.getInstance().loadAd();
        waitFor(() -> AdManager.getInstance().hasInterstitial());

        InterstitialManager.getInstance().showAd();
        // Exactly one KS show report is expected.
        waitFor(() -> shows("ks") == 1);
        // The close refills it.
        waitFor(() -> AdManager.getInstance().hasInterstitial());
    }

    @Test
    public void withNoneReadyTheConfiguredSourceLoadsAndShowsAfterTheDelay() {
        login();
        // A config with a single insert slot, source "1" and code "20001", replaces the one login
        // loaded.
        PostConfig csj = new PostConfig();
        csj.setAd_source("1");
        csj.setAd_code("20001");
        AdvPostConfig config = new AdvPostConfig();
        config.setAd_insert(Collections.singletonList(csj));
        AdConfigManager.getInstance().setConfig(config);
        Robolectric.buildActivity(RewardTaskStatusActivity.class).setup();

        // With false as the second argument nothing is shown, and the manager logs "not
        // showInsert" under the InsertManager tag.
        InterstitialManager.getInstance().showWithDelay(0, false);
        assertTrue(ShadowLog.getLogsForTag("InsertManager").stream().anyMatch(log -> "not showInsert".equals(log.msg)));
        // A request made while VideoAdLauncher reports a video launching must add no show; the
        // exact count of one later proves it.
        VideoAdLauncher.getInstance().setLaunching(true);
        InterstitialManager.getInstance().showWithDelay(0, true);
        VideoAdLauncher.getInstance().setLaunching(false);
        InterstitialManager.getInstance().showWithDelay(3000, true);
        // Two seconds of looper time is less than the 3000 ms delay, so no csj show may be
        // reported yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(0, shows("csj"));
        // After the delay the csj ad shows once, is not kept as a preloaded interstitial, and no
        // KS ad shows in its place.
        waitFor(() -> shows("csj") == 1);
        assertFalse(AdManager.getInstance().hasInterstitial());
        assertTrue(shows("ks") == 0);
    }
}
