/*
 * Detects a two-finger twist and turns it into degrees on the host activity's rotation.
 * ACTION_POINTER_DOWN stores the start event. While isAngleAllowed returns true, the start is held
 * back and rechecked on each move; once it returns false, the gesture goes in progress. Each move
 * that passes the 0.67 pressure ratio subtracts the angle change and re-bases the start event.
 */
package app.facee.ar;

import android.content.Context;
import android.view.MotionEvent;

import config.Config;

public final class RotationDetector extends TwoPointerDetector {

	public final Config listener;
	public boolean rotating;

	public RotationDetector(Context context, ArActivityWrapper listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	public final void onStartEvent(MotionEvent event, int pressedButton) {
		switch (pressedButton) {
			case MotionEvent.ACTION_POINTER_DOWN:
				reset();
				startEvent = MotionEvent.obtain(event);
				updateEvents(event);
				rotating = isAngleAllowed(event);
				if (rotating) {
					break;
				}
				listener.getClass();
				inProgress = true;
				break;
			case MotionEvent.ACTION_MOVE:
				boolean havePointersGoneDown = rotating;
				if (!havePointersGoneDown) {
					break;
				}
				rotating = isAngleAllowed(event);
				if (!rotating) {
					listener.getClass();
					inProgress = true;
				}
				break;
			default:
				break;
		}
	}

	@Override
	public final void onMoveEvent(MotionEvent event, int pressedButton) {
		switch (pressedButton) {
			// Lifting either finger ends the gesture and resets.
			case MotionEvent.ACTION_POINTER_UP:
				updateEvents(event);
				if (!rotating) {
					listener.getClass();
				}
				reset();
				break;

			case MotionEvent.ACTION_CANCEL:
				if (!rotating) {
					listener.getClass();
				}
				reset();
				break;

			case MotionEvent.ACTION_MOVE:
				updateEvents(event);
				float currentPressureFactor = currentPressure / startPressure;
				float PRESSURE_THRESHOLD = 0.67f;
				if (currentPressureFactor > PRESSURE_THRESHOLD) {
					ArActivityWrapper host = (ArActivityWrapper) listener;
					host.getClass();

					// Angle change between the superclass's previous and current vectors, in
					// degrees; for example, (1,0) to (0,1) is 90, so rotation drops by 90.
					host.activity.rotation -= (float) ((Math.atan2(currentY, currentX) -
							Math.atan2(previousY, previousX)) * 180.0 / Math.PI);
					startEvent.recycle();
					startEvent = MotionEvent.obtain(event);
				}
				break;

			default:
				break;
		}
	}

	@Override
	public final void reset() {
		super.reset();
		rotating = false;
	}
}
