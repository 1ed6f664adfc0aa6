/*
 * Logs at debug level under the tag; a null message prints as "null".
 */
package lib.base.core.log;

import android.util.Log;

/** The app's log line. */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
