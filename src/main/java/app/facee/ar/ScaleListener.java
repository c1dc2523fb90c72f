package app.facee.ar;

import android.graphics.RectF;
import android.view.ScaleGestureDetector;

import dalladex.com.facee.ArCamera.ArActivity;

import com.theartofdev.edmodo.cropper.CropOverlayView;

import zoom.ZoomState;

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
			case 1:
				ZoomState zs = (ZoomState) target;
				zs.zooming = true;
				// A factor of 1 means no change. A factor of 1.1 gives zoomAmount 0.2, and 0.9
				// gives -0.2.
				zs.zoomAmount = 2 * (detector.getScaleFactor() - 1);
				return true;
			default:
				CropOverlayView cv = (CropOverlayView) target;
				RectF cropRect = cv.k.getCropRect();
				float x = detector.getFocusX();
				float y = detector.getFocusY();
				// The new rectangle is centred on the focus point, with half the finger span on
				// each side.
				float bx = detector.getCurrentSpanX() / 2;
				float by = detector.getCurrentSpanY() / 2;
				float top = y - by;
				float left = x - bx;
				float right = x + bx;
				float bottom = y + by;

				// An out-of-range rectangle is dropped, not clamped, and the event is still
				// reported as handled.
				boolean isInvalidSize = (left >= right) || (top > bottom);
				if (isInvalidSize) {
					return true;
				}

				if (left < 0) {
					return true;
				}

				// The scaled rectangle must stay inside the allowed right bound.
				if (right > Math.min(
						cv.k.maxRight,
						(cv.k.imageWidth / cv.k.scaleX))) {
					return true;
				}

				if (top < 0) {
					return true;
				}

				// The scaled rectangle must stay inside the allowed bottom bound.
				if (bottom > Math.min(
						cv.k.maxBottom,
						(cv.k.imageHeight / cv.k.scaleY))) {
					return true;
				}

				cropRect.set(left, top, right, bottom);

				cv.k.rect.set(cropRect);
				cv.invalidate();
				return true;

		}
	}

	public ScaleListener(ArActivity c) {
		this(0, c);
	}
	public ScaleListener(CropOverlayView cropOverlayView) {
		this(2, cropOverlayView);
	}

}
