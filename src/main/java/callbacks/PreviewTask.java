package callbacks;

/**
 * Carries the capture runnable that took a picture to the picture's result step, which reads the
 * face camera screen from it.
 */
public final class PreviewTask {
    /**
     * Held as Object, so the reading step must cast it back to the runnable's type.
     */
    public final Object owner;

    public PreviewTask(Object owner) {
        this.owner = owner;
    }
}
