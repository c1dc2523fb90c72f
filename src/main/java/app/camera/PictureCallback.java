/*
 * Handles a still capture from a CameraSource: the JPEG bytes are decoded, turned upright by the
 * angle JpegUtils.getRotation reports, mirrored for a front camera, merged with the activity's
 * overlay and saved. The work reaches the activity through the delegate's owner, an
 * ActivityRunnable, and writes capturedBitmap and then resultBitmap. Nothing happens unless
 * delegate was set before the picture arrives.
 */
package app.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

import callbacks.PreviewTask;
import app.facecamera.ActivityRunnable;
import app.image.JpegUtils;
import app.events.DispatchRunnable;
import dalladex.com.facee.faceutil.FunnyAutoFaceActivity;

import com.google.android.gms.vision.CameraSource;

public final class PictureCallback implements CameraSource.PictureCallback {

    public final CameraSource cameraLock;
    public PreviewTask delegate;

    public PictureCallback(CameraSource cameraSource) {
        this.cameraLock = cameraSource;
    }

    @Override
    public final void onPictureTaken(byte[] data) {
        PreviewTask request = this.delegate;
        if (request != null) {
            ActivityRunnable listener = (ActivityRunnable) request.owner;
            Bitmap bitmap = null;
            try {
                int rotation = JpegUtils.getRotation(data);
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // Only 90, 180 and 270 rotate the image; for 0 the decoded bitmap is used as is,
                // and for any other angle capturedBitmap keeps whatever it held before.
                if (rotation != 0) {
                    if (rotation == 90) {
                        listener.activity.capturedBitmap = FunnyAutoFaceActivity.rotateBitmap(bitmap, 90.0f);
                    } else if (rotation == 180) {
                        listener.activity.capturedBitmap = FunnyAutoFaceActivity.rotateBitmap(bitmap, 180.0f);
                    } else if (rotation != 270) {
                        System.out.println("ddddddde ");
                    } else {
                        listener.activity.capturedBitmap = FunnyAutoFaceActivity.rotateBitmap(bitmap, 270.0f);
                    }
                } else {
                    listener.activity.capturedBitmap = bitmap;
                    System.out.println("ddddddde ");
                }
                // setScale replaces the zero rotation set just before, so a front camera gets a
                // pure horizontal mirror (x scaled by -1) and a rear camera an identity matrix;
                // createBitmap applies it with filtering.
                Matrix matrix = new Matrix();
                matrix.postRotate(0f);
                if (listener.activity.frontFacing) {
                    matrix.setScale(-1.0f, 1.0f);
                }
                FunnyAutoFaceActivity activity = listener.activity;
                Bitmap captured = activity.capturedBitmap;
                activity.resultBitmap =
                        Bitmap.createBitmap(captured, 0, 0, captured.getWidth(), listener.activity.capturedBitmap.getHeight(), matrix, true);
                // The preview is stopped only after the mirrored copy exists, then the overlay is
                // merged into resultBitmap before saving.
                listener.activity.cameraPreview.stop();
                FunnyAutoFaceActivity resultActivity = listener.activity;
                FunnyAutoFaceActivity funnyAutoFaceActivity = listener.activity;
                resultActivity.resultBitmap = FunnyAutoFaceActivity.mergeBitmaps(funnyAutoFaceActivity.resultBitmap, funnyAutoFaceActivity.overlayBitmap);
                listener.activity.saveBitmap(listener.activity.resultBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even after an exception was caught above, handing the request on with code 22
            // one second later.
            listener.activity.handler.postDelayed(new DispatchRunnable(22, request), 1000);
        }
    }
}
