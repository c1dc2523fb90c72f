package app.facee.ar;

import android.app.Activity;
import android.os.Handler;
import android.os.RemoteException;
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

import com.google.android.gms.internal.ads.dh;
import com.google.android.gms.internal.ads.ss;

import ads.AdRequest;
import ads.NativeAdBuilder;
import callbacks.Callback;
import config.Config;
import app.events.AdRequestOptions;
import loader.FullscreenAdLoader;
import app.net.MultiPurposeHelper;
import app.tasks2.DispatchRunnable;
import app.ui.AdHostView;
import app.ui.BaseApplication;
import app.ui.FullscreenAdCallback;
import app.ui.LoadFailureHandler;

/**
 * Per-screen ad setup. kind fixes the cast of activity (0 PicturePreview, 1 VideoPreview, 2
 * ChooseOption, 3 Imageselection, 4 MainActivity, 5 ShareImage, 7 FunnyAutoFace, 8 Preview,
 * default FunnyFace), so both must be chosen together.
 */
public final class AdInitListener implements Callback {
	public final int kind;
	public final Activity activity;

	public AdInitListener(Activity activity, int i) {
		kind = i;
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Every kind except 6 first clears Config.adShowing.
		switch (kind) {
			case 0: 
				Config.adShowing = false;
				// Kinds 0, 5 and 8 check exitFullscreenAd; kinds 1, 3, 7 and default check
				// fullscreenAd. When the ad exists, the ad layout is shown, a runnable is posted
				// for 2500 ms later, and the ad gets an AdDismissTask. Otherwise only a new
				// AdHostView is built.
				if (AdHostView.exitFullscreenAd != null) {
					Handler handler = new Handler();
					((PicturePreviewActivity) activity).adLayout.setVisibility(View.VISIBLE);
					handler.postDelayed(new DispatchRunnable(12, this), 2500);
					// AdDismissTask kinds are numbered separately from these: 0 here, but 3 passes
					// 2, 5 passes 3, 7 passes 4, 8 passes 5 and default passes 6. The pairing must
					// stay aligned with the casts in AdDismissTask.
					AdHostView.exitFullscreenAd.b(new AdDismissTask(0, this));
				} else {
					new AdHostView(((PicturePreviewActivity) activity).getApplicationContext(), 1);
				}
				return;
			case 1: 
				Config.adShowing = false;
				if (AdHostView.fullscreenAd != null) {
					Handler handler2 = new Handler();
					((VideoPreviewActivity) activity).adLayout.setVisibility(View.VISIBLE);
					handler2.postDelayed(new DispatchRunnable(13, this), 2500);
					AdHostView.fullscreenAd.b(new AdDismissTask(1, this));
				} else {
					new AdHostView(((VideoPreviewActivity) activity).getApplicationContext(), 1);
				}
				return;
			case 2: 
				Config.adShowing = false;

				ChooseOption self = (ChooseOption) activity;
				NativeAdBuilder nativeAdBuilder = new NativeAdBuilder(self, self.context.getString(R.string.main_native));
				nativeAdBuilder.setNativeAdListener(new v4.AdCallbackRunner(11, self));
				nativeAdBuilder.setAdListener(new LoadFailureHandler(self, 1));

				// If setting the native options throws RemoteException, the error is only logged,
				// and the ad is still built and loaded.
				try {
					nativeAdBuilder.delegate.v2(new dh(4, false, -1, false, 1, null, false, 0, 0, false, 0));
				} catch (RemoteException e2) {
					ss.h("Failed to specify native ad options", e2);
				}

				self.nativeAd = nativeAdBuilder.build();
				AdRequestOptions adRequestOptions = new AdRequestOptions(20);
				AdRequest build2 = new AdRequest(adRequestOptions);
				self.nativeAd.load(build2);

				self.bannerAd = self.findViewById(R.id.bannerAd);
				AdRequestOptions adRequestOptions2 = new AdRequestOptions(20);
				AdRequest build3 = new AdRequest(adRequestOptions2);
				self.bannerAd.b(build3);
				return;
			case 3: 
				Config.adShowing = false;
				if (AdHostView.fullscreenAd != null) {
					Handler handler3 = new Handler();

					((Imageselection) activity).lottieAdLayout.setVisibility(View.VISIBLE);
					handler3.postDelayed(new DispatchRunnable(16, this), 2500);
					AdHostView.fullscreenAd.b(new AdDismissTask(2, this));
				} else {
					new AdHostView(((Imageselection) activity).getApplicationContext(), 1);
				}

				// This kind breaks instead of returning, and its banner request runs whether or
				// not a fullscreen ad was present.
				Imageselection self2 = (Imageselection) activity;
				self2.adView = self2.findViewById(R.id.bannerAd);
				AdRequestOptions adRequestOptions3 = new AdRequestOptions(20);
				AdRequest build4 = new AdRequest(adRequestOptions3);
				self2.adView.b(build4);
				break;
			case 4: 
				Config.adShowing = false;

				MainActivity self3 = (MainActivity) activity;
				NativeAdBuilder nativeAdBuilder2 = new NativeAdBuilder(self3, self3.self.getString(R.string.main_native));
				nativeAdBuilder2.setNativeAdListener(new AdRequestOptions(10, self3));
				nativeAdBuilder2.setAdListener(new LoadFailureHandler(self3, 2));

				try {
					nativeAdBuilder2.delegate.v2(new dh(4, false, -1, false, 1, null, false, 0, 0, false, 0));
				} catch (RemoteException e3) {
					ss.h("Failed to specify native ad options", e3);
				}

				self3.fileSaver = nativeAdBuilder2.build();
				AdRequestOptions adRequestOptions4 = new AdRequestOptions(20);
				AdRequest build6 = new AdRequest(adRequestOptions4);
				self3.fileSaver.load(build6);

				AdRequestOptions adRequestOptions5 = new AdRequestOptions(20);
				AdRequest build7 = new AdRequest(adRequestOptions5);
				FullscreenAdCallback adLoaderListener = new FullscreenAdCallback(self3, 2);
				FullscreenAdLoader.load(self3, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", build7, adLoaderListener);

				// MainActivity always gets a new AdHostView, with no check for a loaded fullscreen
				// ad.
				new AdHostView(self3, 1);
				break;
			case 5: 
				Config.adShowing = false;

				ShareImage self5 = (ShareImage) activity;
				NativeAdBuilder nativeAdBuilder4 = new NativeAdBuilder(self5, self5.self.getString(R.string.share_native));
				nativeAdBuilder4.setNativeAdListener(new actions.AdActionCallback(8, self5));
				nativeAdBuilder4.setAdListener(new LoadFailureHandler(self5, 3));

				try {
					nativeAdBuilder4.delegate.v2(new dh(4, false, -1, false, 1, null, false, 0, 0, false, 0));
				} catch (RemoteException e5) {
					ss.h("Failed to specify native ad options", e5);
				}

				self5.fileSaver = nativeAdBuilder4.build();
				AdRequestOptions adRequestOptions6 = new AdRequestOptions(20);
				AdRequest build10 = new AdRequest(adRequestOptions6);
				self5.fileSaver.load(build10);
				if (AdHostView.exitFullscreenAd != null) {
					Handler handler5 = new Handler();
					self5.adLayout.setVisibility(View.VISIBLE);
					handler5.postDelayed(new DispatchRunnable(18, this), 2500);
					AdHostView.exitFullscreenAd.b(new AdDismissTask(3, this));
				} else {
					new AdHostView(self5.getApplicationContext(), 1);
				}

				self5.adView = self5.findViewById(R.id.madView);
				AdRequestOptions adRequestOptions7 = new AdRequestOptions(20);
				AdRequest build11 = new AdRequest(adRequestOptions7);
				// This is the only banner request here that binds its params to the activity
				// before loading.
				build11.params.bind(self5);
				self5.adView.b(build11);
				return;

			case 6: 
				// Kind 6 does nothing, and unlike every other kind it leaves Config.adShowing
				// unchanged.
				break;

			case 7: 
				Config.adShowing = false;

				FunnyAutoFaceActivity self7 = (FunnyAutoFaceActivity) activity;
				NativeAdBuilder nativeAdBuilder6 = new NativeAdBuilder(self7, self7.getResources().getString(R.string.main_native));
				nativeAdBuilder6.setNativeAdListener(new MultiPurposeHelper(9, self7));
				nativeAdBuilder6
						.setAdListener(new LoadFailureHandler(self7, 4));

				try {
					nativeAdBuilder6.delegate.v2(new dh(4, false, -1, false, 1, null, false, 0, 0, false, 0));
				} catch (RemoteException e7) {
					ss.h("Failed to specify native ad options", e7);
				}

				self7.nativeAd = nativeAdBuilder6.build();
				AdRequestOptions adRequestOptions8 = new AdRequestOptions(20);
				AdRequest build14 = new AdRequest(adRequestOptions8);
				self7.nativeAd.load(build14);

				// The first run only sets the shared initialized flag. Later runs show a
				// fullscreen ad unless another app is on top; in that case the break also skips
				// the banner load below.
				if (!BaseApplication.initialized) {
					BaseApplication.initialized = true;
				} else {
					if (self7.isOtherAppOnTop(self7.getApplicationContext())) {
						break;
					}
					System.out.println("########### fourground share ----------- ");

					if (AdHostView.fullscreenAd != null) {
						Handler handler7 = new Handler();
						self7.adLayout.setVisibility(View.VISIBLE);
						handler7.postDelayed(new DispatchRunnable(21, this), 2500);
						AdHostView.fullscreenAd.b(new AdDismissTask(4, this));
					} else {
						new AdHostView(self7.getApplicationContext(), 1);
					}

				}

				self7.adView = self7.findViewById(R.id.madView);
				AdRequestOptions adRequestOptions9 = new AdRequestOptions(20);
				AdRequest build15 = new AdRequest(adRequestOptions9);
				self7.adView.b(build15);

				break;

			case 8: 
				Config.adShowing = false;
				if (AdHostView.exitFullscreenAd != null) {
					Handler handler9 = new Handler();
					((PreviewActivity) activity).adLayout.setVisibility(View.VISIBLE);
					handler9.postDelayed(new DispatchRunnable(25, this), 2500);
					AdHostView.exitFullscreenAd.b(new AdDismissTask(5, this));
				} else {
					new AdHostView(((PreviewActivity) activity).getApplicationContext(), 1);
				}
				return;
			// Any kind not listed, including 9, casts to FunnyFaceActivity.
			default: 
				Config.adShowing = false;
				if (AdHostView.fullscreenAd != null) {
					Handler handler10 = new Handler();
					((FunnyFaceActivity) activity).lottieAdLayout.setVisibility(View.VISIBLE);
					handler10.postDelayed(new DispatchRunnable(26, this), 2500);
					AdHostView.fullscreenAd.b(new AdDismissTask(6, this));
				} else {
					new AdHostView(((FunnyFaceActivity) activity).getApplicationContext(), 1);
				}
		}
	}
}
