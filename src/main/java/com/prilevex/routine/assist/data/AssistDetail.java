/*
 * Carries a game's detail page fields, each read through a getter of the same name; is_unlock
 * alone also has a setter.
 */
package com.prilevex.routine.assist.data;

/** A game's detail page; is_unlock "1" means the user has unlocked its download. */
public class AssistDetail {
    /**
     * Every field is a String, score and down_rate included, so callers parse them before any
     * arithmetic.
     */
    public String assist_id;
    public String title;
    public String score;
    public String down_rate;
    public String description;
    public String icon;
    public String down_path;
    public String is_unlock;
    public String package_name;

    public String getAssist_id() {
        return assist_id;
    }

    public String getTitle() {
        return title;
    }

    public String getScore() {
        return score;
    }

    public String getDown_rate() {
        return down_rate;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getDown_path() {
        return down_path;
    }

    public String getIs_unlock() {
        return is_unlock;
    }

    /**
     * The only setter; other fields change only by assigning the public field.
     */
    public void setIs_unlock(String is_unlock) {
        this.is_unlock = is_unlock;
    }

    public String getPackage_name() {
        return package_name;
    }
}
