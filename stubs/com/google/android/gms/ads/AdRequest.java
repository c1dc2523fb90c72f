// Stand-in for the Google Mobile Ads SDK (no network, no real ads): see README, "Stand-ins".
package com.google.android.gms.ads;

public class AdRequest {
    public AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
