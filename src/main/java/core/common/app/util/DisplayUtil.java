package core.common.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import com.prilevex.routine.AppGame;

/** Screen sizes and unit conversions on the app's display metrics. */
public final class DisplayUtil {
    private static final DisplayUtil INSTANCE = new DisplayUtil();

    public static DisplayUtil getInstance() {
        return INSTANCE;
    }

    private DisplayMetrics metrics() {
        // Metrics come from the application's resources, not from a given activity's window.
        return AppGame.getInstance().getResources().getDisplayMetrics();
    }

    public int dpToPx(float dp) {
        // Rounded to the nearest px: 1.5 dp at density 2.75 is 4.125, giving 4 px.
        return Math.round(dp * metrics().density);
    }

    /** Screen width in px. */
    public int getWidth() {
        return metrics().widthPixels;
    }

    /** Screen height in px. */
    public int getHeight() {
        return metrics().heightPixels;
    }

    /** Screen width in dp. */
    public int getWidthDp() {
        // Rounded to the nearest dp: 1080 px at density 2.75 is about 392.7, giving 393 dp.
        return Math.round(metrics().widthPixels / metrics().density);
    }

    /** Screen width in dp, the unit ad widths are given in. */
    public int getScreenWidth() {
        return getWidthDp();
    }

    public int getStatusBarHeight(Context context) {
        // Looked up by name among the platform's resources; the result is 0 when the platform has
        // no such dimen.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The activity behind a view's context, or null. */
    public Activity getActivity(Context context) {
        // Walks down wrappers such as themed contexts; an application context ends the walk with
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Colours the status bar white with dark icons when light is true. */
    public void applyStatusBar(Activity activity, boolean light) {
        // Before API 23 there is no light status bar flag, so nothing changes on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().setStatusBarColor(light ? 0xFFFFFFFF : 0xFF000000);
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light status bar bit changes; the other system UI flags are kept.
            decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
