package dalladex.com.facee.funnyface;

/** Shared tables of the morph brush, built once before any CanvasController. */
public final class CanvasSupport {
    /** Brush weight by distance: index 0 is the touch point (1), the last the brush rim (0). */
    public static float[] falloff;

    private CanvasSupport() {
    }

    /**
     * Built once; later calls return at once.
     */
    public static void init() {
        if (falloff != null) {
            return;
        }
        falloff = new float[65];
        for (int i = 0; i < falloff.length; i++) {
            float d = i / (float) (falloff.length - 1);
            // Smooth from full strength in the middle to none at the rim.
            float w = 1f - d * d;
            // Example: i 32 gives d 0.5, w 0.75 and weight 0.5625; index 64 gives 0.
            falloff[i] = w * w;
        }
    }
}
