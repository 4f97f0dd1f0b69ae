/*
 * Asks AudioManager to move the music stream one step; with showUi false no flags are passed, so
 * the volume changes without the system panel.
 */
package com.brivivel.utils;

import android.content.Context;
import android.media.AudioManager;

public class AudioUtil {

    // Raises or lowers the media volume by one step
    public static void adjustVolume(Context context, boolean up, boolean showUi) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                up ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
                showUi ? AudioManager.FLAG_SHOW_UI : 0);
    }
}
