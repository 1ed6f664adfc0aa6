/*
 * Drives the tip manager on Robolectric's paused main looper, where time passes only when the test
 * idles the looper, so each delay is stepped by hand. The first test counts the toasts that
 * ShadowToast records before and after idling, which checks both the repeat and its cancellation.
 * The second test looks up R.id.reward_tips in an activity's decor view to see which tip view the
 * manager added and when it went away. Both tests call login() first.
 */
package com.prilevex.routine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.creditworthiness.enormous.papercutting.R;
import com.game.app.config.AdConfig;
import com.prilevex.routine.activity.RewardTaskStatusActivity;
import com.prilevex.routine.pangolin.view.ToastAppView;
import com.prilevex.routine.pangolin.view.ToastTaskView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ad.manager.TipToastManager;

/** The repeating toast tip and the tip views with their countdown. */
public class TipTest extends TestSupport {

    @Test
    public void sceneTipRepeatsUntilCancelled() {
        login();
        TipToastManager tips = TipToastManager.getInstance();
        tips.showTip(AdConfig.VIDEO_TYPE_VIP);
        // The VIP video type's tip shows at once, before any looper time passes.
        assertEquals("看完视频即可解锁", ShadowToast.getTextOfLatestToast());
        // show_second "2" repeats it every 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        // One toast at the start plus one repeat after 5000 ms gives a count of 2.
        assertEquals(2, ShadowToast.shownToastCount());
        tips.cancelHide();
        // Idling 10000 ms, which is two more 5 s periods, adds no toast, so cancelHide stops the
        // repeat itself and not only the toast on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        assertEquals(2, ShadowToast.shownToastCount());

        // A type with no tip shows no toast, and the count stays at 2.
        tips.showTip("other");
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void tipViewsShowOnTheActivityAndCountDownAway() {
        login();
        Activity activity = Robolectric.buildActivity(RewardTaskStatusActivity.class).setup().get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Type 1 puts a ToastAppView into the decor view.
        TipToastManager.getInstance().showTipView(activity, 1);
        assertTrue(decor.findViewById(R.id.reward_tips) instanceof ToastAppView);
        // 6000 ms passes the view's countdown, so the view is expected to be gone without an
        // explicit remove.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertNull(decor.findViewById(R.id.reward_tips));

        // Type 2 gives a ToastTaskView instead.
        TipToastManager.getInstance().showTipView(activity, 2);
        assertNotNull(decor.findViewById(R.id.reward_tips));
        assertTrue(decor.findViewById(R.id.reward_tips) instanceof ToastTaskView);
        // removeTipView takes the view out at once, with no idling needed.
        TipToastManager.getInstance().removeTipView(activity);
        assertNull(decor.findViewById(R.id.reward_tips));
    }
}
