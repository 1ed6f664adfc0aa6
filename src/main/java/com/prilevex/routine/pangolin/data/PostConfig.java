/*
 * Describes one ad slot entry: its type, source, slot code, display order, delay, probability and
 * click flag. Every value is kept as a string, so callers must parse any number they need.
 */
package com.prilevex.routine.pangolin.data;

public class PostConfig {
    public String ad_type; //广告类型
    public String ad_source; //广告源
    public String ad_code; //广告位ID
    public String show_index; //展示排序
    /**
     * Only delayed_second has a default, "0", so it parses as zero when unset. show_index and prob
     * have no default and stay null, so any numeric use of them must handle null before parsing.
     */
    public String delayed_second ="0"; //延迟秒数
    public String prob; //几率
    public String is_click;

    public String getAd_code() {
        return ad_code;
    }

    public String getAd_source() {
        return ad_source;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getDelayed_second() {
        return delayed_second;
    }

    public String getProb() {
        return prob;
    }

    public String getShow_index() {
        return show_index;
    }

    /**
     * Uses an "is" prefix, but it returns the raw string, not a boolean. An unset flag comes back
     * as null.
     */
    public String isIs_click() {
        return is_click;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setDelayed_second(String delayed_second) {
        this.delayed_second = delayed_second;
    }

    public void setIs_click(String is_click) {
        this.is_click = is_click;
    }

    public void setProb(String prob) {
        this.prob = prob;
    }

    public void setShow_index(String show_index) {
        this.show_index = show_index;
    }
}
