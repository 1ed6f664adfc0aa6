/*
 * Checks that the in-layout ad view puts an ad into its container for each ad type and source pair
 * in the case table, hosted in a real activity after login. It also checks that a pair the view
 * does not map leaves the container empty.
 */
package com.prilevex.routine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.creditworthiness.enormous.papercutting.R;
import com.game.app.config.AdConfig;
import com.prilevex.routine.activity.RewardTaskStatusActivity;
import com.prilevex.routine.pangolin.view.ExpressAdView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The in-layout ad shows stream, banner and insert ads of each source it maps. */
public class ExpressAdViewTest extends TestSupport {

    @Test
    public void eachMappedTypeAndSourceFillsTheContainer() {
        login();
        Activity host = Robolectric.buildActivity(RewardTaskStatusActivity.class).setup().get();
        // Each row is {type, source}. Banner with KS is left out here because it is the unmapped
        // pair checked at the end.
        String[][] cases = {
                {AdConfig.AD_TYPE_STREAM, AdConfig.AD_SOURCE_KS}, {AdConfig.AD_TYPE_STREAM, AdConfig.AD_SOURCE_CSJ},
                {AdConfig.AD_TYPE_STREAM, AdConfig.AD_SOURCE_GDT}, {AdConfig.AD_TYPE_STREAM, AdConfig.AD_SOURCE_TOPON},
                {AdConfig.AD_TYPE_BANNER, AdConfig.AD_SOURCE_CSJ}, {AdConfig.AD_TYPE_BANNER, AdConfig.AD_SOURCE_GDT},
                {AdConfig.AD_TYPE_BANNER, AdConfig.AD_SOURCE_TOPON}, {AdConfig.AD_TYPE_INSERT, AdConfig.AD_SOURCE_CSJ}};
        for (String[] c : cases) {
            ExpressAdView ad = new ExpressAdView(host, null);
            // Each view is attached to the host's content before loadAd, so the ad loads into a
            // view that is in the layout.
            host.addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ad.setAdType(c[0]);
            ad.setAdSource(c[1]);
            ad.setAdPost("9001");
            ad.setAdWidth(360);
            ad.loadAd();
            FrameLayout container = ad.findViewById(R.id.ad_container);
            // Loading is asynchronous, so waitFor runs the main looper until the container gets a
            // child, failing after about 10 s.
            waitFor(() -> container.getChildCount() > 0);
        }

        // A type and source the view does not map loads nothing.
        ExpressAdView none = new ExpressAdView(host, null);
        none.setAdType(AdConfig.AD_TYPE_BANNER);
        none.setAdSource(AdConfig.AD_SOURCE_KS);
        none.setAdPost("9001");
        none.loadAd();
        // Checked at once, without running the looper, on a view never attached to the host.
        assertEquals(0, ((FrameLayout) none.findViewById(R.id.ad_container)).getChildCount());
    }
}
