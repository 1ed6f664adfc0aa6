/*
 * Checks MainActivity after login. Its tab bar and pager both hold the four pages the config gives
 * and stay in step in either direction. Startup stores a permission count of 10 and registers the
 * package receiver and one network callback, which destroying the activity removes. A page lists
 * its item from the backend and opens the game screen for it.
 */
package com.prilevex.routine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.viewpager.widget.ViewPager;

import com.creditworthiness.enormous.papercutting.R;
import com.google.android.material.tabs.TabLayout;
import com.prilevex.routine.activity.GameActivity;
import com.prilevex.routine.activity.MainActivity;
import com.prilevex.routine.main.ui.TabPageFragment;
import com.prilevex.routine.pangolin.service.MammonReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.game.app.config.AdConfig;

/** The main screen's tabs and pages, its receiver, and what a page opens. */
public class MainTest extends TestSupport {

    @Test
    public void tabsFollowTheConfigAndStayInStepWithPages() {
        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TabLayout tabs = main.findViewById(R.id.tab);
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Four pages are expected in both the tabs and the pager adapter.
        assertEquals(4, tabs.getTabCount());
        assertEquals(4, pager.getAdapter().getCount());

        // Selecting a tab moves the pager, and moving the pager selects the tab.
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());

        // Setting up MainActivity is expected to store 10 under KEY_PERMISSION_COUNT.
        assertEquals(10, AppGame.getInstance().getInt(AdConfig.KEY_PERMISSION_COUNT, 0));
        // The package receiver is registered at runtime, so it appears among the shadow
        // application's registered receivers.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver instanceof MammonReceiver));
        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        // Exactly one network callback is registered while Main lives, and destroying Main
        // unregisters it.
        assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void aPageListsItsItemsAndOpensTheirScreen() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        // The page fragment is taken from the adapter for position 1, where the pager was moved.
        TabPageFragment page = (TabPageFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        // The backend gives this page one item, which arrives asynchronously.
        waitFor(() -> page.items.size() == 1);
        clearStarted();
        // Opening the item starts GameActivity with the item's id, "g1", under the "id" extra.
        page.open(page.items.get(0));
        Intent game = nextStarted();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("g1", game.getStringExtra("id"));
    }
}
