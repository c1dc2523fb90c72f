package app.vision;

import android.graphics.PointF;

import com.google.android.gms.vision.face.Face;

/**
 * The position and size of a face the detector reported, as FaceOverlayGraphic reads them:
 * position is the face's top-left corner in preview coordinates.
 */
public final class DetectedFace {
    public final PointF position;
    public final float width;
    public final float height;

    public DetectedFace(Face face) {
        this.position = face.getPosition();
        this.width = face.getWidth();
        this.height = face.getHeight();
    }
}
