package lib.ui.base.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.anythink.natives.view.MediaView;

/**
 * Base of the native ad screen: the window set up with a margin, the initContent hook that runs
 * once the layout is set, the submit button that opens the ad's target, and the video's end.
 */
public abstract class BaseAdActivity extends Activity {
    public String buttonText;
    public String target;
    public TextView submitButton;
    public MediaView mediaView;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the layout is set, so the lookups in initContent find its views.
        initContent();
    }

    /** Fills the screen from the pending ad; runs after setContentView. */
    public abstract void initContent();

    /** A transparent window whose content keeps margin px from each edge. */
    public void initWindow(int margin) {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Padding on the decor view insets the content; e.g. 40 leaves a 40 px transparent band on
        // every side.
        getWindow().getDecorView().setPadding(margin, margin, margin, margin);
    }

    /** Opens the ad's target in the browser. */
    public void onSubmitClick() {
        // With no target the button does nothing.
        if (target == null || target.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With no app able to open the URI, startActivity throws; the trace is printed and the
        // screen stays.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The view grows in from scale times its size to its own size. */
    public void playScaleAnimation(View view, float scale, long duration) {
        // Both axes animate together; e.g. scale 0.8 over 300 ms grows the view from 80% to full
        // size.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, scale, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, scale, 1f));
        animator.setDuration(duration);
        animator.start();
    }

    /** The video ended (error false) or failed (error true): the cover shows in its place. */
    public void onVideoFinished(boolean error) {
        // Hiding mediaView uncovers whatever lies beneath it; with no mediaView nothing happens.
        if (mediaView != null) {
            mediaView.setVisibility(View.GONE);
        }
    }
}
