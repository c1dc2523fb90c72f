package app.facee.ar;

import android.graphics.RectF;
import android.view.ScaleGestureDetector;

import dalladex.com.facee.ArCamera.ArActivity;



/**
 * Pinch listener shared by the AR camera, a zoom state and the crop overlay; {@code kind} selects the target.
 */
public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	public int      kind;
	public final Object   target;

	public ScaleListener(int i, Object o) {
		super();
		kind = i;
		target = o;
	}

	@Override
	public final boolean onScale(ScaleGestureDetector detector) {
		// kind 0 casts target to ArActivity, 1 to ZoomState, and any other value to
		// CropOverlayView, so kind must match the object passed in.
		switch (kind) {
			case 0:
				ArActivity self = (ArActivity) target;
				float scale = detector.getScaleFactor();
				self.scale *= scale;
				// Clamps the accumulated scale to 0.1–5.0. For example, 4.0 times a factor of 1.5
				// gives 5.0, not 6.0.
				self.scale = Math.max(0.1f, Math.min(self.scale, 5.0f));
				return true;
		}
		return false;
	}

	public ScaleListener(ArActivity c) {
		this(0, c);
	}

}
