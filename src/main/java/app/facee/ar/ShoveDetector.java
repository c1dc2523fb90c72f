/*
 * Detects two fingers moving up or down together. Like the rotation detector, it holds back the
 * start while isAngleAllowed returns true; the override here also lets the gesture start when the
 * finger vector is close to horizontal. Each move tracks the Y midpoint of pointers 0 and 1 in the
 * start and current events. It calls onShove when pressure holds and the midpoint moved more than
 * 0.5 px, then re-bases.
 */
package app.facee.ar;

import android.content.Context;
import android.view.MotionEvent;

public final class ShoveDetector extends TwoPointerDetector {

	public final ShoveListener listener;
	public boolean scaling;
	public float previousMidY;
	public float currentMidY;

	public ShoveDetector(Context context, OpacityListener gestureListener) {
		super(context);
		this.listener = gestureListener;
	}

	@Override
	public final void onStartEvent(MotionEvent event, int pressedButton) {
		switch (pressedButton) {
			case MotionEvent.ACTION_POINTER_DOWN:
				reset();
				startEvent = MotionEvent.obtain(event);
				updateEvents(event);
				scaling = isAngleAllowed(event);
				if (scaling) {
					break;
				}
				listener.getClass();
				inProgress = true;
				break;
			case MotionEvent.ACTION_MOVE:
				boolean havePointersGoneDown = scaling;
				if (!havePointersGoneDown) {
					break;
				}
				scaling = isAngleAllowed(event);
				if (!scaling) {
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
			case MotionEvent.ACTION_POINTER_UP:
				updateEvents(event);
				if (!scaling) {
					listener.getClass();
				}
				reset();
				break;

			case MotionEvent.ACTION_CANCEL:
				if (!scaling) {
					listener.getClass();
				}
				reset();
				break;

			case MotionEvent.ACTION_MOVE:
				updateEvents(event);

				float currentPressureFactor = currentPressure / startPressure;
				float PRESSURE_THRESHOLD = 0.67f;
				if (currentPressureFactor > PRESSURE_THRESHOLD &&
						Math.abs(currentMidY - previousMidY) > 0.5f) {
					listener.onShove(this);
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

		final MotionEvent previous = startEvent;
		final MotionEvent current = event;

		// getY(1) needs at least two pointers in both events.
		float py0 = previous.getY(0);
		float py1 = previous.getY(1);

		previousMidY = (py0 + py1) / 2;

		float cy0 = current.getY(0);
		float cy1 = current.getY(1);
		currentMidY = (cy0 + cy1) / 2;
	}

	@Override
	public final boolean isAngleAllowed(MotionEvent event) {
		boolean ret = super.isAngleAllowed(event);
		if (ret) {
			return ret;
		}

		// Folding negative Y puts the angle in 0..π, so 0.35 and 2.79 rad mark about 20° either
		// side of horizontal.
		double angle = previousY >= 0 ? Math.atan2(previousY, previousX) : Math.atan2(-previousY, previousX);

		float ANGLE_THRESH = 0.35f;
		// For example, previousX 100 and previousY -20 give about 0.2 rad, so false is returned
		// and the shove may start.
		if ((angle >= 0 && angle < ANGLE_THRESH) || (angle > 2.79f && angle <= Math.PI)) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public final void reset() {
		super.reset();
		// Clears the deferral flag and both midpoints along with the stored events.
		scaling = false;
		previousMidY = 0;
		currentMidY = 0;
	}
}
