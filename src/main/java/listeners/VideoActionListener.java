package listeners;

import com.iammert.library.cameravideobuttonlib.CameraVideoButton;

import dalladex.com.facee.ArCamera.ArActivity;

/**
 * ArActivity's record button: a long press starts the video snapshot and lifting it stops it.
 */
public final class VideoActionListener implements CameraVideoButton.ActionListener {

    public final int kind;
    public final ArActivity activity;

    public VideoActionListener(int kind, ArActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * A tap does nothing; only a long press records.
     */
    @Override
    public final void onSingleTap() {
    }

    @Override
    public final void onStartRecord() {
        // Start and end call the same toggle, so they must arrive in pairs or the recording state
        // flips the wrong way.
        activity.toggleVideoRecording();
    }

    @Override
    public final void onEndRecord() {
        activity.toggleVideoRecording();
    }
}
