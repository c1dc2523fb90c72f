package app.facecamera;

import android.hardware.Camera;

import app.camera.FaceCameraSource;
import app.camera.PictureCallback;
import app.camera.ShutterCallback;
import app.facee.ar.OverlayAdapter;
import dalladex.com.facee.R;
import dalladex.com.facee.faceutil.FunnyAutoFaceActivity;

import v4.AdCallbackRunner;

/**
 * Mode 0 rebuilds the overlay list for the butterfly tab, and any other mode takes a picture.
 */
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
                // Tabs are reset first, so only the butterfly label keeps the selected color.
                this.activity.resetTabs();
                this.activity.butterflyLabel.setTextColor(this.activity.getResources().getColor(R.color.selected));
                this.activity.overlayAdapter = new OverlayAdapter(this.activity, this.activity, 20, "butterfly");
                this.activity.overlayList.setAdapter(this.activity.overlayAdapter);
                this.activity.overlayAdapter.d();
                this.activity.overlayList.i0(0);
                break;
            default:
                // 0 is View.VISIBLE. The progress view stays visible until the failure path hides
                // it or the capture callback runs.
                this.activity.progressView.setVisibility(0);
                try {
                    this.activity.cameraPreview.setDrawingCacheEnabled(true);
                    this.activity.overlayView.setDrawingCacheEnabled(true);
                    FaceCameraSource cameraSource = this.activity.cameraSource;
                    AdCallbackRunner callback = new AdCallbackRunner(12, this);
                    Object lock = cameraSource.cameraLock;
                    // The camera is read and used under cameraLock, so the source cannot swap it
                    // mid-call. A null camera takes no picture.
                    synchronized (lock) {
                        Camera camera = cameraSource.camera;
                        if (camera != null) {
                            ShutterCallback shutterCallback = new ShutterCallback(0);
                            shutterCallback.delegate = null;
                            PictureCallback pictureCallback = new PictureCallback(cameraSource);
                            pictureCallback.delegate = callback;
                            // Only the JPEG callback is set. Raw and postview are null, and the
                            // shutter callback has no delegate.
                            camera.takePicture(shutterCallback, null, null, pictureCallback);
                        }
                    }
                } catch (Exception e) {
                    // On any failure the preview falls back to 320x240 and the progress view is
                    // hidden, since 4 is View.INVISIBLE.
                    this.activity.cameraPreview.setPreviewSize(320, 240);
                    this.activity.progressView.setVisibility(4);
                }
                break;
        }
    }
}
