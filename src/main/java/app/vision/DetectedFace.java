package app.vision;

import android.graphics.PointF;

import com.google.android.gms.vision.face.Face;

/**
 * The centre and size of a face the detector reported, in preview coordinates, as
 * FaceOverlayGraphic reads them (vision's Face keeps its centre and gives the top-left corner
 * through getPosition()).
 */
public final class DetectedFace {
    public final PointF position;
    public final float width;
    public final float height;

    public DetectedFace(Face face) {
        this.width = face.getWidth();
        this.height = face.getHeight();
        PointF corner = face.getPosition();
        // Top-left plus half the size: a face at (100, 50) of 80x60 gives (140, 80).
        this.position = new PointF(corner.x + width / 2.0f, corner.y + height / 2.0f);
    }
}
