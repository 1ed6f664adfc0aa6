/*
 * Carries one ad event as a flat set of string fields. Each field is public and also has a plain
 * getter/setter pair, so callers can fill or read it either way with the same result.
 */
package com.prilevex.routine.pangolin.data;

public class AdEvent {
    public String device_id;           //设备id
    public String userid;              //用户id
    public String event;               //事件名称
    /**
     * site_id and soft_id start as "0", so an event built without setting them still holds a
     * value. Every other field starts as null until it is assigned.
     */
    public String site_id = "0";
    public String soft_id = "0";
    public String ad_type;             //广告类型
    public String ad_code;             //广告代码位ID
    public String ad_position;         //广告位置
    /**
     * The error code is kept as text, so the event holds it exactly as given, with no parsing or
     * range check.
     */
    public String error_code;          //错误代码
    public String ad_source;           //广告源
    public String ad_status;           //广告状态
    public String package_name;        //广告包名
    public String app_version;         //产品版本

    /**
     * Getters and setters only read and write the matching field, with no checks or conversion.
     * Null, empty or duplicate values are stored and returned unchanged, and setting a field twice
     * simply overwrites it.
     */
    public String getAd_code() {
        return ad_code;
    }

    public String getAd_position() {
        return ad_position;
    }

    public String getAd_source() {
        return ad_source;
    }

    public String getAd_status() {
        return ad_status;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getError_code() {
        return error_code;
    }

    public String getEvent() {
        return event;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getSite_id() {
        return site_id;
    }

    public String getSoft_id() {
        return soft_id;
    }

    public String getUserid() {
        return userid;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public void setAd_position(String ad_position) {
        this.ad_position = ad_position;
    }

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public void setAd_status(String ad_status) {
        this.ad_status = ad_status;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setSoft_id(String soft_id) {
        this.soft_id = soft_id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
