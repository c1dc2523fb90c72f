package events;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;

import app.facecamera.FaceOverlayGraphic;
import app.vision.DetectedFace;
import dalladex.com.facee.faceutil.FunnyAutoFaceActivity;

/**
 * Makes a tracker for each face the detector finds. The tracker draws the screen's chosen overlay
 * on its face while the face is seen and removes it when the face is lost.
 */
public final class FaceEvents implements MultiProcessor.Factory<Face> {
    public final FunnyAutoFaceActivity activity;

    public FaceEvents(FunnyAutoFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public Tracker<Face> create(Face face) {
        return new FaceTracker(activity);
    }

    public static final class FaceTracker extends Tracker<Face> {
        public final FunnyAutoFaceActivity activity;
        public final FaceOverlayGraphic graphic;

        public FaceTracker(FunnyAutoFaceActivity activity) {
            this.activity = activity;
            // The overlay picked at creation; onUpdate refreshes it.
            this.graphic = new FaceOverlayGraphic(activity.graphicOverlay, activity.overlayPath,
                    activity.overlayResId, activity.scale, activity);
        }

        /**
         * Each update takes the overlay picked last, so a new pick shows on faces already tracked.
         */
        @Override
        public void onUpdate(Detector.Detections<Face> detections, Face face) {
            graphic.resId = activity.overlayResId;
            graphic.filePath = activity.overlayPath;
            graphic.scale = activity.scale;
            graphic.face = new DetectedFace(face);
            // Added on every update; the overlay's set keeps one entry, and each add requests a
            // redraw.
            activity.graphicOverlay.add(graphic);
        }

        @Override
        public void onMissing(Detector.Detections<Face> detections) {
            // Hidden while the face is missing; a later onUpdate adds it back when the face
            // returns.
            activity.graphicOverlay.remove(graphic);
        }

        @Override
        public void onDone() {
            activity.graphicOverlay.remove(graphic);
        }
    }
}
