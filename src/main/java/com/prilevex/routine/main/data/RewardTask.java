package com.prilevex.routine.main.data;

/**
 * A reward task from the app config. type "0" or "2" is a reward task, "1" a CPA download and
 * "3" a CPL task; btn_close "1" shows the close button.
 */
public class RewardTask {
    /**
     * Codes such as type and btn_close are held as Strings and are matched as text, e.g. "1", not
     * as numbers.
     */
    public String type;
    public String package_name;
    public String down_path;
    public String step;
    public String cpl_id;
    public String title;
    public String tips;
    public String icon;
    public String down_url;
    public String btn_close;

    public String getType() {
        return type;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getDown_path() {
        return down_path;
    }

    public String getStep() {
        return step;
    }

    public String getCpl_id() {
        return cpl_id;
    }

    public String getTitle() {
        return title;
    }

    public String getTips() {
        return tips;
    }

    public String getIcon() {
        return icon;
    }

    public String getDown_url() {
        return down_url;
    }

    public String getBtn_close() {
        return btn_close;
    }

    @Override
    public String toString() {
        // Only type, package_name and title appear here; URLs, tips and the other fields are left
        // out.
        return "RewardTask{type=" + type + ", package_name=" + package_name + ", title=" + title + "}";
    }
}
