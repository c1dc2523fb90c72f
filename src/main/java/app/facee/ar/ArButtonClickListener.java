/*
 * Handles clicks for the AR camera screen, with one listener instance per button, chosen by the
 * action code given at construction. Codes 0 and 2 do nothing, 1 toggles the sticker list, 3 flips
 * the camera facing and 4 takes a snapshot picture. Any other code hides the help layout.
 */
package app.facee.ar;

import android.view.View;
import android.widget.Toast;

import dalladex.com.facee.ArCamera.ArActivity;
import dalladex.com.facee.R;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;

public final class ArButtonClickListener implements View.OnClickListener {

    public final ArActivity activity;
    public final int action;

    /**
     * The int picks the branch in onClick and is not checked, so any value outside 0 to 4 falls to
     * the default branch.
     */
    public ArButtonClickListener(ArActivity arActivity, int i) {
        this.action = i;
        this.activity = arActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                return;

            case 1:
                // Toggles between VISIBLE and INVISIBLE, so the list keeps its layout space while
                // hidden.
                if (this.activity.stickerList.getVisibility() == View.VISIBLE) {
                    this.activity.stickerList.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    this.activity.stickerList.setVisibility(View.VISIBLE);
                    return;
                }

            case 2:
                return;

            case 3:
                // Facing is switched only when no picture and no video is being
                // taken.
                if (!this.activity.cameraView.isTakingPicture() && !this.activity.cameraView.isTakingVideo()) {
                    CameraView cameraView = this.activity.cameraView;
                    // Ordinal 0 is switched to FRONT and ordinal 1 to BACK, relying on the
                    // declaration order of Facing; any other ordinal leaves the facing unchanged.
                    int facing = cameraView.getFacing().ordinal();
                    if (facing == 0) {
                        cameraView.setFacing(Facing.FRONT);
                    } else if (facing == 1) {
                        cameraView.setFacing(Facing.BACK);
                    }
                    int ordinal = this.activity.cameraView.getFacing().ordinal();
                    if (ordinal == 0 || ordinal == 1) {
                        this.activity.frontButton.setImageResource(R.drawable.cat_back_camera);
                        return;
                    }
                    return;
                }
                return;

            case 4:
                // A snapshot is refused with a toast while recording, so a picture never starts
                // during a video; the picture itself arrives later through the registered
                // CameraListener's onPictureTaken.
                if (this.activity.cameraView.isTakingVideo()) {
                    Toast.makeText(this.activity, "Already taking video.", Toast.LENGTH_SHORT).show();
                    return;
                }
                CameraView cameraView2 = this.activity.cameraView;
                cameraView2.takePictureSnapshot();
                return;

            default:
                this.activity.helpLayout.setVisibility(View.GONE);
                return;
        }
    }
}
