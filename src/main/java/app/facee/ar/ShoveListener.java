package app.facee.ar;

/**
 * Listener of ZoomDetector (the two-finger vertical drag), told of each step.
 */
public abstract class ShoveListener {
    public abstract void onShove(ZoomDetector detector);
}
