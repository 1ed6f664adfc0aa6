/*
 * Runs VideoAdLauncher against the stub ad SDKs and checks what its observable delivers. Each test
 * installs an AdvPostConfig through AdConfigManager, starts a video, drives the VideoActivity that
 * the launcher started, and then reads what the subscriber collected. After a successful play the
 * launcher delivers the PostConfig that served the ad. After a failed load it either moves on to
 * the next config or, where no fallback applies, shows the error screen and delivers null once
 * that screen is closed. Failures are injected with each SDK's failNextLoad just before the start.
 */
package com.prilevex.routine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.creditworthiness.enormous.papercutting.R;
import com.game.app.config.AdConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.prilevex.routine.pangolin.activity.VideoActivity;
import com.prilevex.routine.pangolin.data.AdvPostConfig;
import com.prilevex.routine.pangolin.data.PostConfig;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.manager.AdConfigManager;
import ad.manager.AdManager2;
import ad.manager.VideoAdLauncher;

/** The reward video by config for each source, its result, and the fallback. */
public class VideoTest extends TestSupport {

    /**
     * Builds one config from four string fields; the tests give the first config show index "0"
     * and the fallback "1".
     */
    private static PostConfig config(String type, String source, String code, String index) {
        PostConfig config = new PostConfig();
        config.setAd_type(type);
        config.setAd_source(source);
        config.setAd_code(code);
        config.setShow_index(index);
        return config;
    }

    /**
     * The same list goes into both the reward and the full-screen slots, so a test works whichever
     * list the started type reads.
     */
    private static void useConfigs(PostConfig... reward) {
        AdvPostConfig config = new AdvPostConfig();
        config.setAd_reward(Arrays.asList(reward));
        config.setAd_full(Arrays.asList(reward));
        AdConfigManager.getInstance().setConfig(config);
    }

    /** Starts a video as the app's screens do and plays it; gives what the subscriber got. */
    private static List<PostConfig> watch(String type) {
        // The subscriber adds to this list, so it holds the delivered configs only after
        // playStartedVideo() has let the video run.
        List<PostConfig> results = new ArrayList<>();
        VideoAdLauncher.getInstance().startVideo(type, AdConfig.SCENE_ID, null).subscribe(results::add);
        playStartedVideo();
        return results;
    }

    @Test
    public void eachSourceRewardsTheSubscriber() {
        login();
        // Each pass installs a new config for one source and code "7001", then plays a reward
        // video.
        for (String source : new String[]{AdConfig.SOURCE_KS, AdConfig.SOURCE_CSJ, AdConfig.SOURCE_GDT, AdConfig.SOURCE_ANYTHINK}) {
            useConfigs(config(AdConfig.TYPE_REWARD, source, "7001", "0"));
            List<PostConfig> results = watch(AdConfig.TYPE_REWARD);
            // The source is the assert message, so a failure names the SDK that delivered nothing.
            assertEquals(source, 1, results.size());
            // The delivered config carries the code of the config that served the ad.
            assertEquals("7001", results.get(0).getAd_code());
            if (!AdConfig.SOURCE_ANYTHINK.equals(source)) {
                // AnyThink reports the network that served it, through the launcher's scene id.
                assertEquals(source, results.get(0).getAd_source());
            }
        }
        // Full-screen videos are checked for the KS and CSJ sources only.
        for (String source : new String[]{AdConfig.SOURCE_KS, AdConfig.SOURCE_CSJ}) {
            useConfigs(config(AdConfig.TYPE_FULL_SCREEN, source, "7002", "0"));
            assertEquals(source, watch(AdConfig.TYPE_FULL_SCREEN).get(0).getAd_source());
        }
    }

    @Test
    public void aFailedSourceFallsBackOnceToTheNextConfig() {
        login();
        // KS at index 0 is tried first and CSJ at index 1 is the fallback.
        useConfigs(config(AdConfig.TYPE_REWARD, AdConfig.SOURCE_KS, "7001", "0"),
                config(AdConfig.TYPE_REWARD, AdConfig.SOURCE_CSJ, "7003", "1"));
        // Only the coming KS load fails, so the CSJ load that follows fills.
        KsAdSDK.failNextLoad(40003, "no fill");
        List<PostConfig> results = watch(AdConfig.TYPE_REWARD);
        // The delivered config is the fallback's, with source CSJ and code "7003", not the KS
        // config that failed.
        assertEquals(AdConfig.SOURCE_CSJ, results.get(0).getAd_source());
        assertEquals("7003", results.get(0).getAd_code());
    }

    /** Starts a video whose load fails, closes the error it shows; gives what the subscriber got. */
    private static List<PostConfig> closeFailed(String type) {
        List<PostConfig> results = new ArrayList<>();
        VideoAdLauncher.getInstance().startVideo(type, AdConfig.SCENE_ID, null).subscribe(results::add);
        // start(nextStarted()) launches the VideoActivity intent that the launcher started.
        ActivityController<VideoActivity> video = start(nextStarted());
        TextView close = video.get().findViewById(R.id.tv_close);
        // The close button only becomes visible once the failed load has brought up the error.
        waitFor(() -> close.getVisibility() == android.view.View.VISIBLE);
        close.performClick();
        // The activity is driven to destroyed before the list is read, so anything delivered on
        // close or on teardown is already in it.
        video.pause().stop().destroy();
        return results;
    }

    @Test
    public void failuresWithoutFallbackShowTheErrorAndYieldNull() {
        login();
        useConfigs(config(AdConfig.TYPE_REWARD, AdConfig.SOURCE_CSJ, "7003", "0"));
        // The CSJ load goes through TTAdSdk, and it is the only config, so there is nothing to
        // fall back to.
        TTAdSdk.failNextLoad(20001, "no fill");
        List<PostConfig> results = closeFailed(AdConfig.TYPE_REWARD);
        assertEquals(1, results.size());
        // The subscriber gets exactly one item, and that item is null rather than a config.
        assertNull(results.get(0));

        // A failed full-screen video does not fall back to a reward video.
        useConfigs(config(AdConfig.TYPE_FULL_SCREEN, AdConfig.SOURCE_KS, "7002", "0"),
                config(AdConfig.TYPE_FULL_SCREEN, AdConfig.SOURCE_CSJ, "7004", "1"));
        KsAdSDK.failNextLoad(40003, "no fill");
        assertNull(closeFailed(AdConfig.TYPE_FULL_SCREEN).get(0));

        // With AnyThink's mediation on, the app does not fall back either.
        AdManager2.getInstance().setAdEnabled(true);
        useConfigs(config(AdConfig.TYPE_REWARD, AdConfig.SOURCE_KS, "7001", "0"),
                config(AdConfig.TYPE_REWARD, AdConfig.SOURCE_CSJ, "7003", "1"));
        KsAdSDK.failNextLoad(40003, "no fill");
        // Nothing is collected here; the visible close button below shows that the launcher stayed
        // on the error and did not play the CSJ config.
        VideoAdLauncher.getInstance().startVideo(AdConfig.TYPE_REWARD, AdConfig.SCENE_ID, null).subscribe();
        TextView closeFailed = TestSupport.<VideoActivity>start(nextStarted()).get().findViewById(R.id.tv_close);
        waitFor(() -> closeFailed.getVisibility() == android.view.View.VISIBLE);

        // A type the screen does not play shows its message at once.
        VideoAdLauncher.getInstance().startVideo("unknown", AdConfig.SCENE_ID, null).subscribe();
        TextView closeUnknown = TestSupport.<VideoActivity>start(nextStarted()).get().findViewById(R.id.tv_close);
        // This is checked right after start, with no waitFor, because the unknown type shows its
        // message without a load.
        assertEquals(android.view.View.VISIBLE, closeUnknown.getVisibility());
        // This resets the mediation flag so it does not carry over into later tests.
        AdManager2.getInstance().setAdEnabled(false);
    }
}
