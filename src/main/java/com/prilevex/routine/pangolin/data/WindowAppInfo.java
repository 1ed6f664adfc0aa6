package com.prilevex.routine.pangolin.data;

/** The app shown in the tip window: its icon URL and name. */
public class WindowAppInfo {
    /**
     * icon holds a URL string, not a resource id.
     */
    public String icon;
    public String name;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }
}
