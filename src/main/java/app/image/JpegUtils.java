package app.image;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Reads a JPEG's EXIF orientation as the degrees it must be turned to stand upright.
 */
public final class JpegUtils {
    private JpegUtils() {
    }

    /** Returns 0, 90, 180 or 270; a JPEG without a readable orientation gives 0. */
    public static int getRotation(byte[] jpeg) {
        try {
            ExifInterface exif = new ExifInterface(new ByteArrayInputStream(jpeg));
            // Maps the EXIF orientation tag to degrees. A JPEG with no orientation tag gives 0.
            return exif.getRotationDegrees();
        } catch (IOException e) {
            // Data the EXIF reader cannot parse gives 0, so callers never see the exception.
            return 0;
        }
    }
}
