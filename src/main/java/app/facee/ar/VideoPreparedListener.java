/*
 * Runs when the MediaPlayer behind VideoPreviewActivity's video view is ready: it keeps the view's
 * current width, sets its height from the video's aspect ratio, and starts playback. It reads the
 * view's laid-out width, so it relies on the view having been measured by then.
 */
package app.facee.ar;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.ViewGroup;

import com.otaliastudios.cameraview.VideoResult;

import dalladex.com.facee.ArCamera.VideoPreviewActivity;

/**
 * Once the video is prepared, sizes VideoPreviewActivity's view to the video's aspect ratio and
 * starts it.
 */
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final VideoPreviewActivity activity;
    public final VideoResult video;

    public VideoPreparedListener(VideoPreviewActivity activity, VideoResult video) {
        this.activity = activity;
        this.video = video;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        ViewGroup.LayoutParams lp = activity.videoView.getLayoutParams();
        float videoWidth = mediaPlayer.getVideoWidth();
        float videoHeight = mediaPlayer.getVideoHeight();
        float viewWidth = activity.videoView.getWidth();
        // Height follows the video's ratio: a view 1080 px wide showing a 1280 by 720 video gets
        // 1080 * (720 / 1280) = 607 px.
        lp.height = (int) (viewWidth * (videoHeight / videoWidth));
        // Setting the params again is what makes the new height take effect in the next layout
        // pass.
        activity.videoView.setLayoutParams(lp);
        activity.videoView.start();
        // Only snapshot videos log their full size.
        if (video.isSnapshot()) {
            Log.e("VideoPreview", "The video full size is " + videoWidth + "x" + videoHeight);
        }
    }
}
