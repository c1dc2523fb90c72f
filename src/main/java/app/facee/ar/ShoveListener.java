package app.facee.ar;

/**
 * Listener of ShoveDetector (the two-finger vertical drag), told of each step.
 */
public abstract class ShoveListener {
    /**
     * Called for each step past 0.5 px. The detector's previousMidY and currentMidY give the size
     * and direction of the move.
     */
    public abstract void onShove(ShoveDetector detector);
}
