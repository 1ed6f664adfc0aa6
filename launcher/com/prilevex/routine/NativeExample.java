package com.prilevex.routine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.anythink.natives.LogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import app.ad.sdk.model.AdInfo;
import app.install.util.ApkHelper;

/**
 * An example of the native ad module's caller: it hands in one ad and calls the module's entry,
 * then, as Android would, starts the activity the app started, printing the screen reached and
 * saving a PNG of it under target/screens.
 * Run: mvn -q test -Dtest=NativeExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeExample {

    /**
     * Hands NativeAdLoader's path one ad, then builds and saves the activity it starts.
     */
    @Test
    public void run() throws Exception {
        AdInfo ad = new AdInfo();
        ad.title = "Example game";
        ad.description = "An example native ad";
        ad.button_text = "Open";
        ad.target = "http://localhost/example";
        ad.ad_label = "AD";
        ad.icon_url = "http://localhost/icon.png";
        ad.cover_url = "http://localhost/cover.png";
        ad.animator = "1";
        // The task must be set before execute: with no pending ad, execute returns and starts
        // nothing.
        ApkHelper.getInstance().setTask(ad);
        // The start is posted 500 ms later on the main looper, so nothing has been started yet
        // when this returns.
        LogUtils.getInstance().setDuration(500).execute();

        // Idling exactly the 500 ms set above runs the delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        System.out.println("screen: " + type.getName());
        // Gives the screen 1 s of app time to run its animation and load content before it is
        // drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Launch.save(activity);
    }
}
