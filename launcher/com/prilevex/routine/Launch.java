package com.prilevex.routine;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.prilevex.routine.start.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import server.Backend;

/**
 * The start: does the host's part only. It starts the backend stand-in, lets Robolectric create
 * the app from its manifest, starts the launcher activity and then each activity the app starts,
 * as Android would, printing each screen reached and saving a PNG of it under target/screens.
 * Run: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void run() throws Exception {
        Backend backend = new Backend(Backend.dataFile(), Backend.DEFAULT_PORT);
        backend.start();
        try {
            // The user granted the phone permission on an earlier run.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            // The chain starts from the launcher activity with an explicit component, so
            // getComponent below is set for it.
            Intent next = new Intent(RuntimeEnvironment.getApplication(), Splash.class);
            // Follows the app until it starts no screen for 10 s of app time.
            while (next != null) {
                // The class name comes from the started intent, so each screen is built as the app
                // asked for it.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, next).setup().get();
                System.out.println("screen: " + type.getName());
                // Cleared so that the loop ends once a screen starts nothing within the wait.
                next = null;
                // Up to 200 rounds of 50 ms idle gives 10 s of app time per screen. The real 20 ms
                // sleep lets background threads, such as the backend requests, finish and post
                // their answers before the looper is idled.
                for (int i = 0; i < 200 && next == null; i++) {
                    TimeUnit.MILLISECONDS.sleep(20);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                // Saved after the wait, so the screen shows what it loaded in that time. The last
                // screen is saved as well.
                save(activity);
            }
        } finally {
            backend.stop();
        }
    }

    /**
     * Renders the activity's window into a PNG under target/screens. The file is named by the
     * activity's simple name, so a screen reached twice overwrites its earlier picture.
     */
    static void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view has no size until it is laid out. In that case 320 x 480 is used, so
        // createBitmap never gets a zero size.
        int width = root.getWidth() > 0 ? root.getWidth() : 320;
        int height = root.getHeight() > 0 ? root.getHeight() : 480;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved: " + file.getPath());
    }
}
