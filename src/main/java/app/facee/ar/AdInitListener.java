/*
 * Runs once the Mobile Ads SDK finishes initializing and starts the ads for one screen, picked by
 * kind, casting activity to that screen's class. Every branch except kind 6 first clears
 * Config.adShowing. Screens with a full-screen ad check a static ad held by AdHostView. If one is
 * loaded, they show an overlay, post a DispatchRunnable for 2.5 s later and attach an
 * AdDismissTask that hides the overlay again; if none is loaded, they construct an AdHostView
 * instead. Other screens build a native ad loader and store it on the activity, and several also
 * load a banner view.
 */
package app.facee.ar;

import android.app.Activity;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import dalladex.com.facee.ArCamera.PicturePreviewActivity;
import dalladex.com.facee.ArCamera.VideoPreviewActivity;
import dalladex.com.facee.ChooseOption;
import dalladex.com.facee.Imageselection;
import dalladex.com.facee.MainActivity;
import dalladex.com.facee.R;
import dalladex.com.facee.ShareImage;
import dalladex.com.facee.faceutil.FunnyAutoFaceActivity;
import dalladex.com.facee.faceutil.PreviewActivity;
import dalladex.com.facee.funnyface.FunnyFaceActivity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import config.Config;
import actions.AdActionCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import app.events.DispatchRunnable;
import app.ui.AdHostView;
import app.ui.BaseApplication;
import app.ui.FullscreenAdCallback;
import app.ui.LoadFailureHandler;

public final class AdInitListener implements OnInitializationCompleteListener {
	/**
	 * Activity selector: 0 PicturePreviewActivity, 1 VideoPreviewActivity, 2 ChooseOption, 3
	 * Imageselection, 4 MainActivity, 5 ShareImage, 7 FunnyAutoFaceActivity, 8 PreviewActivity,
	 * any other value FunnyFaceActivity; 6 does nothing.
	 */
	public final int kind;
	public final Activity activity;

	public AdInitListener(Activity activity, int i) {
		kind = i;
		this.activity = activity;
	}

	@Override
	public final void onInitializationComplete(InitializationStatus status) {
		switch (kind) {
			case 0: 
				Config.adShowing = false;
				if (AdHostView.exitFullscreenAd != null) {
					// new Handler() binds to the calling thread's looper, so this branch needs a
					// thread that has one, such as the main thread.
					Handler handler = new Handler();
					((PicturePreviewActivity) activity).adLayout.setVisibility(View.VISIBLE);
					// postDelayed only queues the runnable, so the callback set on the next line
					// is already attached when the runnable runs 2500 ms later.
					handler.postDelayed(new DispatchRunnable(12, this), 2500);
					// AdDismissTask kinds differ from this class's kinds: 0 maps to 0 and 1 to 1,
					// but 3, 5, 7, 8 and the default map to 2, 3, 4, 5 and 6.
					AdHostView.exitFullscreenAd.setFullScreenContentCallback(new AdDismissTask(0, this));
				} else {
					// No exit ad is loaded, so no overlay is shown and an AdHostView is built on
					// the application context instead.
					new AdHostView(((PicturePreviewActivity) activity).getApplicationContext(), 1);
				}
				return;
			case 1: 
				Config.adShowing = false;
				// This screen checks fullscreenAd, not exitFullscreenAd as the picture preview
				// does.
				if (AdHostView.fullscreenAd != null) {
					Handler handler2 = new Handler();
					((VideoPreviewActivity) activity).adLayout.setVisibility(View.VISIBLE);
					handler2.postDelayed(new DispatchRunnable(13, this), 2500);
					AdHostView.fullscreenAd.setFullScreenContentCallback(new AdDismissTask(1, this));
				} else {
					new AdHostView(((VideoPreviewActivity) activity).getApplicationContext(), 1);
				}
				return;
			case 2: 
				Config.adShowing = false;

				ChooseOption self = (ChooseOption) activity;
				// The native ad unit id comes from a string resource read through the activity's
				// context field.
				AdLoader.Builder nativeAdBuilder = new AdLoader.Builder(self, self.context.getString(R.string.main_native));
				// Loaded native ads go to AdActionCallback 11 with this activity, and load
				// failures go to LoadFailureHandler 1.
				nativeAdBuilder.forNativeAd(new AdActionCallback(11, self));
				nativeAdBuilder.withAdListener(new LoadFailureHandler(self, 1));

				try {
					//noinspection ConstantValue
					if (false) {
						throw (RemoteException) null;
					}
					nativeAdBuilder.withNativeAdOptions(new NativeAdOptions.Builder().build());
				} catch (RemoteException e2) {
					Log.w("Ads", "Failed to specify native ad options", e2);
				}

				// The loader is stored on the activity before loadAd, so the activity keeps a
				// reference to it.
				self.nativeAdLoader = nativeAdBuilder.build();
				AdRequest.Builder adRequestOptions = new AdRequest.Builder();
				AdRequest build2 = new AdRequest(adRequestOptions);
				self.nativeAdLoader.loadAd(build2);

				// The banner view is looked up here, so the layout holding R.id.bannerAd must
				// already be set on the activity.
				self.bannerAd = self.findViewById(R.id.bannerAd);
				AdRequest.Builder adRequestOptions2 = new AdRequest.Builder();
				AdRequest build3 = new AdRequest(adRequestOptions2);
				self.bannerAd.loadAd(build3);
				return;
			case 3: 
				Config.adShowing = false;
				if (AdHostView.fullscreenAd != null) {
					Handler handler3 = new Handler();

					((Imageselection) activity).lottieAdLayout.setVisibility(View.VISIBLE);
					handler3.postDelayed(new DispatchRunnable(16, this), 2500);
					AdHostView.fullscreenAd.setFullScreenContentCallback(new AdDismissTask(2, this));
				} else {
					new AdHostView(((Imageselection) activity).getApplicationContext(), 1);
				}

				// Unlike the other full-screen cases, this one goes on to a banner load whether or
				// not the full-screen ad was present.
				Imageselection self2 = (Imageselection) activity;
				self2.adView = self2.findViewById(R.id.bannerAd);
				AdRequest.Builder adRequestOptions3 = new AdRequest.Builder();
				AdRequest build4 = new AdRequest(adRequestOptions3);
				self2.adView.loadAd(build4);
				break;
			// The home screen loads a native ad and an interstitial, then constructs an AdHostView
			// with the activity itself rather than its application context.
			case 4: 
				Config.adShowing = false;

				MainActivity self3 = (MainActivity) activity;
				AdLoader.Builder nativeAdBuilder2 = new AdLoader.Builder(self3, self3.self.getString(R.string.main_native));
				nativeAdBuilder2.forNativeAd(new AdActionCallback(10, self3));
				nativeAdBuilder2.withAdListener(new LoadFailureHandler(self3, 2));

				try {
					//noinspection ConstantValue
					if (false) {
						throw (RemoteException) null;
					}
					nativeAdBuilder2.withNativeAdOptions(new NativeAdOptions.Builder().build());
				} catch (RemoteException e3) {
					Log.w("Ads", "Failed to specify native ad options", e3);
				}

				self3.nativeAdLoader = nativeAdBuilder2.build();
				AdRequest.Builder adRequestOptions4 = new AdRequest.Builder();
				AdRequest build6 = new AdRequest(adRequestOptions4);
				self3.nativeAdLoader.loadAd(build6);

				AdRequest.Builder adRequestOptions5 = new AdRequest.Builder();
				AdRequest build7 = new AdRequest(adRequestOptions5);
				// Interstitial load results go to FullscreenAdCallback with mode 2.
				FullscreenAdCallback adLoaderListener = new FullscreenAdCallback(self3, 2);
				InterstitialAd.load(self3, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", build7, adLoaderListener);

				new AdHostView(self3, 1);
				break;
			case 5: 
				Config.adShowing = false;

				ShareImage self5 = (ShareImage) activity;
				// The share screen uses the share_native unit rather than main_native.
				AdLoader.Builder nativeAdBuilder4 = new AdLoader.Builder(self5, self5.self.getString(R.string.share_native));
				nativeAdBuilder4.forNativeAd(new actions.AdActionCallback(8, self5));
				nativeAdBuilder4.withAdListener(new LoadFailureHandler(self5, 3));

				try {
					//noinspection ConstantValue
					if (false) {
						throw (RemoteException) null;
					}
					nativeAdBuilder4.withNativeAdOptions(new NativeAdOptions.Builder().build());
				} catch (RemoteException e5) {
					Log.w("Ads", "Failed to specify native ad options", e5);
				}

				self5.nativeAdLoader = nativeAdBuilder4.build();
				AdRequest.Builder adRequestOptions6 = new AdRequest.Builder();
				AdRequest build10 = new AdRequest(adRequestOptions6);
				self5.nativeAdLoader.loadAd(build10);
				// The native ad is requested before the exit-ad check, so it loads whether or not
				// a full-screen ad is ready.
				if (AdHostView.exitFullscreenAd != null) {
					Handler handler5 = new Handler();
					self5.adLayout.setVisibility(View.VISIBLE);
					handler5.postDelayed(new DispatchRunnable(18, this), 2500);
					AdHostView.exitFullscreenAd.setFullScreenContentCallback(new AdDismissTask(3, this));
				} else {
					new AdHostView(self5.getApplicationContext(), 1);
				}

				// The banner id here is madView, not bannerAd.
				self5.adView = self5.findViewById(R.id.madView);
				AdRequest.Builder adRequestOptions7 = new AdRequest.Builder();
				AdRequest build11 = new AdRequest(adRequestOptions7);
				self5.adView.loadAd(build11);
				return;

			// Nothing runs for kind 6, not even the Config.adShowing reset.
			case 6: 
				break;

			case 7: 
				Config.adShowing = false;

				FunnyAutoFaceActivity self7 = (FunnyAutoFaceActivity) activity;
				AdLoader.Builder nativeAdBuilder6 = new AdLoader.Builder(self7, self7.getResources().getString(R.string.main_native));
				nativeAdBuilder6.forNativeAd(new AdActionCallback(9, self7));
				nativeAdBuilder6
						.withAdListener(new LoadFailureHandler(self7, 4));

				try {
					//noinspection ConstantValue
					if (false) {
						throw (RemoteException) null;
					}
					nativeAdBuilder6.withNativeAdOptions(new NativeAdOptions.Builder().build());
				} catch (RemoteException e7) {
					Log.w("Ads", "Failed to specify native ad options", e7);
				}

				self7.nativeAdLoader = nativeAdBuilder6.build();
				AdRequest.Builder adRequestOptions8 = new AdRequest.Builder();
				AdRequest build14 = new AdRequest(adRequestOptions8);
				self7.nativeAdLoader.loadAd(build14);

				// BaseApplication.initialized gates the full-screen part: the first pass only sets
				// the flag and shows nothing, and later passes go on to the background check.
				if (!BaseApplication.initialized) {
					BaseApplication.initialized = true;
				} else {
					// When the app is in the background, break leaves the whole switch, so the
					// banner load below is skipped too.
					if (self7.isAppInBackground(self7.getApplicationContext())) {
						break;
					}
					System.out.println("########### fourground share ----------- ");

					// For example, on a later call with the app in the foreground and fullscreenAd
					// loaded, the overlay is shown, DispatchRunnable 21 is posted, AdDismissTask 4
					// is attached, and then the banner loads.
					if (AdHostView.fullscreenAd != null) {
						Handler handler7 = new Handler();
						self7.adLayout.setVisibility(View.VISIBLE);
						handler7.postDelayed(new DispatchRunnable(21, this), 2500);
						AdHostView.fullscreenAd.setFullScreenContentCallback(new AdDismissTask(4, this));
					} else {
						new AdHostView(self7.getApplicationContext(), 1);
					}

				}

				self7.adView = self7.findViewById(R.id.madView);
				AdRequest.Builder adRequestOptions9 = new AdRequest.Builder();
				AdRequest build15 = new AdRequest(adRequestOptions9);
				self7.adView.loadAd(build15);

				break;

			case 8: 
				Config.adShowing = false;
				if (AdHostView.exitFullscreenAd != null) {
					Handler handler9 = new Handler();
					((PreviewActivity) activity).adLayout.setVisibility(View.VISIBLE);
					handler9.postDelayed(new DispatchRunnable(25, this), 2500);
					// AdDismissTask 5 hides PreviewActivity's adLayout on dismissal or on failure
					// to show.
					AdHostView.exitFullscreenAd.setFullScreenContentCallback(new AdDismissTask(5, this));
				} else {
					new AdHostView(((PreviewActivity) activity).getApplicationContext(), 1);
				}
				return;
			// Any kind not listed above is treated as FunnyFaceActivity, so a wrong kind fails
			// here with ClassCastException.
			default: 
				Config.adShowing = false;
				if (AdHostView.fullscreenAd != null) {
					Handler handler10 = new Handler();
					((FunnyFaceActivity) activity).lottieAdLayout.setVisibility(View.VISIBLE);
					handler10.postDelayed(new DispatchRunnable(26, this), 2500);
					AdHostView.fullscreenAd.setFullScreenContentCallback(new AdDismissTask(6, this));
				} else {
					new AdHostView(((FunnyFaceActivity) activity).getApplicationContext(), 1);
				}
		}
	}
}
