package com.otaliastudios.cameraview;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.overlay.Overlay;
import com.otaliastudios.cameraview.size.Size;

import java.io.File;

/**
 * Hands a picture or video result to a CameraView's listeners through the view's own dispatch,
 * as its engine does once it has taken one (the engine does not open under Robolectric).
 */
public final class CameraResults {
    /**
     * This class sits in the library's package so it can reach mCameraCallbacks, mOverlayLayout
     * and the result stubs.
     */
    private CameraResults() {
    }

    public static void pictureTaken(CameraView view, byte[] jpeg, int width, int height) {
        PictureResult.Stub stub = new PictureResult.Stub();
        // jpeg must already be encoded; it is handed on unchanged as a JPEG snapshot.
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
        // The size is fixed at 640x480 whatever the file holds.
        stub.size = new Size(640, 480);
        stub.facing = Facing.BACK;
        view.mCameraCallbacks.dispatchOnVideoTaken(stub);
    }

    /**
     * What a snapshot engine makes of a camera frame of one colour, at the view's size: the frame
     * with the view's overlays that draw on {@code target} drawn over it.
     */
    public static Bitmap snapshot(CameraView view, Overlay.Target target, int frameColour) {
        // The view must be laid out, because a zero width or height makes createBitmap throw.
        Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        frame.eraseColor(frameColour);
        // When no overlay draws on target, the frame stays a single colour.
        if (view.mOverlayLayout.drawsOn(target)) {
            view.mOverlayLayout.drawOn(target, new Canvas(frame));
        }
        return frame;
    }
}
