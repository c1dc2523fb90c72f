package app.ui;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import actions.AdActionCallback;

import dalladex.com.facee.R;


import android.util.Log;

import com.google.android.gms.ads.interstitial.InterstitialAd;

// Custom view for hosting ad-related functionality in the app.
public final class AdHostView extends View {

    public final Object host;
    public static InterstitialAd exitFullscreenAd;
    public static InterstitialAd fullscreenAd;

    // Initializes the view and loads native or fullscreen ads based on type.
    public AdHostView(Context context, int kind) {
        super(context);
        // Any kind other than 1 requests a native ad. Kind 1 loads two fullscreen ads and keeps
        // the context as host.
        if (kind != 1) {
            AdLoader.Builder nativeAdRequest = new AdLoader.Builder(context, getResources().getString(R.string.main_native));
            nativeAdRequest.forNativeAd(new AdActionCallback(7, this));
            nativeAdRequest.withAdListener(new LoadFailureHandler(this, 0));
            try {
                //noinspection ConstantValue
                if (false) {
                    throw (RemoteException) null;
                }
                nativeAdRequest.withNativeAdOptions(new NativeAdOptions.Builder().build());
            } catch (RemoteException e) {
                Log.w("Ads", "Failed to specify native ad options", e);
            }
            AdLoader nativeAd = nativeAdRequest.build();
            // The loader is stored before load is called, so host is set even if the request
            // fails.
            this.host = nativeAd;
            AdRequest.Builder adExtras = new AdRequest.Builder();
            AdRequest adRequest = new AdRequest(adExtras);
            nativeAd.loadAd(adRequest);
        } else {
            this.host = context;
            AdRequest.Builder adExtras = new AdRequest.Builder();
            AdRequest adRequest = new AdRequest(adExtras);
            // Callback kind 0 fills fullscreenAd and kind 1 fills exitFullscreenAd. Both fields
            // stay null until their load succeeds.
            InterstitialAd.load(getContext(), ((Context) this.host).getString(R.string.fullscreen), adRequest, new FullscreenAdCallback(this, 0));
            AdRequest.Builder adExtras2 = new AdRequest.Builder();
            AdRequest adRequest2 = new AdRequest(adExtras2);
            InterstitialAd.load(getContext(), ((Context) this.host).getString(R.string.exit_fullscreen), adRequest2, new FullscreenAdCallback(this, 1));
        }
    }
}
