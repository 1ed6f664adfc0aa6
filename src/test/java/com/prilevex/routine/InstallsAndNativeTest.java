/*
 * Covers three areas. The package-added receiver sends a report per install with an event code
 * that depends on the package. The network callback decides the net value later reports carry. The
 * native ad screen opens only when ApkHelper holds an ad task, and its MediaView player must end
 * up with a surface after preparing first and getting its texture later.
 */
package com.prilevex.routine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.anythink.natives.LogUtils;
import com.anythink.natives.R;
import com.anythink.natives.view.MediaView;
import com.anythink.natives.view.NativeActivity;
import com.prilevex.routine.pangolin.service.MammonReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.util.DataSource;

import ad.manager.RewardTaskManager;
import app.ad.sdk.model.AdInfo;
import app.install.util.ApkHelper;
import network.monitor.NetworkStateCallback;

/** Installs and network type, and the native ad screen. */
public class InstallsAndNativeTest extends TestSupport {

    @Test
    public void addedPackagesAreClassifiedAndTheNetworkTypeIsSent() {
        login();
        MammonReceiver receiver = new MammonReceiver();
        // Each row pairs a package name with the event code expected in its report: the cpl, cpa
        // and other packages each get a different code.
        for (String[] c : new String[][]{{"com.example.cpl", "16"}, {"com.example.cpa", "25"}, {"com.example.other", "11"}}) {
            receiver.onReceive(RuntimeEnvironment.getApplication(),
                    new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + c[0])));
            // The report goes to the backend asynchronously, so the test waits for one with that
            // event before sending the next install.
            waitFor(() -> reported(r -> c[1].equals(r.get("event"))) > 0);
        }
        // After the three installs, the reward task's source id holds the package of the last one.
        assertEquals("com.example.other", RewardTaskManager.getInstance().getSourceId());

        // A shadow NetworkCapabilities with wifi transport and validated connectivity stands for a
        // working wifi link.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The callback gets the capabilities directly, with no Network object, and the report sent
        // next must then carry net "1" for wifi.
        new NetworkStateCallback().onCapabilitiesChanged(null, wifi);
        app.kit.core.data.config.AppStrings.getInstance().reportEvent("net", "check", null);
        waitFor(() -> reported(r -> "check".equals(r.get("value")) && "1".equals(r.get("net"))) > 0);
    }

    @Test
    public void aPendingAdOpensTheNativeScreen() {
        // With no ad task set, LogUtils is not ready and execute starts no screen.
        ApkHelper.getInstance().setTask(null);
        assertFalse(LogUtils.getInstance().isReday());
        LogUtils.getInstance().execute();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        AdInfo ad = new AdInfo();
        ad.title = "Native title";
        ad.description = "Native text";
        ad.button_text = "Open";
        ad.target = "http://localhost/target";
        // Once ApkHelper holds an ad with a title, text, button label and target, execute starts
        // NativeActivity.
        ApkHelper.getInstance().setTask(ad);
        LogUtils.getInstance().execute();
        Intent intent = nextStarted();
        assertEquals(NativeActivity.class.getName(), intent.getComponent().getClassName());
        // The screen built from that intent fills its title and button from the held ad.
        NativeActivity screen = TestSupport.<NativeActivity>start(intent).get();
        assertEquals("Native title", ((TextView) screen.findViewById(R.id.u_title)).getText().toString());
        assertEquals("Open", screen.submitButton.getText().toString());

        // An ad the screen cannot fill closes it.
        ad.button_text = null;
        // A screen built after the button label is set to null finishes during setup.
        assertTrue(Robolectric.buildActivity(NativeActivity.class).setup().get().isFinishing());
        // The task is cleared so the held ad does not reach other tests through the ApkHelper
        // singleton.
        ApkHelper.getInstance().setTask(null);
    }

    @Test
    public void theAdVideoLoopsAndGetsItsPictureWhateverTheOrder() {
        String path = "http://localhost/ad.mp4";
        // Media info is registered for the path before the view uses it: 1000 ms long with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaView view = new MediaView(RuntimeEnvironment.getApplication());
        view.setPath(path);
        view.setLoop(true);
        // setLoop reaches the player at once, before it is prepared.
        assertTrue(view.player.isLooping());
        // Idling the main looper lets the shadow player finish preparing, which sets prepared.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.prepared);
        // The texture comes after the player was prepared.
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 10, 10);
        // The view must create its surface even when the texture comes after preparation.
        assertNotNull(view.surface);
    }
}
