/*
 * Covers two screens: H5Activity, which loads the url extra in a WebView, steps back through its
 * history, and hands downloads to a browser intent before finishing; and AssistDetails, reached
 * from the main screen's first tab. On AssistDetails the download button does nothing until all
 * three toggles are unlocked by watching a video. After that, it reports one "6" event and opens
 * the assist page under AppStrings.baseUrl. Started activities are read in turn with nextStarted()
 * after clearStarted() has emptied the queue.
 */
package com.prilevex.routine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.creditworthiness.enormous.papercutting.R;
import com.prilevex.routine.activity.H5Activity;
import com.prilevex.routine.activity.MainActivity;
import com.prilevex.routine.assist.view.AssistDetails;
import com.prilevex.routine.main.ui.TabPageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.kit.core.data.config.AppStrings;

/** The web page screen and the assist screen. */
public class WebAndAssistTest extends TestSupport {

    @Test
    public void webPageLoadsGoesBackAndSendsDownloadsToTheBrowser() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class);
        // The screen reads the "url" and "title" extras.
        intent.putExtra("url", "http://localhost/page");
        intent.putExtra("title", "Page");
        H5Activity page = TestSupport.<H5Activity>start(intent).get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("http://localhost/page", shadowOf(web).getLastLoadedUrl());

        // When the WebView can go back, the back press steps back once in the WebView and leaves
        // the activity open.
        shadowOf(web).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(!page.isFinishing());

        // The queue is emptied so the next started activity is the one the download opens.
        clearStarted();
        // Only the url matters here; the other arguments are empty and the length is 1.
        shadowOf(web).getDownloadListener().onDownloadStart("http://localhost/app.apk", "", "", "", 1);
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://localhost/app.apk", browser.getDataString());
        // After handing the download to the browser, the page finishes itself.
        assertTrue(page.isFinishing());
    }

    @Test
    public void aWebPageWithoutUrlCloses() {
        // With no "url" extra, the screen closes on start.
        H5Activity page = TestSupport.<H5Activity>start(new Intent(RuntimeEnvironment.getApplication(), H5Activity.class)).get();
        assertTrue(page.isFinishing());
    }

    @Test
    public void eachToggleUnlocksByVideoThenTheDownloadOpensThePage() {
        login();
        ad.manager.RewardTaskManager.getInstance().setIndexTask(null);
        ad.manager.RewardTaskManager.getInstance().setP2Task(null);
        // The first tab's item opens the assist screen, as the main screen hands it on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        TabPageFragment tab = (TabPageFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // The tab loads its items asynchronously, so the test waits until there is exactly one.
        waitFor(() -> tab.items.size() == 1);
        clearStarted();
        // Opening that item is expected to start AssistDetails, which the test then launches
        // itself.
        tab.open(tab.items.get(0));
        Intent intent = nextStarted();
        ActivityController<AssistDetails> controller = start(intent);
        AssistDetails assist = controller.get();

        clearStarted();
        assist.findViewById(R.id.btn_download).performClick();
        // Before any toggle is unlocked, the download tap leaves the progress at 0.
        assertEquals(0, assist.progressBar.getProgress());
        // Each toggle starts a reward video; once it has played, the toggle's icon turns to the
        // open image.
        for (int id : new int[]{R.id.status_assist_za, R.id.status_assist_xf, R.id.status_assist_fh}) {
            assist.findViewById(id).performClick();
            playStartedVideo();
            waitFor(() -> shadowOf(((ImageView) assist.findViewById(id)).getDrawable()).getCreatedFromResId()
                    == R.mipmap.ic_xhuoz_assist_zeeq_open);
        }
        // With all three toggles unlocked, the progress reaches 100.
        assertEquals(100, assist.progressBar.getProgress());

        // A second tap while the download runs starts no second one.
        assist.findViewById(R.id.btn_download).performClick();
        assist.findViewById(R.id.btn_download).performClick();
        // Reports are sent in order: once this one arrives, each download's "6" has too.
        AppStrings.getInstance().reportEvent("net", "check", null);
        waitFor(() -> reported(r -> "check".equals(r.get("value"))) == 1);
        // Two taps give exactly one "6" report, so only one download ran.
        assertEquals(1, reported(r -> "6".equals(r.get("event"))));
        Intent page = nextStarted();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        // The opened page is the assist page under the configured base url.
        assertEquals(AppStrings.getInstance().baseUrl + "files/assist.html", page.getStringExtra("url"));
    }
}
