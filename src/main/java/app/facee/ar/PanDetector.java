/*
 * Tracks a drag by the centroid of all pointers. ACTION_DOWN stores a start event, and the first
 * ACTION_MOVE marks the gesture in progress. Each later move measures the centroid shift from the
 * start event and adds it to totalTranslation. When touch pressure holds, it also calls onPan and
 * makes the current event the new start. ACTION_UP or ACTION_CANCEL resets the events.
 */
package app.facee.ar;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public final class PanDetector extends MultiTouchDetector {

    public static final PointF ZERO = new PointF();

    public final listeners.PanListener listener;
    /**
     * Never cleared by reset, so it sums deltas across gestures.
     */
    public final PointF totalTranslation = new PointF();

    public PointF currentCentroid;
    public PointF startCentroid;
    public PointF lastDelta = new PointF();

    public PanDetector(Context context, PanHost listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Mean of all pointer positions; for example, (100,200) and (300,400) give (200,300).
     */
    public static PointF centroidOf(MotionEvent event) {
        final int pointerCount = event.getPointerCount();
        float cx = 0.0F;
        float cy = 0.0F;
        for (int i = 0; i < pointerCount; i++) {
            cx += event.getX(i);
            cy += event.getY(i);
        }
        PointF centroid = new PointF(cx / pointerCount, cy / pointerCount);
        return centroid;
    }

    @Override
    public final void onStartEvent(MotionEvent event, int pressedButton) {
        switch (pressedButton) {
            case MotionEvent.ACTION_DOWN:
                reset();
                startEvent = MotionEvent.obtain(event);
                updateEvents(event);
                break;

            // No pan is reported on this move; it only opens the gesture so that the next move is
            // measured.
            case MotionEvent.ACTION_MOVE:
                listener.getClass();
                inProgress = true;
                break;

            default:
                break;
        }
    }

    @Override
    public final void onMoveEvent(MotionEvent event, int pressedButton) {
        switch (pressedButton) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.getClass();
                reset();
                break;

            case MotionEvent.ACTION_MOVE:
                updateEvents(event);
                // For example, start pressure 0.6 and current pressure 0.3 give 0.5, which is
                // under 0.67, so there is no onPan, the start event is kept, and the next delta is
                // again measured from it.
                float currentPressureFactor = currentPressure / startPressure;
                float PRESSURE_THRESHOLD = 0.67f;
                if (currentPressureFactor > PRESSURE_THRESHOLD) {
                    listener.onPan(this);
                    startEvent.recycle();
                    startEvent = MotionEvent.obtain(event);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public final void updateEvents(MotionEvent event) {
        super.updateEvents(event);

        final MotionEvent startEvent = this.startEvent;
        currentCentroid = centroidOf(event);
        startCentroid = centroidOf(startEvent);

        // If a finger was added or lifted since the start event, the delta is ZERO, so the
        // centroid jump is not counted.
        PointF delta = startEvent.getPointerCount() !=
                event.getPointerCount() ? ZERO : new PointF(currentCentroid.x -
                startCentroid.x, currentCentroid.y - startCentroid.y);
        lastDelta = delta;
        totalTranslation.x += lastDelta.x;
        totalTranslation.y += lastDelta.y;
    }
}
