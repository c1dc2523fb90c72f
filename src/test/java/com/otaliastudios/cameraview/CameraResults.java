package com.otaliastudios.cameraview;

import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.size.Size;

import java.io.File;

/**
 * Hands a picture or video result to a CameraView's listeners through the view's own dispatch,
 * as its engine does once it has taken one (the engine does not open under Robolectric).
 */
public final class CameraResults {
    private CameraResults() {
    }

    public static void pictureTaken(CameraView view, byte[] jpeg, int width, int height) {
        PictureResult.Stub stub = new PictureResult.Stub();
        stub.isSnapshot = true;
        stub.data = jpeg;
        stub.size = new Size(width, height);
        stub.facing = Facing.BACK;
        stub.format = PictureFormat.JPEG;
        view.mCameraCallbacks.dispatchOnPictureTaken(stub);
    }

    public static void videoTaken(CameraView view, File file) {
        VideoResult.Stub stub = new VideoResult.Stub();
        stub.isSnapshot = true;
        stub.file = file;
        stub.size = new Size(640, 480);
        stub.facing = Facing.BACK;
        view.mCameraCallbacks.dispatchOnVideoTaken(stub);
    }
}
