/*
 * Tries the vnd.youtube scheme first. If no activity handles it, startActivity throws
 * ActivityNotFoundException and the watch page URL is opened instead. A failure of that second
 * start is not caught.
 */
package com.brivivel.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

// Hands a video to the YouTube app, or to the browser when no app answers
public class YouTubeApp {

    public static void playVideo(Context context, String videoId) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.youtube.com/watch?v=" + videoId)));
        }
    }
}
