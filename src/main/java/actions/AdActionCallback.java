/*
 * Binds a freshly loaded native ad into the screen that asked for it: the constructor fixes which
 * screen and what kind it is, and onNativeAdLoaded swaps the ad into that screen's nativeAd field,
 * destroys the ad it replaces, fills a NativeAdView from the ad's assets and puts it into the
 * placeholder frame. Every call works on the UI of the target activity, and nothing is shown for
 * the preload kind or a destroyed screen.
 */
package actions;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import dalladex.com.facee.MainActivity;
import dalladex.com.facee.R;
import dalladex.com.facee.ShareImage;
import dalladex.com.facee.faceutil.FunnyAutoFaceActivity;

/**
 * The native-ad listener of every screen. kind picks the screen target is (7 the splash preload's
 * AdHostView, 8 ShareImage, 9 FunnyAutoFace, 10 MainActivity, 11 ChooseOption); the loaded ad is
 * bound into that screen's R.id.fl_adplaceholder. The preload keeps no ad.
 */
public final class AdActionCallback implements NativeAd.OnNativeAdLoadedListener {
    /**
     * Chooses the screen's field that owns the ad and whether anything is shown at all; see the
     * class comment for the values.
     */
    public final int kind;
    public final Object target;

    public AdActionCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // The preload only warms the loader, and its target is no Activity, so the cast below must
        // not run for it.
        if (kind == 7) {
            return;
        }
        final Activity activity = (Activity) target;
        // A destroyed screen gets nothing: its fields and views are left alone and the new ad is
        // not bound.
        if (activity.isDestroyed()) {
            return;
        }
        final NativeAd previousAd;
        // The screen keeps the ad so it can destroy it later; kind 11 and any other kind keep
        // none, so their old ad is not destroyed here.
        switch (kind) {
            case 8:
                previousAd = ((ShareImage) activity).nativeAd;
                ((ShareImage) activity).nativeAd = nativeAd;
                // ShareImage hides the ad's card until an ad arrives; LoadFailureHandler 3 hides it on failure.
                ((ShareImage) activity).cardView.setVisibility(View.VISIBLE);
                break;
            case 9:
                previousAd = ((FunnyAutoFaceActivity) activity).nativeAd;
                ((FunnyAutoFaceActivity) activity).nativeAd = nativeAd;
                break;
            case 10:
                previousAd = ((MainActivity) activity).nativeAd;
                ((MainActivity) activity).nativeAd = nativeAd;
                break;
            default:
                previousAd = null;
                break;
        }
        // The ad being replaced is released once the new one is stored; a null new ad still clears
        // the field and destroys the old one, but then nothing is drawn.
        if (previousAd != null) {
            previousAd.destroy();
        }
        final FrameLayout frameLayout = (FrameLayout) activity.findViewById(R.id.fl_adplaceholder);
        // A fresh view is inflated for each ad rather than reusing the one already in the frame.
        final NativeAdView nativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified_layout, (ViewGroup) null);
        if (nativeAd != null) {
            // Each asset view is registered before setNativeAd so the SDK ties the ad to these
            // views.
            nativeAdView.setMediaView((MediaView) nativeAdView.findViewById(R.id.ad_media));
            nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
            nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
            nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
            nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
            nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
            nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
            nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));
            nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));
            ((TextView) nativeAdView.getHeadlineView()).setText((CharSequence) nativeAd.getHeadline());
            if (nativeAd.getBody() == null) {
                // Missing text assets turn INVISIBLE (4), keeping their space so the layout does
                // not shift; the icon alone goes GONE (8) when absent.
                nativeAdView.getBodyView().setVisibility(4);
            }
            else {
                nativeAdView.getBodyView().setVisibility(0);
                ((TextView) nativeAdView.getBodyView()).setText((CharSequence) nativeAd.getBody());
            }
            if (nativeAd.getCallToAction() == null) {
                nativeAdView.getCallToActionView().setVisibility(4);
            }
            else {
                nativeAdView.getCallToActionView().setVisibility(0);
                ((Button) nativeAdView.getCallToActionView()).setText((CharSequence) nativeAd.getCallToAction());
            }
            final NativeAd.Image icon = nativeAd.getIcon();
            if (icon == null) {
                nativeAdView.getIconView().setVisibility(8);
            }
            else {
                ((ImageView) nativeAdView.getIconView()).setImageDrawable(icon.getDrawable());
                nativeAdView.getIconView().setVisibility(0);
            }
            if (nativeAd.getPrice() == null) {
                nativeAdView.getPriceView().setVisibility(4);
            }
            else {
                nativeAdView.getPriceView().setVisibility(0);
                ((TextView) nativeAdView.getPriceView()).setText((CharSequence) nativeAd.getPrice());
            }
            if (nativeAd.getStore() == null) {
                nativeAdView.getStoreView().setVisibility(4);
            }
            else {
                nativeAdView.getStoreView().setVisibility(0);
                ((TextView) nativeAdView.getStoreView()).setText((CharSequence) nativeAd.getStore());
            }
            if (nativeAd.getStarRating() == null) {
                nativeAdView.getStarRatingView().setVisibility(4);
            }
            else {
                ((RatingBar) nativeAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                nativeAdView.getStarRatingView().setVisibility(0);
            }
            if (nativeAd.getAdvertiser() == null) {
                nativeAdView.getAdvertiserView().setVisibility(4);
            }
            else {
                ((TextView) nativeAdView.getAdvertiserView()).setText((CharSequence) nativeAd.getAdvertiser());
                nativeAdView.getAdvertiserView().setVisibility(0);
            }
            // Binding comes last, after every asset is filled in.
            nativeAdView.setNativeAd(nativeAd);
            // Clearing first leaves only the newest ad view in the frame, even after several
            // loads.
            frameLayout.removeAllViews();
            frameLayout.addView((View) nativeAdView);
        }
    }
}
