package storage;

import android.content.Context;
import android.os.Environment;

/**
 * The directory prefixes of the face camera's overlay paths.
 */
public final class PathUtil {
    private PathUtil() {
    }

    /** Appends the app's external files directory of the given type, then the suffix. */
    public static void appendFilesDirPath(Context context, String type, StringBuilder builder, String suffix) {
        // getExternalFilesDir returns null when external storage is unavailable, and this line
        // then throws NullPointerException.
        builder.append(context.getExternalFilesDir(type).getAbsolutePath());
        builder.append(suffix);
    }

    /** Appends the shared external storage root, then the suffix. */
    public static void appendStoragePath(StringBuilder builder, String suffix) {
        // The directory is appended through File.toString, which is its path.
        builder.append(Environment.getExternalStorageDirectory());
        builder.append(suffix);
    }
}
