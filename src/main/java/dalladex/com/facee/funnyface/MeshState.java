package dalladex.com.facee.funnyface;

/** One shape of the warp mesh: x, y pairs of its vertices, in the photo's pixels. */
public final class MeshState {
    public final float[] values;

    /**
     * Keeps the given array; the copy constructor clones, so stacked states do not share current's
     * values.
     */
    public MeshState(float[] values) {
        this.values = values;
    }

    public MeshState(MeshState other) {
        this.values = other.values.clone();
    }
}
