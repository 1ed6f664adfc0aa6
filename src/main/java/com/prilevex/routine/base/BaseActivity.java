package com.prilevex.routine.base;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. setContentView runs the initViews hook, so views it sets up are ready
 * when setContentView returns. setFullScreen and setStatusBarEnabled take effect in onCreate, so
 * they are called before super.onCreate.
 */
public abstract class BaseActivity<P> extends AppCompatActivity {
    private boolean fullScreen;
    private boolean statusBarEnabled = true;

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setStatusBarEnabled(boolean statusBarEnabled) {
        this.statusBarEnabled = statusBarEnabled;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Both flags are added before super.onCreate, so a setter called later has no effect on
        // this window.
        if (fullScreen) {
            // Content is laid out under the status bar.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        if (!statusBarEnabled) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Only this int overload runs initViews; setContentView(View) does not.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the layout is inflated, so the lookups in initViews find the new views.
        initViews();
    }

    /** Looks up and sets up the views of the layout just set. */
    protected void initViews() {
    }
}
