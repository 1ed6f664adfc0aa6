package app.install.util;

import android.content.Context;
import android.content.res.Resources;

import com.game.app.util.ErrorCodeMapper;

import app.ad.sdk.model.AdInfo;

/** The native ad module's helpers: the pending ad, sizes and parsing. */
public final class ApkHelper {
    /**
     * One instance for the process. It holds the single pending ad.
     */
    private static final ApkHelper INSTANCE = new ApkHelper();

    private AdInfo task;

    public static ApkHelper getInstance() {
        return INSTANCE;
    }

    /** The ad waiting for NativeActivity, or null. */
    public AdInfo getTask() {
        return task;
    }

    /**
     * A new ad replaces the pending one. Null leaves nothing pending.
     */
    public void setTask(AdInfo task) {
        this.task = task;
    }

    /**
     * Rounds to the nearest pixel. For example, 16 dp at density 2.75 gives 44 px.
     */
    public int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Screen width in px. */
    public int getScreenWidth() {
        // Read from the system resources, so no context is needed.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** The cover image URL of an ad. */
    public String getTaskName(AdInfo adInfo) {
        return adInfo == null ? null : adInfo.getCoverUrl();
    }

    /** The number, or 0 for text that is not one. */
    public int parseIntSafe(String value) {
        return ErrorCodeMapper.parseInt(value);
    }
}
