/*
 * Checks the RewardActivity settlement screen opened with a gold amount. Its button closes it and
 * plays the reward video. After the video, the user status becomes "1", a report with key "index"
 * goes to the backend, and a new settlement opens with the next gold. A user whose status is
 * already "1" gets a confirmation dialog first, and a pending index task opens the task screen
 * before any video.
 */
package com.prilevex.routine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.creditworthiness.enormous.papercutting.R;
import com.prilevex.routine.activity.RewardActivity;
import com.prilevex.routine.activity.RewardTaskActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ad.manager.RewardTaskManager;
import app.kit.core.data.account.DataRefresher;

/** Settlement shows the gold, plays the reward video and opens the next settlement. */
public class SettlementTest extends TestSupport {

    /**
     * Opens the screen as the app would, with the amount as a string under the "gold" extra.
     */
    private static RewardActivity open(String gold) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardActivity.class);
        intent.putExtra("gold", gold);
        return TestSupport.<RewardActivity>start(intent).get();
    }

    @Test
    public void settleRunsTheVideoAndTheBackendSettlement() {
        login();
        // The index task is cleared so the button goes straight to the video instead of the task
        // screen.
        RewardTaskManager.getInstance().setIndexTask(null);
        RewardActivity reward = open("50");
        assertTrue(((TextView) reward.findViewById(R.id.tv_title)).getText().toString().contains("50"));

        clearStarted();
        reward.findViewById(R.id.tv_btn).performClick();
        // The screen finishes as soon as the button is pressed, before the video plays.
        assertTrue(reward.isFinishing());
        playStartedVideo();
        Intent next = nextStarted();
        assertEquals(RewardActivity.class.getName(), next.getComponent().getClassName());
        // The next settlement carries "100" where this one had "50".
        assertEquals("100", next.getStringExtra("gold"));
        assertEquals("1", DataRefresher.getInstance().getStatus());
        // The settlement reaches the backend as a report with key "index".
        assertTrue(reported(r -> "index".equals(r.get("key"))) > 0);
    }

    @Test
    public void aSettledUserConfirmsFirstAndAPendingTaskComesBeforeTheVideo() {
        login();
        // Status "1" marks the user as settled, so the button asks for confirmation in a dialog.
        AppStrings().status = "1";
        RewardActivity reward = open("50");
        reward.findViewById(R.id.tv_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Back at "0" with the index task left in place, the button opens the task screen instead
        // of the video.
        AppStrings().status = "0";
        clearStarted();
        open("50").findViewById(R.id.tv_btn).performClick();
        assertEquals(RewardTaskActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Shortcut to the logged-in user's info, whose status field the test sets directly.
     */
    private static app.kit.core.data.config.AppStrings.UserInfo AppStrings() {
        return app.kit.core.data.config.AppStrings.getInstance().getUserInfo();
    }
}
