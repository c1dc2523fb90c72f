package app.facee.ar;

import android.graphics.PointF;

import dalladex.com.facee.ArCamera.ArActivity;

import gesture.DragListener;

/**
 * Moves the AR focus point by the drag distance.
 */
public final class DragTouchListener extends DragListener
{
    public final ArActivity activity;

    public DragTouchListener(ArActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPan(PanDetector detector)
    {
        PointF delta = detector.lastDelta;
        // Adds the change since the last event, so centerX and centerY keep a running total and are
        // never reset here.
        this.activity.centerX += delta.x;
        this.activity.centerY += delta.y;
    }
}
