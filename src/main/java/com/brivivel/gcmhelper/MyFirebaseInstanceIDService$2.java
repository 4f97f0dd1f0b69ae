package com.brivivel.gcmhelper;

import com.android.volley.VolleyError;

/**
 * Same handling as the other callback. On success it stores the token and marks it registered.
 * Failure and error only clear the registered flag.
 */
class MyFirebaseInstanceIDService$2 implements GcmToServer.GcmServerResponseListener {
  String token;
  MyFirebaseInstanceIDService val$service;

  MyFirebaseInstanceIDService$2(MyFirebaseInstanceIDService service, String token) {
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
