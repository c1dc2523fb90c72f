package app.ui;

import android.view.KeyEvent;

import com.google.android.gms.ads.LoadAdError;

import dalladex.com.facee.MainActivity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

// Callback for handling fullscreen ad events, including load success and failure.
public final class FullscreenAdCallback extends InterstitialAdLoadCallback {

    public final KeyEvent.Callback target;
    public final int kind;

    // Initializes the callback with a target and ad type.
    public FullscreenAdCallback(KeyEvent.Callback callback, int kind) {
        super();
        this.kind = kind;
        this.target = callback;
    }

    // Handles successful loading of fullscreen ads and stores them.
    @Override
    public final void onAdLoaded(InterstitialAd fullscreenAd) {
        KeyEvent.Callback callback = this.target;
        int i2 = this.kind;
        // Kinds 0 and 1 write static fields shared by every AdHostView. Any other kind requires
        // target to be a MainActivity, or the cast throws.
        switch (i2) {
            case 0:
                AdHostView.fullscreenAd = fullscreenAd;
                break;
            case 1:
                AdHostView.exitFullscreenAd = fullscreenAd;
                break;
            default:
                ((MainActivity) callback).adController = fullscreenAd;
                break;
        }
    }

    // Clears the ad reference when loading fails.
    @Override
    public final void onAdFailedToLoad(LoadAdError loadError) {
        // This uses the same kind mapping as onLoaded, so a failed load clears only its own slot.
        switch (this.kind) {
            case 0:
                AdHostView.fullscreenAd = null;
                return;
            case 1:
                AdHostView.exitFullscreenAd = null;
                return;
            default:
                ((MainActivity) this.target).adController = null;
                return;
        }
    }
}
