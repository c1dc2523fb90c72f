package gesture;

import app.facee.ar.PanHost;

/**
 * Base of the app's pan listeners; subclasses handle each pan step.
 */
public abstract class DragListener implements PanHost {
}
