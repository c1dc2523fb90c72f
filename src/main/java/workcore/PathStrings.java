package workcore;

import android.content.Context;
import android.os.Environment;

/**
 * String-building steps of DispatchRunnable's overlay paths: the files-directory or storage-root
 * prefix and the numbered file suffix.
 */
public final class PathStrings {
    private PathStrings() {
    }

    /** Appends the app's external files directory of the given type, then the suffix. */
    public static void appendFilesDir(Context context, String type, StringBuilder builder, String suffix) {
        builder.append(context.getExternalFilesDir(type).getAbsolutePath());
        builder.append(suffix);
    }

    /** Appends the shared external storage root, then the suffix. */
    public static void appendStorageRoot(StringBuilder builder, String suffix) {
        builder.append(Environment.getExternalStorageDirectory());
        builder.append(suffix);
    }

    /** Appends index + offset and the extension, and returns the whole string. */
    public static String appendIndexSuffix(int index, int offset, StringBuilder builder, String extension) {
        builder.append(index + offset);
        builder.append(extension);
        return builder.toString();
    }
}
