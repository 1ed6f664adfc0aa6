package app.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.anythink.natives.Build;
import com.anythink.natives.view.NativeActivity;
import com.prilevex.routine.AppGame;

import app.install.util.ApkHelper;

/**
 * The native ad module's entry: logs under the caller's tag, and opens NativeActivity for the pending ad
 * (ApkHelper.getTask) after the set duration.
 */
public class NativeAdLoader implements Build {
    /**
     * Held for the caller. log uses the tag passed with each message.
     */
    private String tag;
    private long duration;

    public NativeAdLoader() {
    }

    @Override
    public boolean isReday() {
        // Ready only while ApkHelper holds a pending ad.
        return ApkHelper.getInstance().getTask() != null;
    }

    @Override
    public void execute() {
        // Readiness is checked once, here. Clearing the task during the delay does not cancel the
        // start.
        if (!isReday()) {
            return;
        }
        // The duration defaults to 0, so without setDuration the start runs on the looper's next
        // pass.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getContext(), NativeActivity.class);
                // Needed when the context is not an activity, which cannot start an activity
                // otherwise.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        }, duration);
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public Build setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public Context getContext() {
        return AppGame.getInstance().getContext();
    }

    /** Writes msg to the Android log under the caller's tag. */
    @Override
    public boolean log(String tag, String msg) {
        Log.d(tag, msg);
        // Always reports the message as written.
        return true;
    }

    /** As log(tag, msg), marking a message about a show that was held back. */
    @Override
    public boolean log(String tag, String msg, boolean onShowDenied) {
        return log(tag, onShowDenied ? msg + " (show denied)" : msg);
    }
}
