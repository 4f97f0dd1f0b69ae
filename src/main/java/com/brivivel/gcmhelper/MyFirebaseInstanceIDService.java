/*
 * Receives Firebase instance-id token refreshes; onTokenRefresh creates the preferences and logs
 * the new token. The two nested listeners write a registration result into the service's
 * preferences and then call onRegistrationDone, whose body is empty.
 */
package com.brivivel.gcmhelper;

import android.util.Log;

import com.android.volley.VolleyError;
import com.brivivel.sharedPreference.SharedPref;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    SharedPref prefs;

    @Override
    public void onTokenRefresh() {
        // The listeners reach prefs through service.prefs, so it must be assigned here before any
        // of their callbacks run.
        prefs = new SharedPref(this);
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);
    }

    final void onRegistrationDone() { }

    /**
     * On success, saves the token it was built with and marks the device registered; failure and
     * error both mark it unregistered.
     */
    static class RegisterTokenListener implements GcmToServer.GcmServerResponseListener {
        String token;
        MyFirebaseInstanceIDService service;

        RegisterTokenListener(MyFirebaseInstanceIDService service, String token) {
            this.service = service;
            this.token = token;
        }

        @Override
        public void onFailure(int errorCode)
        {
            this.service.prefs.setRegistered(false);
            this.service.onRegistrationDone();
        }

        @Override
        public void onError(VolleyError error)
        {
            this.service.prefs.setRegistered(false);
            this.service.onRegistrationDone();
        }

        @Override
        public void onSuccess()
        {
            this.service.prefs.saveToken(true , token);
            this.service.prefs.setRegistered(true);
            this.service.onRegistrationDone();
        }
    }

    /**
     * Same outcomes as RegisterTokenListener: success stores the token given to the constructor,
     * so that must be the new token.
     */
    static class UpdateTokenListener implements GcmToServer.GcmServerResponseListener {
        String token;
        MyFirebaseInstanceIDService service;

        UpdateTokenListener(MyFirebaseInstanceIDService service, String token) {
            this.service = service;
            this.token = token;
        }

        @Override
        public void onFailure(int errorCode)
        {
            this.service.prefs.setRegistered(false);
            this.service.onRegistrationDone();
        }

        @Override
        public void onError(VolleyError error)
        {
            this.service.prefs.setRegistered(false);
            this.service.onRegistrationDone();
        }

        @Override
        public void onSuccess()
        {
            this.service.prefs.saveToken(true , token);
            this.service.prefs.setRegistered(true);
            this.service.onRegistrationDone();
        }
    }
}
