/*
 * Reacts to the Mobile Ads SDK's full-screen ad lifecycle for two kinds of owner, chosen by kind.
 * Kinds 0 to 6 take an AdInitListener as target. When the ad is dismissed or fails to show, they
 * hide the overlay layout that AdInitListener made visible on its activity, then construct a new
 * AdHostView for that activity with 1. Any other kind takes an AppOpenManager as target: it sets
 * the shared static isShowingAd flag when the ad shows, and on dismissal drops the stored ad,
 * clears the flag and asks the manager to load again.
 */
package app.facee.ar;

import android.view.View;

import dalladex.com.facee.ArCamera.PicturePreviewActivity;
import dalladex.com.facee.ArCamera.VideoPreviewActivity;
import dalladex.com.facee.Imageselection;
import dalladex.com.facee.ShareImage;
import dalladex.com.facee.faceutil.FunnyAutoFaceActivity;
import dalladex.com.facee.faceutil.PreviewActivity;
import dalladex.com.facee.funnyface.FunnyFaceActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import dalladex.com.facee.openAd.AppOpenManager;
import app.ui.AdHostView;

public final class AdDismissTask extends FullScreenContentCallback {

	/**
	 * Selects the branch in every callback; 0 to 6 map to PicturePreviewActivity,
	 * VideoPreviewActivity, Imageselection, ShareImage, FunnyAutoFaceActivity, PreviewActivity and
	 * FunnyFaceActivity, in that order.
	 */
	public final int      kind;
	/**
	 * An AdInitListener for kinds 0 to 6, an AppOpenManager otherwise; a mismatch fails with
	 * ClassCastException inside the callbacks.
	 */
	public final Object   target;

	public AdDismissTask(int kind, Object object) {
		super();
		this.kind = kind;
		target = object;
	}

	/**
	 * Only the app-open kind records that an ad is on screen; the activity kinds leave the flag
	 * alone.
	 */
	@Override
	public final void onAdShowedFullScreenContent() {
		switch (kind) {
			case 0: 
			case 1: 
			case 2: 
			case 3: 
			case 4: 
			case 5: 
			case 6: break;
			default: AppOpenManager.isShowingAd = true;
		}
	}

	public final void onCancelled() {
	}

	@Override
	public final void onAdDismissedFullScreenContent() {
		switch (kind) {
			case 0: 
				// The listener's activity must be the class this kind names, or the cast below
				// throws at run time.
				AdInitListener self = (AdInitListener) target;
				((PicturePreviewActivity) self.activity).adLayout
						.setVisibility(View.INVISIBLE);
				new AdHostView((PicturePreviewActivity) self.activity, 1);
				break;

			case 1: 
				AdInitListener self2 = (AdInitListener) target;
				((VideoPreviewActivity) self2.activity).adLayout
						.setVisibility(View.INVISIBLE);
				new AdHostView((VideoPreviewActivity) self2.activity, 1);
				break;
			case 2: 
				AdInitListener self3 = (AdInitListener) target;
				((Imageselection) self3.activity).lottieAdLayout
						.setVisibility(View.INVISIBLE);
				new AdHostView((Imageselection) self3.activity, 1);
				break;
			case 3: 
				AdInitListener self4 = (AdInitListener) target;
				((ShareImage) self4.activity).adLayout.setVisibility(View.INVISIBLE);
				new AdHostView((ShareImage) self4.activity, 1);
				break;
			case 4: 
				AdInitListener self5 = (AdInitListener) target;
				((FunnyAutoFaceActivity) self5.activity).adLayout
						.setVisibility(View.INVISIBLE);
				new AdHostView((FunnyAutoFaceActivity) self5.activity, 1);
				break;
			case 5: 
				AdInitListener self6 = (AdInitListener) target;
				((PreviewActivity) self6.activity).adLayout.setVisibility(View.INVISIBLE);
				new AdHostView((PreviewActivity) self6.activity, 1);
				break;
			case 6: 
				AdInitListener self7 = (AdInitListener) target;
				((FunnyFaceActivity) self7.activity).lottieAdLayout
						.setVisibility(View.INVISIBLE);
				new AdHostView((FunnyFaceActivity) self7.activity, 1);
				break;
			default: 
				// Clearing the stored ad and the flag before loadAd means the manager neither
				// holds the dismissed ad nor reports it as showing when the next load starts.
				AppOpenManager appOpenManager = (AppOpenManager) target;
				appOpenManager.appOpenAd = null;
				AppOpenManager.isShowingAd = false;
				appOpenManager.loadAd();
				break;
		}
	}

	/**
	 * Same recovery as dismissal for kinds 0 to 6, so the overlay is hidden even when the ad never
	 * appeared.
	 */
	@Override
	public final void onAdFailedToShowFullScreenContent(AdError adError) {
		switch (kind) {
			case 0: 
				AdInitListener self = (AdInitListener) target;
				((PicturePreviewActivity) self.activity).adLayout
						.setVisibility(View.INVISIBLE);
				new AdHostView((PicturePreviewActivity) self.activity, 1);
				break;
			case 1: 
				AdInitListener self2 = (AdInitListener) target;
				((VideoPreviewActivity) self2.activity).adLayout
						.setVisibility(View.INVISIBLE);
				new AdHostView((VideoPreviewActivity) self2.activity, 1);
				break;
			case 2: 
				AdInitListener self3 = (AdInitListener) target;
				((Imageselection) self3.activity).lottieAdLayout
						.setVisibility(View.INVISIBLE);
				new AdHostView((Imageselection) self3.activity, 1);
				break;
			case 3: 
				AdInitListener self4 = (AdInitListener) target;
				((ShareImage) self4.activity).adLayout.setVisibility(View.INVISIBLE);
				new AdHostView((ShareImage) self4.activity, 1);
				break;
			case 4: 
				AdInitListener self5 = (AdInitListener) target;
				((FunnyAutoFaceActivity) self5.activity).adLayout
						.setVisibility(View.INVISIBLE);
				new AdHostView((FunnyAutoFaceActivity) self5.activity, 1);
				break;
			case 5: 
				AdInitListener self6 = (AdInitListener) target;
				((PreviewActivity) self6.activity).adLayout.setVisibility(View.INVISIBLE);
				new AdHostView((PreviewActivity) self6.activity, 1);
				break;
			case 6: 
				AdInitListener self7 = (AdInitListener) target;
				((FunnyFaceActivity) self7.activity).lottieAdLayout
						.setVisibility(View.INVISIBLE);
				new AdHostView((FunnyFaceActivity) self7.activity, 1);
				break;
			// The app-open kind does nothing here, so isShowingAd keeps whatever value it had.
			default: 
				break;
		}
	}
}
