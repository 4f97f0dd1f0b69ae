/*
 * Adds FLAG_FULLSCREEN to the activity's window; nothing here clears it, so it lasts as long as
 * that window.
 */
package com.brivivel.utils;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarUtil {

    // Hides the status bar
    public static void setFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
