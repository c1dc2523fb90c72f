/*
 * Holds a camera preview size and, when a second size is given, a picture size as Dimensions;
 * pictureSize stays null otherwise.
 */
package app.camera;

import android.hardware.Camera;

import app.geom.Dimensions;

public final class PreviewSize {

    public final Dimensions previewSize;

    public Dimensions pictureSize;

    public PreviewSize(Camera.Size size, Camera.Size size2) {
        this.previewSize = new Dimensions(size.width, size.height);
        if (size2 != null) {
            this.pictureSize = new Dimensions(size2.width, size2.height);
        }
    }
}
