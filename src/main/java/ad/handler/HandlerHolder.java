/*
 * Lazily creates one Handler per instance and can cancel everything posted to it.
 */
package ad.handler;

import android.os.Handler;
import android.os.Looper;

public class HandlerHolder {
    public Handler handler;
    public Handler getHandler() {
        // The handler binds to the looper of the thread that makes the first call.
        if (handler == null) {
            this.handler = new Handler(Looper.myLooper());
        }
        return handler;
    }

    public void clearPendingCallbacks() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
