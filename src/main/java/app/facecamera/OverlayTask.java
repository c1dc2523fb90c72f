/*
 * Turns a download event into changes on the activity that owns the download. Every branch casts
 * holder.context to FunnyAutoFaceActivity and reads or writes its fields directly, including
 * static per-category indices. The task has no state of its own beyond its kind and holder. Kind 1
 * builds the overlay file path from the activity's category, then asks the activity to show the
 * matching item.
 */
package app.facecamera;

import android.os.Build;
import android.widget.Toast;

import dalladex.com.facee.faceutil.FunnyAutoFaceActivity;

import storage.PathUtil;
import app.facee.ar.DownloadTask;

// Runs on the UI thread: kind 0 reports download progress, kind 1 applies the downloaded overlay,
// any other kind reports a failed download.
public final class OverlayTask implements Runnable {
	/**
	 * Fixed at construction, so repeated runs of one instance always take the same branch.
	 */
	public final int kind;
	/**
	 * Its context must be a FunnyAutoFaceActivity: every branch casts it, so any other context
	 * throws ClassCastException as soon as run executes.
	 */
	public final DownloadTask holder;

	public OverlayTask(final DownloadTask value, final int type) {
		this.kind = type;
		this.holder = value;
	}

	@Override
	public final void run() {
		switch (kind) {
		case 0:
			// The progress label is refreshed only while the activity reports a connection; losing
			// the network cancels the activity's downloadTask, marks the download as pending and
			// swaps the progress layout back for the controls before onDownloadStopped is called.
			if (((FunnyAutoFaceActivity) holder.context).isNetworkConnected()) {
				// The label is the activity's progress value followed by a percent sign, so a
				// progress of 42 reads "42%".
				java.lang.StringBuilder stringBuilder = new java.lang.StringBuilder();
				((FunnyAutoFaceActivity) holder.context).progressText
						.setText(stringBuilder.append(((FunnyAutoFaceActivity) holder.context).progress).append("%")
								.toString());
			} else {
				((FunnyAutoFaceActivity) holder.context).downloadTask.cancel(true);
				((FunnyAutoFaceActivity) holder.context).isDownloadPending = true;
				((FunnyAutoFaceActivity) holder.context).progressLayout.setVisibility(4);
				((FunnyAutoFaceActivity) holder.context).controlsLayout.setVisibility(0);
				((FunnyAutoFaceActivity) holder.context).loadingLayout.setVisibility(8);
				((FunnyAutoFaceActivity) holder.context).onDownloadStopped();
			}
			return;

		// Resets downloadState and overlayResId before choosing a file. The category must equal
		// one of nine literals exactly, since equals is case-sensitive; with any other value no
		// path is set and nothing is shown, but the loading layout is still hidden. A null
		// category throws NullPointerException at the first equals.
		case 1:
			((FunnyAutoFaceActivity) holder.context).downloadState = 0;
			// The faces wear the downloaded file, not an earlier bundled pick.
			((FunnyAutoFaceActivity) holder.context).overlayResId = 0;
			// The path is a root, the category prefix, the category's static index and ".jpg"; for
			// butterflyIndex 3 it ends in /FaceE/overlay/butterfly_3.jpg. The show call gets index
			// - 1, so the file number counts from one and the show argument from zero.
			if (((FunnyAutoFaceActivity) holder.context).category.equals("butterfly")) {
				// The test is strictly greater than 24: newer releases root the path in the app's
				// files directory through appendFilesDirPath, while API 24 itself and older
				// releases use appendStoragePath.
				if (Build.VERSION.SDK_INT > 24) {
					java.lang.StringBuilder stringBuilder = new java.lang.StringBuilder();
					PathUtil.appendFilesDirPath(((FunnyAutoFaceActivity) holder.context), null, stringBuilder,
							"/FaceE/overlay/butterfly_");
					((FunnyAutoFaceActivity) holder.context).overlayPath = stringBuilder
							.append(FunnyAutoFaceActivity.butterflyIndex).append(".jpg").toString();
				} else {
					// Only the root differs between the two branches; the same relative suffix and
					// index are appended to both.
					java.lang.StringBuilder stringBuilder = new java.lang.StringBuilder("");
					PathUtil.appendStoragePath(stringBuilder, "/FaceE/overlay/butterfly_");
					((FunnyAutoFaceActivity) holder.context).overlayPath = stringBuilder
							.append(FunnyAutoFaceActivity.butterflyIndex).append(".jpg").toString();
				}
				((FunnyAutoFaceActivity) holder.context)
						.showButterfly(FunnyAutoFaceActivity.butterflyIndex - 1);
			} else if (((FunnyAutoFaceActivity) holder.context).category.equals("faces")) {
				// faceIndex 1 gives a path ending in face_1.jpg and a call to showFace(0).
				if (Build.VERSION.SDK_INT > 24) {
					java.lang.StringBuilder stringBuilder = new java.lang.StringBuilder();
					PathUtil.appendFilesDirPath(((FunnyAutoFaceActivity) holder.context), null, stringBuilder,
							"/FaceE/overlay/face_");
					((FunnyAutoFaceActivity) holder.context).overlayPath = stringBuilder
							.append(FunnyAutoFaceActivity.faceIndex).append(".jpg").toString();
				} else {
					java.lang.StringBuilder stringBuilder = new java.lang.StringBuilder("");
					PathUtil.appendStoragePath(stringBuilder, "/FaceE/overlay/face_");
					((FunnyAutoFaceActivity) holder.context).overlayPath = stringBuilder
							.append(FunnyAutoFaceActivity.faceIndex).append(".jpg").toString();
				}
				((FunnyAutoFaceActivity) holder.context)
						.showFace(FunnyAutoFaceActivity.faceIndex - 1);
			} else if (((FunnyAutoFaceActivity) holder.context).category.equals("animal")) {
				// animalIndex is a static field read at run time, so it must already hold the
				// chosen item when this task runs; a value set later is not seen.
				if (Build.VERSION.SDK_INT > 24) {
					java.lang.StringBuilder stringBuilder = new java.lang.StringBuilder();
					PathUtil.appendFilesDirPath(((FunnyAutoFaceActivity) holder.context), null, stringBuilder,
							"/FaceE/overlay/animal_");
					((FunnyAutoFaceActivity) holder.context).overlayPath = stringBuilder
							.append(FunnyAutoFaceActivity.animalIndex).append(".jpg").toString();
				} else {
					java.lang.StringBuilder stringBuilder = new java.lang.StringBuilder("");
					PathUtil.appendStoragePath(stringBuilder, "/FaceE/overlay/animal_");
					((FunnyAutoFaceActivity) holder.context).overlayPath = stringBuilder
							.append(FunnyAutoFaceActivity.animalIndex).append(".jpg").toString();
				}
				((FunnyAutoFaceActivity) holder.context)
						.showAnimal(FunnyAutoFaceActivity.animalIndex - 1);
			} else if (((FunnyAutoFaceActivity) holder.context).category.equals("creative")) {
				// Each category branch repeats the same three steps: build the path, assign
				// overlayPath, then call that category's show method with index - 1. Adding a
				// category means adding one more branch of that form.
				if (Build.VERSION.SDK_INT > 24) {
					java.lang.StringBuilder stringBuilder = new java.lang.StringBuilder();
					PathUtil.appendFilesDirPath(((FunnyAutoFaceActivity) holder.context), null, stringBuilder,
							"/FaceE/overlay/creative_");
					((FunnyAutoFaceActivity) holder.context).overlayPath = stringBuilder
							.append(FunnyAutoFaceActivity.creativeIndex).append(".jpg").toString();
				} else {
					java.lang.StringBuilder stringBuilder = new java.lang.StringBuilder("");
					PathUtil.appendStoragePath(stringBuilder, "/FaceE/overlay/creative_");
					((FunnyAutoFaceActivity) holder.context).overlayPath = stringBuilder
							.append(FunnyAutoFaceActivity.creativeIndex).append(".jpg").toString();
				}
				((FunnyAutoFaceActivity) holder.context)
						.showCreative(FunnyAutoFaceActivity.creativeIndex - 1);
			} else if (((FunnyAutoFaceActivity) holder.context).category.equals("flower")) {
				// flowerIndex 2 gives flower_2.jpg and showFlower(1).
				if (Build.VERSION.SDK_INT > 24) {
					java.lang.StringBuilder stringBuilder = new java.lang.StringBuilder();
					PathUtil.appendFilesDirPath(((FunnyAutoFaceActivity) holder.context), null, stringBuilder,
							"/FaceE/overlay/flower_");
					((FunnyAutoFaceActivity) holder.context).overlayPath = stringBuilder
							.append(FunnyAutoFaceActivity.flowerIndex).append(".jpg").toString();
				} else {
					java.lang.StringBuilder stringBuilder = new java.lang.StringBuilder("");
					PathUtil.appendStoragePath(stringBuilder, "/FaceE/overlay/flower_");
					((FunnyAutoFaceActivity) holder.context).overlayPath = stringBuilder
							.append(FunnyAutoFaceActivity.flowerIndex).append(".jpg").toString();
				}
				((FunnyAutoFaceActivity) holder.context)
						.showFlower(FunnyAutoFaceActivity.flowerIndex - 1);
			} else if (((FunnyAutoFaceActivity) holder.context).category.equals("funny")) {
				if (Build.VERSION.SDK_INT > 24) {
					java.lang.StringBuilder stringBuilder = new java.lang.StringBuilder();
					PathUtil.appendFilesDirPath(((FunnyAutoFaceActivity) holder.context), null, stringBuilder,
							"/FaceE/overlay/funny_");
					((FunnyAutoFaceActivity) holder.context).overlayPath = stringBuilder
							.append(FunnyAutoFaceActivity.funnyIndex).append(".jpg").toString();
				} else {
					java.lang.StringBuilder stringBuilder = new java.lang.StringBuilder("");
					PathUtil.appendStoragePath(stringBuilder, "/FaceE/overlay/funny_");
					((FunnyAutoFaceActivity) holder.context).overlayPath = stringBuilder
							.append(FunnyAutoFaceActivity.funnyIndex).append(".jpg").toString();
				}
				((FunnyAutoFaceActivity) holder.context)
						.showFunny(FunnyAutoFaceActivity.funnyIndex - 1);
			} else if (((FunnyAutoFaceActivity) holder.context).category.equals("hair")) {
				if (Build.VERSION.SDK_INT > 24) {
					java.lang.StringBuilder stringBuilder = new java.lang.StringBuilder();
					PathUtil.appendFilesDirPath(((FunnyAutoFaceActivity) holder.context), null, stringBuilder,
							"/FaceE/overlay/hair_");
					((FunnyAutoFaceActivity) holder.context).overlayPath = stringBuilder
							.append(FunnyAutoFaceActivity.hairIndex).append(".jpg").toString();
				} else {
					java.lang.StringBuilder stringBuilder = new java.lang.StringBuilder("");
					PathUtil.appendStoragePath(stringBuilder, "/FaceE/overlay/hair_");
					((FunnyAutoFaceActivity) holder.context).overlayPath = stringBuilder
							.append(FunnyAutoFaceActivity.hairIndex).append(".jpg").toString();
				}
				((FunnyAutoFaceActivity) holder.context)
						.showHair(FunnyAutoFaceActivity.hairIndex - 1);
			} else if (((FunnyAutoFaceActivity) holder.context).category.equals("jewellery")) {
				if (Build.VERSION.SDK_INT > 24) {
					java.lang.StringBuilder stringBuilder = new java.lang.StringBuilder();
					PathUtil.appendFilesDirPath(((FunnyAutoFaceActivity) holder.context), null, stringBuilder,
							"/FaceE/overlay/jewellery_");
					((FunnyAutoFaceActivity) holder.context).overlayPath = stringBuilder
							.append(FunnyAutoFaceActivity.jewelleryIndex).append(".jpg").toString();
				} else {
					java.lang.StringBuilder stringBuilder = new java.lang.StringBuilder("");
					PathUtil.appendStoragePath(stringBuilder, "/FaceE/overlay/jewellery_");
					((FunnyAutoFaceActivity) holder.context).overlayPath = stringBuilder
							.append(FunnyAutoFaceActivity.jewelleryIndex).append(".jpg").toString();
				}
				((FunnyAutoFaceActivity) holder.context)
						.showJewellery(FunnyAutoFaceActivity.jewelleryIndex - 1);
			} else if (((FunnyAutoFaceActivity) holder.context).category.equals("mask")) {
				// mask is the last category tested; any other value falls past every branch to the
				// shared loadingLayout step below.
				if (Build.VERSION.SDK_INT > 24) {
					java.lang.StringBuilder stringBuilder = new java.lang.StringBuilder();
					PathUtil.appendFilesDirPath(((FunnyAutoFaceActivity) holder.context), null, stringBuilder,
							"/FaceE/overlay/mask_");
					((FunnyAutoFaceActivity) holder.context).overlayPath = stringBuilder
							.append(FunnyAutoFaceActivity.maskIndex).append(".jpg").toString();
				} else {
					java.lang.StringBuilder stringBuilder = new java.lang.StringBuilder("");
					PathUtil.appendStoragePath(stringBuilder, "/FaceE/overlay/mask_");
					((FunnyAutoFaceActivity) holder.context).overlayPath = stringBuilder
							.append(FunnyAutoFaceActivity.maskIndex).append(".jpg").toString();
				}
				((FunnyAutoFaceActivity) holder.context)
						.showMask(FunnyAutoFaceActivity.maskIndex - 1);
			}
			((FunnyAutoFaceActivity) holder.context).loadingLayout.setVisibility(8);
			return;

		// Any kind other than 0 or 1, negatives included, lands here. Unlike the disconnect path
		// in kind 0, this branch does not cancel downloadTask or change the progress layout; it
		// only marks the download as pending again and brings back the controls.
		default:
			((FunnyAutoFaceActivity) holder.context).onDownloadStopped();
			((FunnyAutoFaceActivity) holder.context).isDownloadPending = true;
			((FunnyAutoFaceActivity) holder.context).controlsLayout.setVisibility(0);
			((FunnyAutoFaceActivity) holder.context).loadingLayout.setVisibility(8);
			// The toast uses the application context rather than the activity, and is shown with
			// duration 0.
			Toast.makeText(((FunnyAutoFaceActivity) holder.context).getApplicationContext(),
					"Download failed, Please try again", 0).show();
			return;
		}
	}
}
