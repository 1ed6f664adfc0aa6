/*
 * Checks the ReStart splash. With the config from login it shows the configured splash ad in its
 * container and then closes. It plays a splash ad cached earlier without loading a new one.
 * Without a config it closes at once. MainActivity coming back to the foreground starts ReStart,
 * unless AppGame recorded a stop time before it left.
 */
package com.prilevex.routine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.prilevex.routine.activity.MainActivity;
import com.prilevex.routine.start.ReStart;

import org.junit.Test;

import ad.manager.AdManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The restart splash, and AppGame bringing it when the app returns from the background. */
public class RestartTest extends TestSupport {

    @Test
    public void restartShowsTheConfiguredSplashAdThenCloses() {
        login();
        ReStart restart = Robolectric.buildActivity(ReStart.class).setup().get();
        // The ad's view lands in adContainer first, and the screen closes itself afterwards.
        waitFor(() -> restart.adContainer.getChildCount() > 0);
        waitFor(restart::isFinishing);
    }

    @Test
    public void restartPlaysASplashCachedWithoutListener() {
        login();
        // The splash is loaded ahead with code 10001 and no listener, so AdManager alone holds it.
        AdManager.getInstance().loadSplash("10001", null);
        waitFor(() -> AdManager.getInstance().getSplashAd() != null);
        ReStart restart = Robolectric.buildActivity(ReStart.class).setup().get();
        waitFor(restart::isFinishing);
        // The cached ad is used up, and no new request was made for it.
        assertNull(AdManager.getInstance().getSplashAd());
        // Only the preload counts as a splash load report: ReStart used the cached ad instead of
        // requesting its own.
        assertEquals(1, reported(r -> "load".equals(r.get("event")) && "splash".equals(r.get("ad_type"))));
    }

    @Test
    public void returningFromBackgroundBringsRestartUnlessTheAppLeftOnPurpose() {
        login();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        clearStarted();
        // Stopping Main and starting it again, as a trip to the background does, starts ReStart.
        main.pause().stop();
        main.start();
        assertEquals(ReStart.class.getName(), nextStarted().getComponent().getClassName());

        main.pause().stop();
        // Recording the stop time marks the departure as the app's own, so the next start brings
        // no ReStart.
        AppGame.getInstance().recordStopTime();
        main.start();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void restartWithoutAConfigClosesAtOnce() {
        // There is no login here and so no ad config, and ReStart finishes during setup.
        ReStart restart = Robolectric.buildActivity(ReStart.class).setup().get();
        assertTrue(restart.isFinishing());
    }
}
