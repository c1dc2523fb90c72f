package app.facee.ar;

import listeners.PanListener;

/**
 * What PanDetector is built with: a pan listener.
 */
public interface PanHost extends PanListener {
}
