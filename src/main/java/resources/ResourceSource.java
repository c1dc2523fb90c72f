package resources;

/**
 * Names the package the face camera screen builds its android.resource:// address with.
 */
public final class ResourceSource {
    /**
     * Not meant to be instantiated.
     */
    private ResourceSource() {
    }
}
