package com.valsafen.android.internal.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Tracks the application's resumed activity, for dialogs shown on behalf of the player.
 */
public class CurrentActivityHelper implements Application.ActivityLifecycleCallbacks {

    @Nullable
    private static CurrentActivityHelper singleton;

    @Nullable
    private Activity lastResumedActivity;

    private CurrentActivityHelper(Activity activity) {
        this.lastResumedActivity = activity;
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    /**
     * Only the first call registers; the given activity counts as resumed until another one
     * resumes or it pauses.
     */
    public static void initialize(Activity activity) {
        if (singleton == null) {
            singleton = new CurrentActivityHelper(activity);
        }
    }

    /**
     * @return the helper, or null before initialize
     */
    @Nullable
    public static CurrentActivityHelper getInstance() {
        return singleton;
    }

    /**
     * @return the resumed activity, or null when none is resumed
     */
    @Nullable
    public Activity getLastResumedActivity() {
        return lastResumedActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        lastResumedActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (lastResumedActivity == activity) {
            lastResumedActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
