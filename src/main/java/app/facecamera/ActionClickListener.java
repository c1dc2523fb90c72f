/*
 * Handles clicks for three controls of the face camera screen, chosen by the action code given at
 * construction. Action 0 flips between the front and back camera and rebuilds the camera source, 1
 * shows or hides the options panel, and any other value starts a photo capture by posting an
 * ActivityRunnable in mode 1 to the UI thread.
 */
package app.facecamera;

import android.view.View;

import com.google.android.gms.vision.CameraSource;
import dalladex.com.facee.faceutil.FunnyAutoFaceActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final FunnyAutoFaceActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Switch camera facing and restart the camera
                this.activity.frontFacing = !this.activity.frontFacing;
                CameraSource cameraSource = this.activity.cameraSource;
                // The old source is released and the field cleared before a new one is created
                // with the flipped facing flag.
                if (cameraSource != null) {
                    cameraSource.release();
                    this.activity.cameraSource = null;
                }
                this.activity.createCameraSource();
                this.activity.startCamera();
                break;
            case 1:
                // 8 is View.GONE and 0 is View.VISIBLE, so a gone panel is shown, and a visible or
                // invisible one is set to gone.
                if (this.activity.optionsPanel.getVisibility() == 8) {
                    this.activity.optionsPanel.setVisibility(0);
                } else {
                    this.activity.optionsPanel.setVisibility(8);
                }
                break;
            default:
                // The button stays unclickable while the capture runs; ActivityRunnable makes it
                // clickable again on its failure path.
                this.activity.cameraButton.setClickable(false);
                this.activity.runOnUiThread(new ActivityRunnable(this.activity, 1));
                break;
        }
    }

    public ActionClickListener(FunnyAutoFaceActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
}
