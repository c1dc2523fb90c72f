// Stand-in for the Google Mobile Ads SDK (no network, no real ads): see README, "Stand-ins".
package com.google.android.gms.ads;

import android.app.Activity;

/** What the stand-in's interstitial and app-open ads share: show reports shown, then dismissed. */
public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return callback;
    }

    public void show(Activity activity) {
        if (callback != null) {
            MobileAds.post(callback::onAdShowedFullScreenContent);
            // Dismissed at once; the SDK waits for the user.
            MobileAds.post(callback::onAdDismissedFullScreenContent);
        }
    }

    /** Reports a blank ad of the given kind loaded, on the main thread. */
    protected static <T> void deliver(T ad, AdLoadCallback<T> callback) {
        MobileAds.post(() -> callback.onAdLoaded(ad));
    }
}
