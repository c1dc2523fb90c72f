/*
 * Runs one of two UI-thread jobs on the face activity, chosen by mode. Mode 0 highlights the first
 * sticker tab and loads the butterfly sticker set into the sticker list. Any other mode takes a
 * photo: it shows the progress view, snapshots the overlay as currently drawn into the activity's
 * overlayBitmap, and asks the camera source for a picture. The picture goes through a
 * PictureCallback to a PreviewTask built from this runnable. If any step of that setup throws, the
 * error is logged and the progress view and capture button are restored.
 */
package app.facecamera;

import android.hardware.Camera;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.android.gms.vision.CameraSource;

import app.camera.PictureCallback;
import app.facee.ar.OverlayAdapter;
import dalladex.com.facee.R;
import dalladex.com.facee.faceutil.FunnyAutoFaceActivity;

import callbacks.PreviewTask;
import controls.FlashClickListener;

public final class ActivityRunnable implements Runnable {
    public final int mode;
    public final FunnyAutoFaceActivity activity;

    public ActivityRunnable(FunnyAutoFaceActivity funnyFaceActivity, int mode) {
        this.mode = mode;
        this.activity = funnyFaceActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                // All sticker tab colours are reset first, so only sticker1Button ends up
                // highlighted.
                this.activity.resetStickerTextColors();
                this.activity.sticker1Button.setTextColor(this.activity.getResources().getColor(R.color.selected));
                // A new OverlayAdapter for the butterfly set replaces the previous one, and the
                // list scrolls back to its first item.
                this.activity.overlayAdapter = new OverlayAdapter(this.activity, this.activity, 20, "butterfly");
                this.activity.stickerRecycler.setAdapter(this.activity.overlayAdapter);
                this.activity.overlayAdapter.notifyDataSetChanged();
                this.activity.stickerRecycler.scrollToPosition(0);
                break;
            default:
                // 0 is View.VISIBLE; the catch block hides the view again with 4, View.INVISIBLE.
                this.activity.progressView.setVisibility(0);
                try {
                    // Drawing caches are enabled so that getDrawingCache returns the overlay's
                    // rendered pixels for the snapshot below.
                    this.activity.cameraPreview.setDrawingCacheEnabled(true);
                    this.activity.graphicOverlay.setDrawingCacheEnabled(true);
                    // The overlay as drawn now is what the picture callback merges onto the photo.
                    this.activity.overlayBitmap = Bitmap.createBitmap(this.activity.graphicOverlay.getDrawingCache());
                    CameraSource cameraSource = this.activity.cameraSource;
                    PreviewTask callback = new PreviewTask(this);
                            PictureCallback pictureCallback = new PictureCallback(cameraSource);
                            // The delegate receives the finished picture; it is a PreviewTask that
                            // was given this runnable.
                            pictureCallback.delegate = callback;
                            // takePicture does nothing while the source has no open camera, so
                            // that case takes the failure path below.
                            if (FlashClickListener.camera(cameraSource) == null) {
                                throw new IllegalStateException("The camera is not open");
                            }
                            cameraSource.takePicture(null, pictureCallback);
                } catch (Exception e) {
                    Log.e("ActivityRunnable", "Capture failed", e);
                    // On failure the preview size is set to 320 by 240, the spinner is hidden and
                    // the button is made clickable again, so another capture can be started.
                    this.activity.cameraPreview.setPreviewSize(320, 240);
                    this.activity.progressView.setVisibility(4);
                    this.activity.cameraButton.setClickable(true);
                }
                break;
        }
    }
}
