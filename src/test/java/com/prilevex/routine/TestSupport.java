package com.prilevex.routine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.prilevex.routine.pangolin.activity.VideoActivity;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import ad.manager.AdConfigManager;
import ad.manager.AdManager;
import ad.manager.AdManager2;
import ad.manager.AdSdkManager;
import ad.manager.GdtAdManager;
import ad.manager.RewardTaskManager;
import app.kit.core.data.callback.ApiCallback;
import app.kit.core.data.config.AppStrings;
import server.Backend;

/** Each test gets its own backend stand-in on a free port, with the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // Port 0 binds a free port, so tests never clash on one. baseUrl is built from the port
        // actually bound.
        backend = new Backend(Backend.dataFile(), 0);
        backend.start();
        AppStrings.getInstance().baseUrl = "http://localhost:" + backend.getPort() + "/";
    }

    @After
    public void stopBackend() {
        backend.stop();
        // The config and task singletons outlive a test, so each is reset to what login alone
        // would give the next one.
        AdConfigManager.getInstance().setConfig(null);
        RewardTaskManager.getInstance().setIndexTask(null);
        RewardTaskManager.getInstance().setP1Task(null);
        RewardTaskManager.getInstance().setP2Task(null);
        // The ad managers are the app's singletons: ads cached by one test must not serve the next.
        AdConfigManager.getInstance().clearRewardAd();
        AdConfigManager.getInstance().clearFullScreenAd();
        AdManager.getInstance().clearInterstitial();
        AdManager.getInstance().clearSplash();
        AdManager2.getInstance().resetInterstitial();
        AdManager2.getInstance().resetSplash();
        AdSdkManager.getInstance().clearNative();
        AdSdkManager.getInstance().clearSplash();
        GdtAdManager.getInstance().clearInterstitial();
        GdtAdManager.getInstance().clearSplash();
    }

    /** How many of the reports the backend has received match. */
    protected long reported(Predicate<Map<String, Object>> report) {
        // Streamed under the list's lock, because the backend adds reports while the app is
        // running.
        synchronized (backend.reports) {
            return backend.reports.stream().filter(report).count();
        }
    }

    /**
     * Runs the main looper (and its delayed tasks) until the condition holds, for about 10 s at
     * most. TimeUnit's sleep really waits for the app's threads, where Robolectric's clock would not.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // Checked before idling, so a condition that already holds costs no time.
        boolean reached = condition.getAsBoolean();
        // There are at most 1000 rounds. Each advances the looper 100 ms and sleeps 10 ms, so
        // about 10 s real and 100 s of looper time, enough for delayed tasks to fire.
        for (int i = 0; i < 1000 && !reached; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                TimeUnit.MILLISECONDS.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of leaving it looping.
                throw new AssertionError(e);
            }
            reached = condition.getAsBoolean();
        }
        assertTrue("condition not reached", reached);
    }

    /** Logs in as the app does at launch, which also loads the app and ad config. */
    protected static void login() {
        // An array so the callback can set it, since a captured local must be effectively final.
        final boolean[] done = {false};
        AppStrings.getInstance().login(new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                done[0] = true;
            }

            @Override
            public void onFailure(int code, String msg) {
                // If this is thrown off the test thread, the test fails at waitFor's timeout
                // instead.
                throw new AssertionError(msg);
            }
        });
        waitFor(() -> done[0]);
    }

    /** The next screen of this app that was started, waiting for it; the system's are skipped. */
    protected static Intent nextStarted() {
        final Intent[] next = {null};
        waitFor(() -> {
            Intent intent;
            // Drains the queue. Intents with no component, such as the implicit install intent,
            // are consumed and cannot be read afterwards.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null) {
                    next[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    /** Creates and resumes the activity an intent names, as Android would start it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> start(Intent intent) {
        try {
            // The component must name a class on the test classpath, otherwise the test fails.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Plays the video screen the app just started to its end, as the user watching it. */
    protected static void playStartedVideo() {
        Intent intent = nextStarted();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<VideoActivity> video = start(intent);
        // The video screen finishes by itself at its end and is then fully taken down, so it does
        // not stay resumed.
        waitFor(() -> video.get().isFinishing());
        video.pause().stop().destroy();
    }

    /** Drops the activities started so far. */
    protected static void clearStarted() {
        // Called before an action whose started screen is checked next.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }
}
