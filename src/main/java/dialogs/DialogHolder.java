package dialogs;

/** Process-wide flag the splash sets. */
public final class DialogHolder {
    /**
     * Static, so it lasts for the process and starts false in a new one.
     */
    public static boolean enabled;
}
