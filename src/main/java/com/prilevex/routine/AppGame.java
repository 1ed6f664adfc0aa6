package com.prilevex.routine;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ad.manager.AdManager;
import ad.manager.AdManager2;
import ad.manager.AdSdkManager;
import ad.manager.GdtAdManager;

import com.prilevex.routine.start.ReStart;
import com.prilevex.routine.start.Splash;

/**
 * The application: it starts the four ad SDKs, tracks the current activity and shows the restart
 * splash (ReStart) when the app comes back from the background.
 */
public class AppGame extends Application implements Application.ActivityLifecycleCallbacks {
    private static AppGame instance;

    private Activity currentActivity;
    private int startedCount;
    private boolean leftApp;
    // Set by recordStopTime: the current leave is the app's own doing and brings no splash.
    private long stopTime;

    public static AppGame getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
        AdManager.getInstance().initSdk(this);
        AdManager2.getInstance().initSdk(this);
        AdSdkManager.getInstance().initSdk(this);
        GdtAdManager.getInstance().init(this);
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public int getInt(String key, int def) {
        return getSharedPreferences("app", MODE_PRIVATE).getInt(key, def);
    }

    public void putInt(String key, int value) {
        getSharedPreferences("app", MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    /** Marks the current leave (an install, say) as one that must not bring the restart splash. */
    public void recordStopTime() {
        stopTime = System.currentTimeMillis();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1 && leftApp) {
            leftApp = false;
            boolean showSplash = stopTime == 0 && !(activity instanceof Splash) && !(activity instanceof ReStart);
            stopTime = 0;
            if (showSplash) {
                activity.startActivity(new Intent(activity, ReStart.class));
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount == 0) {
            leftApp = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
