/*
 * Holds tip settings as strings: three display texts, two on/off switches, two toast_window
 * entries each paired with a _delayed value, and a show_second value. Fields have no validation,
 * and getters and setters only copy values in and out.
 */
package com.prilevex.routine.pangolin.data;

public class Tips {

    /**
     * These three text fields have no default and are null until set.
     */
    public String assist_txt;
    public String skin_txt;
    public String vip_txt;
    /**
     * Both switches start as "0", so a Tips object whose switches were never set reads "0" rather
     * than null.
     */
    public String offon = "0";
    public String offon_window = "0";
    public String toast_window_permission;
    /**
     * Each _delayed value defaults to "0", so it can be parsed as a number without a null check.
     * The toast_window entries themselves have no default.
     */
    public String toast_window_permission_delayed = "0";
    public String toast_window_task;
    public String toast_window_task_delayed = "0";
    /**
     * Unlike the delays, show_second has no default and may be null, so parse it with a null
     * check.
     */
    public String show_second;

    public String getAssist_txt() {
        return assist_txt;
    }

    public String getOffon() {
        return offon;
    }

    public String getOffon_window() {
        return offon_window;
    }

    public String getShow_second() {
        return show_second;
    }

    public String getSkin_txt() {
        return skin_txt;
    }

    public String getToast_window_permission() {
        return toast_window_permission;
    }

    public String getToast_window_permission_delayed() {
        return toast_window_permission_delayed;
    }

    public String getToast_window_task() {
        return toast_window_task;
    }

    public String getToast_window_task_delayed() {
        return toast_window_task_delayed;
    }

    public String getVip_txt() {
        return vip_txt;
    }

    public void setAssist_txt(String assist_txt) {
        this.assist_txt = assist_txt;
    }

    public void setOffon(String offon) {
        this.offon = offon;
    }

    public void setOffon_window(String offon_window) {
        this.offon_window = offon_window;
    }

    public void setShow_second(String show_second) {
        this.show_second = show_second;
    }

    public void setSkin_txt(String skin_txt) {
        this.skin_txt = skin_txt;
    }

    public void setToast_window_permission(String toast_window_permission) {
        this.toast_window_permission = toast_window_permission;
    }

    public void setToast_window_permission_delayed(String toast_window_permission_delayed) {
        this.toast_window_permission_delayed = toast_window_permission_delayed;
    }

    public void setToast_window_task(String toast_window_task) {
        this.toast_window_task = toast_window_task;
    }

    public void setToast_window_task_delayed(String toast_window_task_delayed) {
        this.toast_window_task_delayed = toast_window_task_delayed;
    }

    public void setVip_txt(String vip_txt) {
        this.vip_txt = vip_txt;
    }
}
