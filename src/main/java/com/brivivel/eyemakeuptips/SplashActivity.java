/*
 * Shows a splash screen while two jobs run side by side: registering the Firebase instance token
 * with the server and loading an interstitial ad. initViews starts both jobs. The token callbacks
 * set gcmDone and onAdLoaded sets adLoaded. A runnable posted from onResume polls these two flags.
 * It shows the ad once both are set, or opens MainActivity when the network is gone, the ad has
 * failed three times, or the wait reaches about ten seconds. Closing the ad also opens
 * MainActivity, and this activity finishes itself when it does.
 */
package com.brivivel.eyemakeuptips;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.android.volley.VolleyError;
import com.brivivel.gcmhelper.GcmToServer;
import com.brivivel.helper.GoogleAds;
import com.brivivel.listener.InterstitialAdListener;
import com.brivivel.sharedPreference.SharedPref;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;

public class SplashActivity extends BaseActivity implements InterstitialAdListener {

    /**
     * Counts interstitial load failures reported while the activity is not paused; once it reaches
     * 3, the wait loop gives up.
     */
    private int retryCount = 0;
    /**
     * Delay before the first poll after onResume, growing by 1000 with each unmet poll. Starting
     * from 2000, polls run about 2, 3, and so on up to 10 seconds after resume. At the 10-second
     * poll waitMillis is 10000, which is no longer below the limit, so MainActivity opens.
     */
    private long waitMillis = 2000L;
    private boolean gcmDone = false;
    private boolean adLoaded = false;
    private boolean paused = false;

    private final Handler handler = new Handler();

    // Waits for token registration and the interstitial, retrying while online within the limits
    private Runnable waitRunnable = new Runnable() {
        @Override
        public void run() {
            // When both are ready the ad is shown and no poll is reposted, because closing the ad
            // reaches onAdClosed and from there MainActivity.
            if (gcmDone && adLoaded) {
                googleAds.showInterstitial(true);
            } else {
                if (Constants.isNetworkAvailable(context) && retryCount < 3
                        && waitMillis < 10000L) {
                    waitMillis += 1000;
                    handler.postDelayed(this, 1000);
                } else {
                    openMainActivity();
                }
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        context = this;
        sharedPref = new SharedPref(context);
    }

    /**
     * Every outcome sets gcmDone, so a failed or erroring registration never holds up the splash.
     * Only success saves the token and marks it registered.
     */
    private void registerToken(String token) {
        GcmToServer request = new GcmToServer(this, this);
        request.registerToken(token, new GcmToServer.GcmServerResponseListener() {
            @Override
            public void onSuccess() {
                sharedPref.saveToken(true , token);
                sharedPref.setRegistered(true);
                gcmDone = true;
            }

            @Override
            public void onFailure(int code) {
                sharedPref.setRegistered(false);
                gcmDone = true;
            }

            @Override
            public void onError(VolleyError error) {
                sharedPref.setRegistered(false);
                gcmDone = true;
            }
        });
    }

    /**
     * Sends the old token with the new one appended to the url. On success the new token replaces
     * the stored one.
     */
    private void updateToken(String oldToken , String newToken) {
        GcmToServer request = new GcmToServer(this, this);
        request.registerTokenAt(oldToken, newToken, new GcmToServer.GcmServerResponseListener() {
            @Override
            public void onSuccess() {
                sharedPref.saveToken(true , newToken);
                sharedPref.setRegistered(true);
                gcmDone = true;
            }

            @Override
            public void onFailure(int code) {
                sharedPref.setRegistered(false);
                gcmDone = true;
            }

            @Override
            public void onError(VolleyError error) {
                sharedPref.setRegistered(false);
                gcmDone = true;
            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        googleAds = new GoogleAds(context);
        googleAds.createInterstitial(getString(R.string.admob_interstitial_id));
        googleAds.setInterstitialListener(this);
        googleAds.loadInterstitial(false);
        // Without Play Services, gcmDone is set at once and only the ad is waited for. If the
        // token is null, gcmDone stays false and the wait ends only through the network, failure
        // or time limits.
        if(checkPlayServices()) {
            String refreshedToken  = FirebaseInstanceId.getInstance().getToken();
            if(refreshedToken != null) {
                Log.e("SplashActivity", "Refreshed token: " + refreshedToken);
                String storedToken = sharedPref.getToken();
                // With the same token, registration is sent only if the last attempt did not
                // succeed. A changed token is moved on the server from the stored value to the new
                // one.
                if(storedToken.equals(refreshedToken)) {
                    if(!sharedPref.isRegistered()) {
                        registerToken(refreshedToken);
                    } else {
                        gcmDone = true;
                    }
                } else {
                    updateToken(storedToken , refreshedToken);
                }
            }
        } else {
            gcmDone = true;
        }
        Bundle params = new Bundle();
        params.putString("item_name", "Splash Screen");
        ((Global) getApplication())
                .firebaseAnalytics
                .logEvent("view_item", params);
    }

    @Override
    public void onAdLoaded() {
        adLoaded = true;
    }

    @Override
    public void onAdClosed() {
        openMainActivity();
    }

    @Override
    public void onAdFailed() {
        // Failures while paused are neither counted nor retried.
        if(!paused) {
            retryCount++;
            googleAds.loadInterstitial(true);
        }
    }

    private void openMainActivity() {
        openActivity(MainActivity.class);
        finish();
    }

    /**
     * Returns true only when Play Services is available. A user-fixable problem shows the Play
     * Services resolution dialog; any other problem finishes the activity.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int result = apiAvailability.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(result)) {
                apiAvailability.getErrorDialog(this, result, 9000).show();
            } else {
                Log.i("SplashActivity", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Back is ignored, so the splash cannot be left during the wait.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onPause() {
        // Stops polling while hidden; onResume restarts it.
        paused = true;
        handler.removeCallbacks(waitRunnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        paused = false;
        // Removing first keeps a single polling chain. The delay is the current waitMillis, so
        // resuming late in the wait polls later.
        handler.removeCallbacks(waitRunnable);
        handler.postDelayed(waitRunnable, waitMillis);
        super.onResume();
    }
}
