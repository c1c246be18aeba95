package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest (the ad service can't be had here): a request that
 * carries nothing, since no ad network is reached.
 */
public class AdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
