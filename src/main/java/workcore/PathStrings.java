package workcore;

import android.content.Context;

import storage.PathUtil;

/**
 * String-building steps of DispatchRunnable's overlay paths: the same directory prefixes as
 * storage.PathUtil, and the numbered file suffix.
 */
public final class PathStrings {
    private PathStrings() {
    }

    public static void appendFilesDir(Context context, String type, StringBuilder builder, String suffix) {
        PathUtil.appendFilesDirPath(context, type, builder, suffix);
    }

    public static void appendStorageRoot(StringBuilder builder, String suffix) {
        PathUtil.appendStoragePath(builder, suffix);
    }

    /** Appends index + offset and the extension, and returns the whole string. */
    public static String appendIndexSuffix(int index, int offset, StringBuilder builder, String extension) {
        // The sum is appended as a number: index 4, offset 1 and ".gif" append "5.gif".
        builder.append(index + offset);
        builder.append(extension);
        // Returns the whole builder, directory prefix included.
        return builder.toString();
    }
}
