package listeners;

import app.facee.ar.PanDetector;

/**
 * Listener of PanDetector, told of each pan step.
 */
public interface PanListener {
    /**
     * Called once per pan step, with the detector that saw it.
     */
    void onPan(PanDetector detector);
}
