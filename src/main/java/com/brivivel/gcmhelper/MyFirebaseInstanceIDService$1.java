package com.brivivel.gcmhelper;

import com.android.volley.VolleyError;

/**
 * Registration callback for the service. It stores the token and marks it registered only on
 * success. Every outcome ends in onRegistrationDone.
 */
class MyFirebaseInstanceIDService$1 implements GcmToServer.GcmServerResponseListener {
  String token;
  MyFirebaseInstanceIDService val$service;

  MyFirebaseInstanceIDService$1(MyFirebaseInstanceIDService service, String token) {
    this.val$service = service;
    this.token = token;
  }

  @Override
  public void onFailure(int errorCode)
  {
    this.val$service.prefs.setRegistered(false);
    this.val$service.onRegistrationDone();
  }

  @Override
  public void onError(VolleyError error)
  {
    this.val$service.prefs.setRegistered(false);
    this.val$service.onRegistrationDone();
  }

  @Override
  public void onSuccess()
  {
    this.val$service.prefs.saveToken(true , token);
    this.val$service.prefs.setRegistered(true);
    this.val$service.onRegistrationDone();
  }
}
