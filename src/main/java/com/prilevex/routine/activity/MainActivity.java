/*
 * Main screen with bottom tabs. Tab entries come from footer_nav_config, and HtmlFormatter turns
 * them into fragments and passes both lists to a callback. That callback builds custom tabs, links
 * them to a ViewPager in both directions and, under a stored counter, may request a permission
 * from the ad SDK. onCreate registers a receiver for installed packages, loads the ad config and,
 * from API 21, registers a network callback. onDestroy unregisters what was registered.
 */
package com.prilevex.routine.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ad.manager.AdConfigManager;
import ad.manager.AdManager2;
import ad.manager.AdSdkManager;
import ad.manager.InterstitialManager;

import app.kit.core.adapter.TabPagerAdapter;
import com.game.app.config.AdConfig;
import app.kit.core.data.config.AppStrings;
import core.common.app.util.DisplayUtil;
import app.core.lib.util.HtmlFormatter;
import network.monitor.NetworkStateCallback;

import com.anythink.natives.LogUtils;
import com.creditworthiness.enormous.papercutting.R;
import com.prilevex.routine.AppGame;
import com.prilevex.routine.base.BaseActivity;
import com.prilevex.routine.main.data.Tabs;
import com.prilevex.routine.pangolin.service.MammonReceiver;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    public MammonReceiver mammonReceiver;
    /**
     * Stays null when the API level is below 21 or no ConnectivityManager is available. onDestroy
     * uses that to decide whether to unregister.
     */
    public NetworkStateCallback networkCallback;

    /**
     * Null until onTabsLoaded runs, which is why the tab listener checks it.
     */
    public ViewPager viewPager;

    @Override
    public void initViews() {
        List<Tabs> tabs = AppStrings.getInstance().getStringConfig().getFooter_nav_config();
        HtmlFormatter.getInstance()
                     .loadTabs(tabs, new HtmlFormatter.OnTabsLoadedListener() {
                         @Override
                         public void onTabsLoaded(List<Fragment> fragments, List<Tabs> tabs) {
                             // With no fragments, nothing is set up: no tabs, no pager and no
                             // permission step.
                             if (fragments != null && fragments.size() > 0) {
                                 TabLayout tabLayout = findViewById(R.id.tab);
                                 viewPager = findViewById(R.id.view_pager);
                                 // Tabs are added in list order. The page change listener maps a
                                 // page to the tab at the same index, so the two lists are matched
                                 // by position.
                                 addTabs(tabLayout, getLayoutInflater(), tabs);
                                 TabPagerAdapter adapter =
                                         new TabPagerAdapter(getSupportFragmentManager(),
                                                 fragments);
                                 viewPager.setAdapter(adapter);
                                 viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(
                                         tabLayout));
                                 // The limit equals the fragment count, so every page stays alive.
                                 // With 4 fragments, none are destroyed while the user swipes.
                                 viewPager.setOffscreenPageLimit(fragments.size());

                                 // This listener carries the tab-to-page direction. The page
                                 // change listener above carries the page-to-tab direction.
                                 tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                     @Override
                                     public void onTabSelected(TabLayout.Tab tab) {
                                         int pos = tab.getPosition();
                                         if (viewPager != null) {
                                             viewPager.setCurrentItem(pos);
                                         }

                                         //弹出插屏
                                         InterstitialManager.getInstance()
                                                            .showWithDelay(0L, false);
                                     }

                                     @Override
                                     public void onTabUnselected(TabLayout.Tab tab) {

                                     }

                                     @Override
                                     public void onTabReselected(TabLayout.Tab tab) {

                                     }
                                 });

                                 //联网获取权限
                                 int count = AppGame.getInstance()
                                                     .getInt(AdConfig.KEY_PERMISSION_COUNT, 0);
                                 // 10 is stored before the other checks, so the counter is set
                                 // even when no request is made. This file never lowers it, so
                                 // later runs skip this block while the stored value stays above
                                 // 0.
                                 if (count <= 0) {
                                     AppGame.getInstance()
                                            .putInt(AdConfig.KEY_PERMISSION_COUNT, 10);
                                     // The permission request also needs a non-empty
                                     // PERMISSION_CONFIG, isAdEnabled returning false and an
                                     // initialised SDK.
                                     if (!TextUtils.isEmpty(AdConfig.PERMISSION_CONFIG)) {
                                         if (!AdManager2.getInstance()
                                                        .isAdEnabled() && AdSdkManager.getInstance().getSdkManager() != null) {
                                             AdSdkManager.getInstance()
                                                         .getSdkManager()
                                                         .requestPermissionIfNecessary(getApplicationContext());
                                         }
                                     }
                                 }
                             }
                         }
                     });
    }

    /**
     * Nothing is added when the list is empty or any argument is null. Each tab gets its own
     * inflated view with an icon from getTabIcon and the entry's text.
     */
    public final void addTabs(TabLayout tabLayout, LayoutInflater inflater, List<Tabs> tabs) {
        if (tabs != null && tabs.size() > 0 && tabLayout != null && inflater != null) {
            for (int i = 0; i < tabs.size(); i++) {
                Tabs item = tabs.get(i);
                TabLayout.Tab tab = tabLayout.newTab();
                // The view is inflated without a parent, and tab.setCustomView attaches it.
                View view = inflater.inflate(R.layout.view_custom_tab, null);
                ImageView imageView = view.findViewById(R.id.tab_iv);
                int res = getTabIcon(item.getTarget_id());
                imageView.setImageResource(res);
                TextView textView = view.findViewById(R.id.tab_tv);
                textView.setText(item.getText());
                tab.setCustomView(view);
                tabLayout.addTab(tab);
            }
        }
    }

    /**
     * Target ids "1" to "3" get their own selectors. "4" and any other id share the mine selector,
     * so "7" also gets tab_mine_selector. target_id must be non-null, because switching on a null
     * String throws NullPointerException.
     */
    public final int getTabIcon(String targetId) {
        int res;
        switch (targetId) {
            case "1":
                res = R.drawable.tab_assist_selector;
                break;

            case "2":
                res = R.drawable.tab_skin_selector;
                break;

            case "3":
                res = R.drawable.tab_property_selector;
                break;

            case "4":
                //我的页面
                res = R.drawable.tab_mine_selector;
                break;
            default:
                res = R.drawable.tab_mine_selector;
                break;
        }
        return res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        LogUtils.getInstance().setTag("game");
        AppStrings.getInstance().reportEvent("all", "0", null);
        DisplayUtil.getInstance()
                   .applyStatusBar(this, true);
        // Any update listener set earlier on AppStrings is cleared here.
        AppStrings.getInstance().setUpdateListener(null);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package-added broadcasts carry a "package:" data URI, so the filter needs this scheme to
        // match them.
        intentFilter.addDataScheme("package");
        mammonReceiver = new MammonReceiver();
        registerReceiver(mammonReceiver, intentFilter);

        // The ad config load starts here. Other screens read the main and banner configs it
        // provides.
        AdConfigManager.getInstance().loadConfig();

        // NetworkRequest and registerNetworkCallback exist only from API 21, so older devices get
        // no network callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            NetworkRequest request = new NetworkRequest.Builder().build();
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                networkCallback = new NetworkStateCallback();
                connectivityManager.registerNetworkCallback(request, networkCallback);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only if it was created, which pairs with the registration
        // in onCreate.
        if (mammonReceiver != null) {
            unregisterReceiver(mammonReceiver);
        }
        if (networkCallback != null) {
            // Pairs with the registerNetworkCallback call in onCreate.
            ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
        }
    }
}
