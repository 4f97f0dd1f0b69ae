/*
 * Owns one optional banner AdView and one interstitial, and passes the interstitial's loaded,
 * failed and closed events to a single listener that can be set or replaced at any time.
 * createInterstitial must run before loadInterstitial. showInterstitial either shows a loaded ad
 * or reports closed at once, so callers can put their next step in onAdClosed in both cases.
 * Whether a closed ad is replaced depends on the flag given to the last showInterstitial call.
 */
package com.brivivel.helper;

import android.content.Context;

import com.brivivel.listener.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The screen's banner and interstitial ads. Every interstitial event reaches the
 * InterstitialAdListener.
 */
public class GoogleAds {

    private Context context;
    private AdView adView;
    private InterstitialAd interstitial;
    private InterstitialAdListener listener;
    /**
     * Set by every showInterstitial call and read only when a shown ad closes.
     */
    private boolean reloadAfterClose = false;

    public GoogleAds(Context context, AdView adView) {
        this.context = context;
        this.adView = adView;
    }

    public GoogleAds(Context context) {
        this(context, null);
    }

    public void createInterstitial(String adUnitId) {
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(adUnitId);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null) listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (listener != null) listener.onAdFailed();
            }

            @Override
            public void onAdClosed() {
                // The replacement ad is requested before the listener hears closed; passing false
                // skips the request when an ad is still loaded.
                if (reloadAfterClose) loadInterstitial(false);
                if (listener != null) listener.onAdClosed();
            }
        });
    }

    public void setInterstitialListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    // reload: ask for a new ad even when one is loaded
    public void loadInterstitial(boolean reload) {
        // Without reload, a request is made only when no ad is ready, so repeated calls keep a
        // loaded ad.
        if (reload || !interstitial.isLoaded())
            interstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the loaded ad; with none loaded the listener hears closed at once, so what waits on
     * the ad goes on.
     */
    public void showInterstitial(boolean reloadAfterClose) {
        this.reloadAfterClose = reloadAfterClose;
        // When no ad is loaded, the flag is still stored, but no reload is requested, because only
        // a real close triggers one.
        if (isInterstitialLoaded())
            interstitial.show();
        else if (listener != null)
            listener.onAdClosed();
    }

    public boolean isInterstitialLoaded() {
        // Gives false until createInterstitial has run.
        return interstitial != null && interstitial.isLoaded();
    }

    /**
     * Only the banner is paused and resumed; with the one-argument constructor these calls do
     * nothing.
     */
    public void resume() {
        if (adView != null) adView.resume();
    }

    public void pause() {
        if (adView != null) adView.pause();
    }
}
