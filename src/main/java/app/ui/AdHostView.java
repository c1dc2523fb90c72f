package app.ui;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;

import adkit.AdRequestSpec;
import adkit.NativeAdLoader;
import adkit.NativeAdRequestBuilder;

import app.events.AdExtras;

import dalladex.com.facee.R;

import com.google.android.gms.internal.ads.dh;
import com.google.android.gms.internal.ads.ss;

import dispatch.CallbackDispatcher;

import fullscreen.FullscreenAd;

// Custom view for hosting ad-related functionality in the app.
public final class AdHostView extends View {

    public final Object host;
    public static FullscreenAd exitFullscreenAd;
    public static FullscreenAd fullscreenAd;

    // Initializes the view and loads native or fullscreen ads based on type.
    public AdHostView(Context context, int kind) {
        super(context);
        // Any kind other than 1 requests a native ad. Kind 1 loads two fullscreen ads and keeps
        // the context as host.
        if (kind != 1) {
            NativeAdRequestBuilder nativeAdRequest = new NativeAdRequestBuilder(context, getResources().getString(R.string.main_native));
            nativeAdRequest.setNativeAdHandler(new CallbackDispatcher(7, this));
            nativeAdRequest.setAdListener(new LoadFailureHandler(this, 0));
            try {
                //noinspection ConstantValue
                if (false) {
                    throw (RemoteException) null;
                }
                nativeAdRequest.delegate.v2(new dh(4, false, -1, false, 1, null, false, 0, 0, false, 1 - 1));
            } catch (RemoteException e) {
                ss.h("Failed to specify native ad options", e);
            }
            NativeAdLoader nativeAd = nativeAdRequest.build();
            // The loader is stored before load is called, so host is set even if the request
            // fails.
            this.host = nativeAd;
            AdExtras adExtras = new AdExtras(20);
            AdRequestSpec adRequest = new AdRequestSpec(adExtras);
            nativeAd.load(adRequest);
        } else {
            this.host = context;
            AdExtras adExtras = new AdExtras(20);
            AdRequestSpec adRequest = new AdRequestSpec(adExtras);
            // Callback kind 0 fills fullscreenAd and kind 1 fills exitFullscreenAd. Both fields
            // stay null until their load succeeds.
            FullscreenAd.load(getContext(), ((Context) this.host).getString(R.string.fullscreen), adRequest, new FullscreenAdCallback(this, 0));
            AdExtras adExtras2 = new AdExtras(20);
            AdRequestSpec adRequest2 = new AdRequestSpec(adExtras2);
            FullscreenAd.load(getContext(), ((Context) this.host).getString(R.string.exit_fullscreen), adRequest2, new FullscreenAdCallback(this, 1));
        }
    }
}
