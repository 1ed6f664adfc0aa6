package com.prilevex.routine.main.data;

/** One footer tab: target_id "1" to "4" picks its icon and page. */
public class Tabs {
    /**
     * target_id is held as a String, e.g. "1".
     */
    public String target_id;
    public String text;

    public String getTarget_id() {
        return target_id;
    }

    public String getText() {
        return text;
    }
}
