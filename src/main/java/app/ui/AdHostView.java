/*
 * Loads ads as soon as the view is built, and the constructor argument picks which kind. For any
 * kind but 1 it builds a native ad loader from the main_native id, with an AdActionCallback and a
 * LoadFailureHandler tied to this view, keeps the loader in host and starts one load. For kind 1
 * it keeps the context in host and starts two interstitial loads. Their FullscreenAdCallback kinds
 * 0 and 1 put the loaded ads into the static fields fullscreenAd and exitFullscreenAd.
 */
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

    /**
     * Its type depends on the constructor branch: the AdLoader for native kinds, or the Context
     * for kind 1.
     */
    public final Object host;
    /**
     * Shared by every instance and written only from the FullscreenAdCallback with kind 1, which
     * stores the ad on load and null on failure.
     */
    public static InterstitialAd exitFullscreenAd;
    public static InterstitialAd fullscreenAd;

    // Initializes the view and loads native or fullscreen ads based on type.
    public AdHostView(Context context, int kind) {
        super(context);
        if (kind != 1) {
            AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(context, getResources().getString(R.string.main_native));
            adLoaderBuilder.forNativeAd(new AdActionCallback(7, this));
            // Kind 0 matches no case in LoadFailureHandler, so a failed native load is ignored
            // here.
            adLoaderBuilder.withAdListener(new LoadFailureHandler(this, 0));
            try {
                //noinspection ConstantValue
                if (false) {
                    throw (RemoteException) null;
                }
                adLoaderBuilder.withNativeAdOptions(new NativeAdOptions.Builder().build());
            } catch (RemoteException e) {
                Log.w("Ads", "Failed to specify native ad options", e);
            }
            AdLoader nativeAd = adLoaderBuilder.build();
            this.host = nativeAd;
            AdRequest adRequest = new AdRequest(new AdRequest.Builder());
            nativeAd.loadAd(adRequest);
        } else {
            this.host = context;
            AdRequest adRequest = new AdRequest(new AdRequest.Builder());
            // getContext returns the context handed to super, so both loads use the same context
            // the ad-unit strings come from.
            InterstitialAd.load(getContext(), context.getString(R.string.fullscreen), adRequest, new FullscreenAdCallback(this, 0));
            AdRequest exitAdRequest = new AdRequest(new AdRequest.Builder());
            InterstitialAd.load(getContext(), context.getString(R.string.exit_fullscreen), exitAdRequest, new FullscreenAdCallback(this, 1));
        }
    }
}
