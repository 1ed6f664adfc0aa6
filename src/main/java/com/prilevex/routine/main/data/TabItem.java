package com.prilevex.routine.main.data;

/**
 * One entry of a tab page. target names the screen it opens: "assist" (AssistDetails), "game"
 * (GameActivity) or "reward" (RewardActivity with gold).
 */
public class TabItem {
    public String id;
    public String title;
    public String cover;
    public String url;
    /**
     * gold is read only for the "reward" target; id only for "assist" and "game".
     */
    public String gold;
    public String target;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }

    public String getGold() {
        return gold;
    }

    public String getTarget() {
        return target;
    }
}
