/*
 * Opens the game detail screen for a game id served by the test backend. For a known game, the
 * confirm dialog and a watched reward video mark it unlocked, after which it downloads and starts
 * the package installer. For an unknown id, the backend's error is expected to appear in the
 * loading view.
 */
package com.prilevex.routine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.creditworthiness.enormous.papercutting.R;
import com.prilevex.routine.activity.GameActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The game detail, unlocked by a reward video and the backend, then downloaded. */
public class GameDetailTest extends TestSupport {

    /**
     * Builds the intent the app would send, with the game id under the "id" extra, and creates and
     * resumes the screen through TestSupport.start.
     */
    private static GameActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
        intent.putExtra("id", id);
        return TestSupport.<GameActivity>start(intent).get();
    }

    @Test
    public void unlockByVideoThenDownloadAndInstall() {
        login();
        GameActivity game = open("g1");
        // The detail arrives from the backend asynchronously, so the title and button are read
        // only once it is set.
        waitFor(() -> game.assistDetail != null);
        TextView title = game.findViewById(R.id.tv_title);
        assertEquals("皮肤工坊", title.getText().toString());
        assertEquals("下载", game.downloadButton.getText().toString());

        // Started activities are cleared first so playStartedVideo finds the video screen this
        // unlock opens and not an earlier one.
        clearStarted();
        game.startDownloadOrUnlock();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        playStartedVideo();
        // Watching the video to its end is expected to leave the detail marked unlocked, as "1".
        waitFor(() -> "1".equals(game.assistDetail.getIs_unlock()));
        // The download runs and hands the file to the installer.
        waitFor(() -> "安装".contentEquals(game.downloadButton.getText()));
        // The installer intent carries ACTION_VIEW and the APK MIME type.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aBackendErrorReachesTheScreen() {
        login();
        GameActivity game = open("missing");
        // Waits until the loading view is shown and the presenter has stopped loading, so the
        // message is final before it is read.
        waitFor(() -> game.loadingView.getVisibility() == android.view.View.VISIBLE
                && !game.presenter.isLoading());
        // The loading view's second child holds the error text, which must contain the unknown id.
        assertTrue(((TextView) game.loadingView.getChildAt(1)).getText().toString().contains("missing"));
    }
}
