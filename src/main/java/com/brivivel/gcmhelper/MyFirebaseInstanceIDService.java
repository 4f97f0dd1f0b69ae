package com.brivivel.gcmhelper;

import android.util.Log;

import com.brivivel.sharedPreference.SharedPref;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    SharedPref prefs;

    @Override
    public void onTokenRefresh() {
        // The refreshed token is only logged here. Server registration happens in SplashActivity
        // on the next launch.
        prefs = new SharedPref(this);
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);
    }

    /**
     * Called by the registration callbacks after every outcome. It does nothing.
     */
    final void onRegistrationDone() { }
}
