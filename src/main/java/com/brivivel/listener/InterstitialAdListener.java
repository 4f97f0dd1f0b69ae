/*
 * Closed also arrives at once when a show is asked for with no ad loaded.
 */
package com.brivivel.listener;

// Interstitial events passed on by GoogleAds
public interface InterstitialAdListener {
    void onAdLoaded();

    void onAdFailed();

    void onAdClosed();
}
