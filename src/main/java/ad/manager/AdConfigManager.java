package ad.manager;

import com.game.app.config.AdConfig;
import com.prilevex.routine.pangolin.data.AdvPostConfig;
import com.prilevex.routine.pangolin.data.PostConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.kit.core.data.callback.ApiCallback;
import app.kit.core.data.config.AppStrings;

/**
 * Holds the backend's ad config and picks the config for each ad place: the entry of that type
 * with the lowest show_index. getNextConfig gives the entry after a failed one.
 */
public final class AdConfigManager {
    /**
     * One instance for the process. Every ad place reads the config held here.
     */
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    /**
     * Null until login or loadConfig delivers a config. Until then every getter returns null.
     */
    private AdvPostConfig config;

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    public void setConfig(AdvPostConfig config) {
        this.config = config;
    }

    /** Fetches the ad config again; the current one stays on failure. */
    public void loadConfig() {
        // The answer arrives on the main looper, so the config is replaced on the main thread.
        AppStrings.getInstance().requestAdConfig(new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                // A success without data keeps the current config, as a failure does.
                if (data != null) {
                    setConfig((AdvPostConfig) data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /** The splash config. */
    public PostConfig getConfig() {
        return fetchConfig(false);
    }

    /** The interstitial config when insert is true, else the splash config. */
    public PostConfig fetchConfig(boolean insert) {
        if (config == null) {
            return null;
        }
        // Both kinds are picked by the lowest show_index.
        return first(insert ? config.getAd_insert() : config.getAd_splash());
    }

    /** The stream ad in the game detail's content. */
    public PostConfig getMainConfig() {
        // Reads the same stream list as getPostConfig, so both places get the same entry.
        return config == null ? null : first(config.getAd_stream());
    }

    public PostConfig getBannerConfig() {
        return config == null ? null : first(config.getAd_banner());
    }

    /** The stream ad of the settlement screen. */
    public PostConfig getPostConfig() {
        return config == null ? null : first(config.getAd_stream());
    }

    public PostConfig getRewardConfig() {
        return config == null ? null : first(config.getAd_reward());
    }

    public PostConfig getFullScreenConfig() {
        return config == null ? null : first(config.getAd_full());
    }

    /**
     * The reward config after the failed one (by its ad code). Null when it was the last, or when
     * the failed ad is not a reward video: VideoActivity falls back through reward loaders only.
     */
    public PostConfig getNextConfig(String adType, String adCode) {
        // Only reward videos have a next entry, so any other ad type gets null.
        if (config == null || !AdConfig.TYPE_REWARD.equals(adType)) {
            return null;
        }
        List<PostConfig> list = sorted(config.getAd_reward());
        if (list == null) {
            return null;
        }
        // The loop stops before the last entry, so a failed last entry gives null. When codes
        // repeat, the first match decides. An unknown code also gives null.
        for (int i = 0; i < list.size() - 1; i++) {
            if (list.get(i).getAd_code() != null && list.get(i).getAd_code().equals(adCode)) {
                return list.get(i + 1);
            }
        }
        return null;
    }

    /** Drops every SDK's loaded reward video, so the next one is loaded fresh. */
    public void clearRewardAd() {
        AdManager.getInstance().clearRewardVideo();
        AdManager2.getInstance().resetRewardVideo();
        AdSdkManager.getInstance().clearReward();
        GdtAdManager.getInstance().clearRewardVideo();
    }

    public void clearFullScreenAd() {
        AdManager.getInstance().clearFullScreenVideo();
        AdSdkManager.getInstance().clearFullScreen();
    }

    /**
     * Null for a missing or empty list. Ties in show_index keep the backend's order, because
     * Collections.sort is stable.
     */
    private static PostConfig first(List<PostConfig> list) {
        List<PostConfig> ordered = sorted(list);
        return ordered == null || ordered.isEmpty() ? null : ordered.get(0);
    }

    private static List<PostConfig> sorted(List<PostConfig> list) {
        if (list == null) {
            return null;
        }
        // Sorts a copy, so the config's own lists keep the backend's order.
        List<PostConfig> ordered = new ArrayList<>(list);
        Collections.sort(ordered, new Comparator<PostConfig>() {
            @Override
            public int compare(PostConfig a, PostConfig b) {
                return Integer.compare(index(a), index(b));
            }
        });
        return ordered;
    }

    /**
     * A null or non-numeric show_index throws NumberFormatException and sorts last. For example,
     * "2", "x", "1" order as "1", "2", "x".
     */
    private static int index(PostConfig config) {
        try {
            return Integer.parseInt(config.getShow_index());
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
