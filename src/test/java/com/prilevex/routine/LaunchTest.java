/*
 * Drives the Splash launch screen through its paths. After login it requests the phone-state
 * permission and shows the splash ad, ending in MainActivity. An empty permission result still
 * reaches MainActivity. A backend config with main_enabled "1" opens FullGameActivity instead. A
 * failed login shows a retry dialog that logs in once the backend is back.
 */
package com.prilevex.routine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.prilevex.routine.activity.MainActivity;
import com.prilevex.routine.game.activity.FullGameActivity;
import com.prilevex.routine.start.Splash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.kit.core.data.config.AppStrings;

/** The launch screen logs in, asks the phone permission, shows the splash ad, opens Main. */
public class LaunchTest extends TestSupport {

    @Test
    public void loginPermissionAndSplashAdOpenMain() {
        // Splash logs in on its own and asks for the permission only after login, so the test
        // waits for the request.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        waitFor(() -> shadowOf(splash).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The grant is made in the shadow application and delivered through the result callback
        // with request code 100, as Android would.
        splash.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The KS splash (first in the config) shows, ends after its countdown, and Main opens.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Splash finishes itself once Main is started.
        assertTrue(splash.isFinishing());
        assertTrue(AppStrings.getInstance().isLoggedIn());
    }

    @Test
    public void anInterruptedPermissionRequestStillMovesOn() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        waitFor(() -> shadowOf(splash).getLastRequestedPermission() != null);
        // Empty arrays are what Android delivers when a request is interrupted. Splash must still
        // move on to Main.
        splash.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theConfigCanOpenTheFullGameInstead() throws Exception {
        // The shared backend is replaced by one whose data file is a temp copy with main_enabled
        // switched from "0" to "1".
        backend.stop();
        java.nio.file.Path data = java.nio.file.Files.createTempFile("backend", ".json");
        // The switch is a plain text replace, so it only applies if the data file spells the field
        // exactly as "main_enabled": "0".
        java.nio.file.Files.write(data, new String(java.nio.file.Files.readAllBytes(server.Backend.dataFile()), "UTF-8")
                .replace("\"main_enabled\": \"0\"", "\"main_enabled\": \"1\"").getBytes("UTF-8"));
        // Port 0 lets the new backend take any free port, so baseUrl has to be pointed at it
        // again.
        backend = new server.Backend(data, 0);
        backend.start();
        AppStrings.getInstance().baseUrl = "http://localhost:" + backend.getPort() + "/";
        // The permission is granted before Splash starts, so the test delivers no permission
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(Splash.class).setup();
        Intent game = nextStarted();
        assertEquals(FullGameActivity.class.getName(), game.getComponent().getClassName());
        FullGameActivity screen = TestSupport.<FullGameActivity>start(game).get();
        // The full game screen's web view is expected to load the page under /files/game.html.
        assertTrue(shadowOf(screen.webView).getLastLoadedUrl().endsWith("/files/game.html"));
    }

    @Test
    public void failedLoginOffersRetry() throws Exception {
        // With the backend stopped before Splash starts, login fails and a dialog offers a retry.
        backend.stop();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The backend is back: retrying logs in and moves on to the permission request.
        backend = new server.Backend(server.Backend.dataFile(), backend.getPort());
        // The new backend reuses the stopped one's port because the app's baseUrl still points
        // there.
        backend.start();
        // The positive button retries the login.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(splash).getLastRequestedPermission() != null);
        assertTrue(AppStrings.getInstance().isLoggedIn());
    }
}
