/*
 * Receives finished captures from the camera view and hands each one to its preview screen. The
 * result is stored in that preview's static weak reference and in result, then the preview
 * activity is started. A video is also passed to the media scanner, with a ScanCompletionListener
 * of type 0 that gets this holder as its target.
 */
package app.facee.ar;

import android.content.Intent;
import android.media.MediaScannerConnection;

import dalladex.com.facee.ArCamera.ArActivity;
import dalladex.com.facee.ArCamera.PicturePreviewActivity;
import dalladex.com.facee.ArCamera.VideoPreviewActivity;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;

import java.lang.ref.WeakReference;

public final class ArActivityHolder extends CameraListener {

    public final ArActivity activity;
    /** The latest result, kept reachable while the preview reads it through its weak reference. */
    public Object result;

    public ArActivityHolder(ArActivity arActivity) {
        this.activity = arActivity;
    }

    @Override
    public final void onPictureTaken(PictureResult picture) {
        // The reference is set before startActivity, so it is in place by the time the new preview
        // can read it.
        PicturePreviewActivity.pictureRef = new WeakReference<>(picture);
        result = picture;
        activity.startActivity(new Intent(activity, PicturePreviewActivity.class));
    }

    @Override
    public final void onVideoTaken(VideoResult video) {
        VideoPreviewActivity.pictureRef = new WeakReference<>(video);
        result = video;
        String[] paths = {video.getFile().toString()};
        ScanCompletionListener listener = new ScanCompletionListener(0, this);
        // The scan runs asynchronously, and the preview is started without waiting for its
        // callback.
        MediaScannerConnection.scanFile(activity, paths, (String[]) null, listener);
        activity.startActivity(new Intent(activity, VideoPreviewActivity.class));
    }
}
