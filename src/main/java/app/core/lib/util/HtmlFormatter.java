package app.core.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.Html;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.prilevex.routine.main.data.Tabs;
import com.prilevex.routine.main.ui.TabPageFragment;

import java.util.ArrayList;
import java.util.List;

import app.kit.core.data.config.AppStrings;

/** Formats the config's HTML texts, builds the tab pages and reads the app's switches. */
public final class HtmlFormatter {
    /**
     * One stateless instance for the process.
     */
    private static final HtmlFormatter INSTANCE = new HtmlFormatter();

    public static HtmlFormatter getInstance() {
        return INSTANCE;
    }

    public interface OnTabsLoadedListener {
        void onTabsLoaded(List<Fragment> fragments, List<Tabs> tabs);
    }

    /** Text with tags such as font color, as styled text; null gives "". */
    public CharSequence format(String html) {
        // Null gives an empty text, so callers can set the result on a TextView without a check.
        return html == null ? "" : Html.fromHtml(html);
    }

    /** One page per tab, in the tabs' order. */
    public void loadTabs(List<Tabs> tabs, OnTabsLoadedListener listener) {
        List<Fragment> fragments = new ArrayList<>();
        if (tabs != null) {
            // Each page gets its tab's target id. The pages follow the list's order.
            for (Tabs tab : tabs) {
                fragments.add(TabPageFragment.newInstance(tab.getTarget_id()));
            }
        }
        // Called at once on the caller's thread. With null tabs it gets an empty page list and
        // null tabs. The listener must not be null.
        listener.onTabsLoaded(fragments, tabs);
    }

    /** Whether the config opens the full game screen instead of the main screen. */
    public boolean isMainEnabled() {
        // Only "1" enables it; a missing value counts as off. getStringConfig never returns null.
        return "1".equals(AppStrings.getInstance().getStringConfig().getMain_enabled());
    }

    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
