// Plain stand-in for the YouTube Android Player API: player start-up results.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING, DEVELOPER_KEY_INVALID, INTERNAL_ERROR;

    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    /**
     * Only a message dialog here, unlike the API, whose dialog offers to repair the YouTube app.
     */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("The YouTube player is unavailable (" + name() + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
