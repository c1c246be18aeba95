package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener (the ad service can't be had here): the callbacks
 * that SplashScreen overrides.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
