/*
 * Holds one native ad's texts, image and video URLs and click target as public String fields,
 * which callers set directly, as NativeExample does one by one, and read back through plain
 * getters. Flags such as animator and scale_mode are text too.
 */
package app.ad.sdk.model;

/** A native ad waiting to be shown by NativeActivity; animator "1" plays the scale animation. */
public class AdInfo {
    public String button_text;
    public String target;
    public String ad_logo_url;
    public String ad_label;
    public String title;
    public String description;
    public String stream_url;
    public String animator;
    public String icon_url;
    /**
     * ApkHelper.getTaskName returns this value for an ad, or null for a null ad.
     */
    public String cover_url;
    public String video_url;
    public String scale_mode;

    public String getButtonText() {
        return button_text;
    }

    public String getTarget() {
        return target;
    }

    public String getAdLogoUrl() {
        return ad_logo_url;
    }

    public String getAdLabel() {
        return ad_label;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getStreamUrl() {
        return stream_url;
    }

    public String getAnimator() {
        return animator;
    }

    public String getIconUrl() {
        return icon_url;
    }

    public String getCoverUrl() {
        return cover_url;
    }

    public String getVideoUrl() {
        return video_url;
    }

    public String getScaleMode() {
        return scale_mode;
    }
}
