package app.facee.ar;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Base for gesture detectors that keep a copy of the gesture's start event and its latest event.
 * Subclasses decide when inProgress flips.
 */
public abstract class MultiTouchDetector {
    public final Context context;

    public MotionEvent startEvent;
    public MotionEvent currentEvent;

    public boolean inProgress;

    public float startPressure;
    public float currentPressure;

    public MultiTouchDetector(Context context) {
        this.context = context;
    }

    /**
     * Handle an event while the gesture is not in progress.
     */
    public abstract void onStartEvent(MotionEvent event, int pressedButton);

    /**
     * Handle an event while the gesture is in progress.
     */
    public abstract void onMoveEvent(MotionEvent event, int pressedButton);

    /**
     * Entry point to a MultiTouchDetector
     * <p>
     * Pass in all touch events to let detector handle it.
     *
     * @param event MotionEvent object.
     */
    public final void handleTouch(MotionEvent event) {
        // Masks off the pointer-index bits, so POINTER_DOWN and POINTER_UP for any finger compare
        // equal to the plain constants.
        final int pressedButton = event.getAction() & MotionEvent.ACTION_MASK;

        if (!inProgress) {
            onStartEvent(event, pressedButton);
        } else {
            onMoveEvent(event, pressedButton);
        }
    }

    /**
     * Reset the last state of a focused MotionEvents.
     */
    public void reset() {
        // Held events come from obtain() and are recycled here. Nulling the fields prevents a
        // second recycle.
        if (startEvent != null) {
            startEvent.recycle();
            startEvent = null;
        }
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }
        inProgress = false;
    }

    /**
     * Update the last state of MotionEvents.
     *
     * @param event A just-captured MotionEvent.
     */
    public void updateEvents(MotionEvent event) {
        // startEvent must already be set, or the time and pressure reads below throw.
        final MotionEvent startEvent = this.startEvent;

        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }
        // Keeps a private copy, because the dispatched event may be reused by the framework after
        // delivery.
        currentEvent = MotionEvent.obtain(event);

        long timeDelta = event.getEventTime() - startEvent.getEventTime();

        currentPressure = event.getPressure(event.getActionIndex());
        startPressure = startEvent.getPressure(startEvent.getActionIndex());
    }
}
