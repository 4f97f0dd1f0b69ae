/*
 * Wraps one private SharedPreferences file named by Constants.prefKey and gives typed access to
 * the notification switch, the disclaimer and rating flags, the push token and the registration
 * flag. Each setter writes one key, and all but saveToken use apply, which returns at once and
 * writes in the background. The defaults set the first-run state: notifications on, disclaimer not
 * shown, not rated, empty token, not registered.
 */
package com.brivivel.sharedPreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivivel.eyemakeuptips.Constants;

// The app's stored settings and flags
public class SharedPref {

    private SharedPreferences prefs;

    public SharedPref(Context context) {
        prefs = context.getSharedPreferences(Constants.prefKey, Context.MODE_PRIVATE);
    }

    // Weekly notifications are on until the user turns them off
    public boolean isNotificationEnabled() {
        return prefs.getBoolean("notification", true);
    }

    public void setNotificationEnabled(boolean enabled) {
        prefs.edit().putBoolean("notification", enabled).apply();
    }

    public boolean isDisclaimerShown() {
        return prefs.getBoolean("disclaimer", false);
    }

    /**
     * Nothing here clears this flag, so it stays set until the app's data is cleared.
     */
    public void setDisclaimerShown() {
        prefs.edit().putBoolean("disclaimer", true).apply();
    }

    public boolean isRated() {
        return prefs.getBoolean("rated", false);
    }

    public void setRated(boolean rated) {
        prefs.edit().putBoolean("rated", rated).apply();
    }

    // now: written at once (commit) rather than in the background (apply)
    public void saveToken(boolean now, String token) {
        // The editor from this single edit call carries the token to whichever write follows.
        SharedPreferences.Editor editor = prefs.edit().putString("token", token);
        if (now)
            editor.commit();
        else
            editor.apply();
    }

    public String getToken() {
        return prefs.getString("token", "");
    }

    public boolean isRegistered() {
        return prefs.getBoolean("registered", false);
    }

    public void setRegistered(boolean registered) {
        prefs.edit().putBoolean("registered", registered).apply();
    }
}
