/*
 * Once registered as lifecycle callbacks, counts activities between onActivityCreated and
 * onActivityDestroyed in a static field. shouldLaunchApp compares that count against the caller to
 * tell whether the caller is alone. All other lifecycle events are ignored.
 */
package com.brivivel.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

// Keeps count of the app's running (created, not yet destroyed) activities
public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {

    private static int running;

    public LifecycleHandler() {
        // One handler per Application: a new process starts with nothing running
        running = 0;
    }

    // True when no activity of the app runs, the calling activity aside
    public static boolean shouldLaunchApp(Context context) {
        // An Activity caller counts itself, so 1 still means alone; any other Context allows 0.
        // With two activities created, an Activity caller gets false.
        return running <= (context instanceof Activity ? 1 : 0);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        running++;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        running--;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
